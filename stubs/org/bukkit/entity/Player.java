// Stand-in for the Bukkit API's Player (the Minecraft server is not served here).
package org.bukkit.entity;

import org.bukkit.block.BlockFace;

public interface Player {
    /**
     * The horizontal direction the player looks in.
     */
    BlockFace getFacing();
}
