// Stand-in for Slimefun's BlockPlaceHandler (the Slimefun plugin is not served here).
package io.github.thebusybiscuit.slimefun4.core.handlers;

import io.github.thebusybiscuit.slimefun4.api.items.ItemHandler;

import org.bukkit.event.block.BlockPlaceEvent;

public abstract class BlockPlaceHandler implements ItemHandler {
    public abstract void onPlayerPlace(BlockPlaceEvent event);
}
