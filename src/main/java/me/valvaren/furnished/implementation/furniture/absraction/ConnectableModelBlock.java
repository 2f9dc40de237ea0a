/*
 * Keeps a furniture block's display model in step with which of its six neighbours it joins. When
 * a block is placed, and a few ticks after one is broken, updateModelStates works out each side's
 * link and compares it with the links and model name saved in BlockStorage. Only when something
 * changed do the subclass hooks edit the ModelBuilder before the display is rebuilt. Each rebuilt
 * block then passes the update to its cardinal neighbours of the same family, sharing one visited
 * set so a chain settles without looping. Subclasses decide what may join through canConnect and
 * getValidConnections.
 */
package me.valvaren.furnished.implementation.furniture.absraction;

import io.github.bakedlibs.dough.blocks.BlockPosition;
import io.github.thebusybiscuit.slimefun4.api.items.ItemGroup;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItemStack;
import io.github.thebusybiscuit.slimefun4.api.recipes.RecipeType;
import io.github.thebusybiscuit.slimefun4.implementation.Slimefun;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import me.valvaren.furnished.displaymodellib.models.ModelBuilder;
import me.valvaren.furnished.displaymodellib.sefilib.entity.display.DisplayGroup;
import me.valvaren.furnished.utils.Utils;
import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents a Slimefun Item that can connect to other blocks to create a 3D model.
 * It is similar to RotateableConnectableModelBlock but does not need the direction of the blocks.
 */
public abstract class ConnectableModelBlock extends DisplayModelBlock {
    protected ConnectableModelBlock(ItemGroup itemGroup, SlimefunItemStack item, RecipeType recipeType, ItemStack[] recipe, @Nullable ItemStack recipeOutput) {
        super(itemGroup, item, recipeType, recipe, recipeOutput);
    }

    protected ConnectableModelBlock(ItemGroup itemGroup, SlimefunItemStack item, RecipeType recipeType, ItemStack[] recipe) {
        super(itemGroup, item, recipeType, recipe);
    }

    /**
     * Hooks run once for each connected side, in north, east, south, west, up, down order, and by
     * default add nothing; each gets the full Connections, so an override can shape its part from
     * the combination of sides.
     */
    protected void connectNorth(Block b, ModelBuilder builder, Connections connections) {}

    protected void connectEast(Block b, ModelBuilder builder, Connections connections) {}

    protected void connectSouth(Block b, ModelBuilder builder, Connections connections) {}

    protected void connectWest(Block b, ModelBuilder builder, Connections connections) {}

    protected void connectUp(Block b, ModelBuilder builder, Connections connections) {}

    protected void connectDown(Block b, ModelBuilder builder, Connections connections) {}

    /**
     * Decides whether a block, this one or a neighbour, takes part; updateModelStates also uses it
     * to skip a block that cannot connect.
     */
    protected abstract boolean canConnect(Block block);

    /**
     * Sides left out of this set are never tested and are always stored as false.
     */
    protected abstract Set<BlockFace> getValidConnections();

    /**
     * A side counts only when it is allowed and the neighbour there passes canConnect; each result
     * is written to BlockStorage as "true" or "false" under the side's name, so calling this
     * replaces the saved state that getOldConnections reads.
     */
    protected Connections getNewConnections(Block block) {
        Set<BlockFace> validConnections = this.getValidConnections();
        boolean north = validConnections.contains(BlockFace.NORTH) && this.canConnect(block.getRelative(BlockFace.NORTH));
        boolean east = validConnections.contains(BlockFace.EAST) && this.canConnect(block.getRelative(BlockFace.EAST));
        boolean south = validConnections.contains(BlockFace.SOUTH) && this.canConnect(block.getRelative(BlockFace.SOUTH));
        boolean west = validConnections.contains(BlockFace.WEST) && this.canConnect(block.getRelative(BlockFace.WEST));


        boolean up = validConnections.contains(BlockFace.UP) && this.canConnect(block.getRelative(BlockFace.UP));
        boolean down = validConnections.contains(BlockFace.DOWN) && this.canConnect(block.getRelative(BlockFace.DOWN));

        BlockStorage.addBlockInfo(block, "NORTH", String.valueOf(north));
        BlockStorage.addBlockInfo(block, "EAST", String.valueOf(east));
        BlockStorage.addBlockInfo(block, "SOUTH", String.valueOf(south));
        BlockStorage.addBlockInfo(block, "WEST", String.valueOf(west));
        BlockStorage.addBlockInfo(block, "UP", String.valueOf(up));
        BlockStorage.addBlockInfo(block, "DOWN", String.valueOf(down));
        return new Connections(north, east, south, west, up, down);
    }

