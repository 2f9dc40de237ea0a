/*
 * Ties a Slimefun item to a model made of display entities. Its constructors register place and
 * break handlers that forward to overridable methods. Placing builds a DisplayGroup at the middle
 * of the block's floor and stores the group's UUID under DISPLAY_UUID; breaking reads that UUID
 * back and removes the group. getDisplayModel supplies the parts and updateDisplayModel turns a
 * builder into the group's displays, so subclasses change the model by overriding these rather
 * than the handlers.
 */
package me.valvaren.furnished.implementation.furniture.absraction;

import io.github.thebusybiscuit.slimefun4.api.items.ItemGroup;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItem;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItemStack;
import io.github.thebusybiscuit.slimefun4.api.recipes.RecipeType;
import io.github.thebusybiscuit.slimefun4.core.handlers.BlockBreakHandler;
import io.github.thebusybiscuit.slimefun4.core.handlers.BlockPlaceHandler;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import me.valvaren.furnished.displaymodellib.models.ModelBuilder;
import me.valvaren.furnished.displaymodellib.sefilib.entity.display.DisplayGroup;
import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Slimefun Item placed as a block that shows a 3D model of display entities, spawned on placement
 * and removed on break.
 */
public abstract class DisplayModelBlock extends SlimefunItem {
    /**
     * Both constructors end by adding the handlers, so every subclass gets them. The handlers only
     * run on later events, after construction has finished.
     */
    protected DisplayModelBlock(ItemGroup itemGroup, SlimefunItemStack item, RecipeType recipeType, ItemStack[] recipe, @Nullable ItemStack recipeOutput) {
        super(itemGroup, item, recipeType, recipe, recipeOutput);
        this.addHandlers();
    }

    protected DisplayModelBlock(ItemGroup itemGroup, SlimefunItemStack item, RecipeType recipeType, ItemStack[] recipe) {
        super(itemGroup, item, recipeType, recipe);
        this.addHandlers();
    }

    private void addHandlers() {
        this.addItemHandler(new BlockPlaceHandler() {
            @Override
            public void onPlayerPlace(BlockPlaceEvent event) {
                // Calling through DisplayModelBlock.this reaches a subclass's override of
                // onBlockPlace or onBlockBreak.
                DisplayModelBlock.this.onBlockPlace(event);
            }
        }, new BlockBreakHandler() {
            @Override
            public void onPlayerBreak(BlockBreakEvent event, ItemStack item, List<ItemStack> drops) {
                DisplayModelBlock.this.onBlockBreak(event, item, drops);
            }
        });
    }

    /**
     * A new builder each call, so the parts one rebuild adds never reach the next.
     */
    protected abstract ModelBuilder getDisplayModel();

    /**
     * The item is ignored here, but a subclass may choose a model by the placed item.
     */
    protected ModelBuilder getDisplayModel(ItemStack item) {
        return this.getDisplayModel();
    }

    /**
     * From the block's corner to where the model is built: the middle of its floor.
     */
    protected Vector getBuildOffset() {
        // For a block at (2, 0, 0), the model is built at (2.5, 0, 0.5).
        return new Vector(0.5, 0, 0.5);
    }

    /**
     * The player is not used here. The group starts at the same point updateDisplayModel builds
     * at, so the parts land relative to the group's own location.
     */
    protected DisplayGroup buildDisplayModel(Player player, ItemStack item, Block block) {
        DisplayGroup group = new DisplayGroup(block.getLocation().add(this.getBuildOffset()));
        this.updateDisplayModel(block, group, this.getDisplayModel(item));
        return group;
    }

    protected void updateDisplayModel(Block block, DisplayGroup group, ModelBuilder builder) {
        // Yaw 0 leaves the parts exactly as getDisplayModel gives them, unturned.
        builder.build(group, block.getLocation().add(this.getBuildOffset()), 0);
    }

    /**
     * Null when the block stores no group or its group is gone.
     */
    @Nullable
    protected DisplayGroup getDisplayGroup(Block block) {
        String uuid = BlockStorage.getLocationInfo(block.getLocation(), "DISPLAY_UUID");
        // A stored string that is not a UUID makes UUID.fromString throw.
        return uuid == null ? null : DisplayGroup.fromUUID(UUID.fromString(uuid));
    }

    protected void onBlockPlace(@Nonnull BlockPlaceEvent event) {
        // The group must be built first, since the UUID to store only exists once the group does.
        DisplayGroup group = this.buildDisplayModel(event.getPlayer(), event.getItemInHand(), event.getBlock());
        BlockStorage.addBlockInfo(event.getBlock(), "DISPLAY_UUID", group.getParentUUID().toString());
    }

    protected void onBlockBreak(@NotNull BlockBreakEvent event, @NotNull ItemStack itemStack, @NotNull List<ItemStack> drops) {
        DisplayGroup group = this.getDisplayGroup(event.getBlock());
        // A null group covers both a block with no stored UUID and a group already removed, so
        // breaking such a block does nothing here.
        if (group != null) {
            group.remove();
        }
    }
}
