// Stand-in for the Bukkit API's Axis.
package org.bukkit;

public enum Axis {
    X, Y, Z
}