    /**
     * Reads the six saved sides, with false for any that was never stored, so a block with nothing
     * saved compares as having no connections.
     */
    protected Connections getOldConnections(Block block) {
        return new Connections(
            Utils.getBooleanFromBlockStorage(block, "NORTH", false),
            Utils.getBooleanFromBlockStorage(block, "EAST", false),
            Utils.getBooleanFromBlockStorage(block, "SOUTH", false),
            Utils.getBooleanFromBlockStorage(block, "WEST", false),
            Utils.getBooleanFromBlockStorage(block, "UP", false),
            Utils.getBooleanFromBlockStorage(block, "DOWN", false)
        );
    }

    /**
     * Shorthand that rebuilds with the default model name and the base model; neighbours call it
     * while the update spreads.
     */
    protected void updateModelStates(Block block, Set<BlockPosition> ignored) {
        this.updateModelStates(block, "DEFAULT", this.getDisplayModel(), ignored);
    }

    protected void updateModelStates(Block block, String model, ModelBuilder builder, Set<BlockPosition> ignored) {
        // A position already in ignored was rebuilt in this pass, which stops neighbours from
        // bouncing the update back and forth.
        if (ignored.contains(new BlockPosition(block)) || !this.canConnect(block)) {
            return;
        }

        DisplayGroup group = this.getDisplayGroup(block);
        if (group == null) {
            return;
        }

        // The saved state must be read before getNewConnections runs, because that call overwrites
        // the same keys.
        Connections oldConnections = this.getOldConnections(block);
        Connections newConnections = this.getNewConnections(block);
        String oldModel = Utils.blockStorageGetOrDefault(block, "MODEL", "DEFAULT");
        // Nothing changed, so the display is kept, the block is not marked and the update does not
        // spread from here.
        if (oldModel.equals(model) && oldConnections.equals(newConnections)) {
            return;
        }

        if (newConnections.north()) connectNorth(block, builder, newConnections);
        if (newConnections.east()) connectEast(block, builder, newConnections);
        if (newConnections.south()) connectSouth(block, builder, newConnections);
        if (newConnections.west()) connectWest(block, builder, newConnections);
        if (newConnections.up()) connectUp(block, builder, newConnections);
        if (newConnections.down()) connectDown(block, builder, newConnections);

        // The model name is saved so the next call can tell a model switch apart from a change of
        // neighbours.
        BlockStorage.addBlockInfo(block, "MODEL", model);
        updateDisplayModel(block, group, builder);
        // Marked only after rebuilding; each cardinal neighbour of this family then refreshes
        // itself with its own hooks, passing the same set along.
        ignored.add(new BlockPosition(block));

        for (BlockFace cardinal : Utils.getCardinalFaces()) {
            Block relative = block.getRelative(cardinal);
            if (BlockStorage.check(relative) instanceof ConnectableModelBlock connectableBlock) {
                connectableBlock.updateModelStates(relative, ignored);
            }
        }
    }

    @Override
    protected void onBlockPlace(@Nonnull BlockPlaceEvent event) {
        // Runs after the parent's placement handling, with a fresh visited set, so the new block
        // and then any neighbours that change are rebuilt.
        super.onBlockPlace(event);
        this.updateModelStates(event.getBlock(), new HashSet<>());
    }

    @Override
    protected void onBlockBreak(@NotNull BlockBreakEvent event, @NotNull ItemStack itemStack, @NotNull List<ItemStack> drops) {
        super.onBlockBreak(event, itemStack, drops);
        // Neighbours are refreshed 5 server ticks later; the broken position goes into ignored
        // first so it is never rebuilt, and each neighbour recomputes its sides.
        Slimefun.runSync(() -> {
            Block block = event.getBlock();
            Set<BlockPosition> ignored = new HashSet<>();
            ignored.add(new BlockPosition(block));

            for (BlockFace cardinal : Utils.getCardinalFaces()) {
                Block relative = block.getRelative(cardinal);
                if (BlockStorage.check(relative) instanceof ConnectableModelBlock connectableBlock) {
                    connectableBlock.updateModelStates(relative, ignored);
                }
            }
        }, 5L);
    }

    /**
     * Record equality compares all six flags, which is how updateModelStates spots a change: north
     * and east true both times, but up now true as well, makes the two differ.
     */
    public record Connections(boolean north, boolean east, boolean south,
                              boolean west, boolean up, boolean down) {}
}
