// Stand-in for Slimefun's SlimefunItemStack.
package io.github.thebusybiscuit.slimefun4.api.items;

import org.bukkit.inventory.ItemStack;

public class SlimefunItemStack extends ItemStack {
    private final String itemId;

    /**
     * Takes only an id, unlike Slimefun's, which also needs a material or an item.
     */
    public SlimefunItemStack(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return this.itemId;
    }
}
