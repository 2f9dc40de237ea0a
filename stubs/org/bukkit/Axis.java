// Stand-in for the Bukkit API's Axis (the Minecraft server is not served here).
package org.bukkit;

public enum Axis {
    X, Y, Z
}
