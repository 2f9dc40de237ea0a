// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import org.bukkit.block.BlockFace;

public interface Player {
    /**
     * The horizontal direction the player looks in.
     */
    BlockFace getFacing();
}
