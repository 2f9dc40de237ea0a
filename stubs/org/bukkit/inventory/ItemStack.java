// Stand-in for the Bukkit API's ItemStack (the Minecraft server is not served here).
package org.bukkit.inventory;

public class ItemStack {
}
