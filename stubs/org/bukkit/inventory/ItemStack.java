// Stand-in for the Bukkit API's ItemStack.
package org.bukkit.inventory;

/**
 * Empty here; Bukkit's ItemStack carries a type and amount.
 */
public class ItemStack {
}
