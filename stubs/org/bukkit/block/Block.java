// Stand-in for the Bukkit API's Block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public interface Block {
    World getWorld();

    int getX();

    int getY();

    int getZ();

    Block getRelative(BlockFace face);

    Location getLocation();
}
