// Stand-in for Slimefun's block listener: hands the server's place and break events to the items.
package io.github.thebusybiscuit.slimefun4.implementation.listeners;

import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItem;
import io.github.thebusybiscuit.slimefun4.core.handlers.BlockBreakHandler;
import io.github.thebusybiscuit.slimefun4.core.handlers.BlockPlaceHandler;

import java.util.ArrayList;
import java.util.List;

import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class BlockListener {
    public void onBlockPlace(BlockPlaceEvent event) {
        SlimefunItem item = SlimefunItem.getByItem(event.getItemInHand());
        if (item != null) {
            BlockStorage.addBlockInfo(event.getBlock(), "id", item.getId());
            item.callItemHandler(BlockPlaceHandler.class, handler -> handler.onPlayerPlace(event));
        }
    }

    public void onBlockBreak(BlockBreakEvent event) {
        SlimefunItem item = BlockStorage.check(event.getBlock());
        if (item != null) {
            // The drops the handlers add go nowhere here; Slimefun's listener drops them into the
            // world.
            List<ItemStack> drops = new ArrayList<>();
            item.callItemHandler(BlockBreakHandler.class, handler -> handler.onPlayerBreak(event, item.getItem(), drops));
            BlockStorage.clearBlockInfo(event.getBlock());
        }
    }
}
