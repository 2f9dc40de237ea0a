// Stand-in for the Bukkit API's BlockPlaceEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent {
    private final Block block;
    private final ItemStack itemInHand;
    private final Player player;

    /**
     * Bukkit's constructor also takes the replaced state, the block placed against, build
     * permission and hand.
     */
    public BlockPlaceEvent(Block block, ItemStack itemInHand, Player player) {
        this.block = block;
        this.itemInHand = itemInHand;
        this.player = player;
    }

    public Block getBlock() {
        return this.block;
    }

    public ItemStack getItemInHand() {
        return this.itemInHand;
    }

    public Player getPlayer() {
        return this.player;
    }
}
