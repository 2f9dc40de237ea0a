// Stand-in for Slimefun's BlockPlaceHandler.
package io.github.thebusybiscuit.slimefun4.core.handlers;

import io.github.thebusybiscuit.slimefun4.api.items.ItemHandler;

import org.bukkit.event.block.BlockPlaceEvent;

/**
 * No constructor flag, unlike Slimefun's, which takes whether block placers may place.
 */
public abstract class BlockPlaceHandler implements ItemHandler {
    public abstract void onPlayerPlace(BlockPlaceEvent event);
}
