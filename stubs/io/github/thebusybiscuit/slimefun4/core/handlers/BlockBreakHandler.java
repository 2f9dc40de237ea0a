// Stand-in for Slimefun's BlockBreakHandler.
package io.github.thebusybiscuit.slimefun4.core.handlers;

import io.github.thebusybiscuit.slimefun4.api.items.ItemHandler;

import java.util.List;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * No constructor flags, unlike Slimefun's, which takes whether androids and explosions may break
 * the block.
 */
public abstract class BlockBreakHandler implements ItemHandler {
    public abstract void onPlayerBreak(BlockBreakEvent event, ItemStack item, List<ItemStack> drops);
}
