// Stand-in for the Bukkit API's World.
package org.bukkit;

import java.util.UUID;

import org.bukkit.block.Block;

public interface World {
    UUID getUID();

    String getName();

    Block getBlockAt(int x, int y, int z);
}
