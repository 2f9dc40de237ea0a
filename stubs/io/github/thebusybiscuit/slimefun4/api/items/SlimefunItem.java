// Stand-in for Slimefun's SlimefunItem.
package io.github.thebusybiscuit.slimefun4.api.items;

import io.github.thebusybiscuit.slimefun4.api.recipes.RecipeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.inventory.ItemStack;

public class SlimefunItem {
    private static final Map<String, SlimefunItem> registry = new HashMap<>();

    private final SlimefunItemStack item;
    private final List<ItemHandler> handlers = new ArrayList<>();

    /**
     * The group, recipe type, recipe and output are dropped here; Slimefun keeps them.
     */
    public SlimefunItem(ItemGroup itemGroup, SlimefunItemStack item, RecipeType recipeType, ItemStack[] recipe, ItemStack recipeOutput) {
        this.item = item;
    }

    public SlimefunItem(ItemGroup itemGroup, SlimefunItemStack item, RecipeType recipeType, ItemStack[] recipe) {
        this(itemGroup, item, recipeType, recipe, null);
    }

    public String getId() {
        return this.item.getItemId();
    }

    public SlimefunItemStack getItem() {
        return this.item;
    }

    public void addItemHandler(ItemHandler... handlers) {
        this.handlers.addAll(List.of(handlers));
    }

    /**
     * Hands each handler of the given type to the consumer.
     */
    public <T extends ItemHandler> void callItemHandler(Class<T> type, Consumer<T> consumer) {
        this.handlers.stream().filter(type::isInstance).map(type::cast).forEach(consumer);
    }

    public void register() {
        registry.put(this.getId(), this);
    }

    public static SlimefunItem getById(String id) {
        return registry.get(id);
    }

    /**
     * Only a SlimefunItemStack resolves here, and any other stack gives null; Slimefun reads the
     * id stored on the item.
     */
    public static SlimefunItem getByItem(ItemStack item) {
        return item instanceof SlimefunItemStack stack ? getById(stack.getItemId()) : null;
    }
}
