/*
 * Gives directional furniture a shape chosen from how its neighbours face, such as an end or the
 * middle of a row, an inner corner, or the top, middle or bottom of a stack. getNewShape picks
 * that shape from the facing of this block and the blocks around it, limited to the shapes a
 * subclass lists in getPossibleShapes. updateDisplayModel compares the shape and model name with
 * what BlockStorage holds and, if either changed, runs the matching subclass hook on the
 * ModelBuilder. It then rebuilds the rotated display and spreads to cardinal neighbours of the
 * same family through a shared visited set. Placing a block starts this pass, and breaking one
 * starts it for the neighbours a few ticks later.
 */
package me.valvaren.furnished.implementation.furniture.absraction;

import io.github.bakedlibs.dough.blocks.BlockPosition;
import io.github.thebusybiscuit.slimefun4.api.items.ItemGroup;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItemStack;
import io.github.thebusybiscuit.slimefun4.api.recipes.RecipeType;
import io.github.thebusybiscuit.slimefun4.implementation.Slimefun;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

import me.valvaren.furnished.displaymodellib.models.ModelBuilder;
import me.valvaren.furnished.displaymodellib.sefilib.entity.display.DisplayGroup;
import me.valvaren.furnished.implementation.furniture.interfaces.CardinalRotatable;
import me.valvaren.furnished.utils.Utils;
import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents a Slimefun Item that can connect to other blocks to create a 3D model.
 * It is similar to ConnectableModelBlock but needs the direction of the blocks to comprehend the shape it should build.
 */
public abstract class RotateableConnectableModelBlock extends DisplayModelBlock implements CardinalRotatable {
    protected RotateableConnectableModelBlock(ItemGroup itemGroup, SlimefunItemStack item, RecipeType recipeType, ItemStack[] recipe, @Nullable ItemStack recipeOutput) {
        super(itemGroup, item, recipeType, recipe, recipeOutput);
    }

    protected RotateableConnectableModelBlock(ItemGroup itemGroup, SlimefunItemStack item, RecipeType recipeType, ItemStack[] recipe) {
        super(itemGroup, item, recipeType, recipe);
    }

    /**
     * Builds the first display at the block's location moved by getBuildOffset, rotated through
     * buildWithRotation, from the model that belongs to the placed item.
     */
    @Override
    protected DisplayGroup buildDisplayModel(Player player, ItemStack item, Block block) {
        return this.buildWithRotation(player, block, block.getLocation().add(this.getBuildOffset()), this.getDisplayModel(item), null);
    }

    /**
     * There is one hook per shape, and each edits the builder before the rotated rebuild; all of
     * them leave it unchanged by default, and SINGLE has no hook at all.
     */
    protected void shapeLeftEnd(Block block, ModelBuilder builder) {}

    protected void shapeLeftInnerCorner(Block block, ModelBuilder builder) {}

    protected void shapeLeftOuterCorner(Block block, ModelBuilder builder) {}

    protected void shapeHorizontalMiddle(Block block, ModelBuilder builder) {}

    protected void shapeRightOuterCorner(Block block, ModelBuilder builder) {}

    protected void shapeRightInnerCorner(Block block, ModelBuilder builder) {}

    protected void shapeRightEnd(Block block, ModelBuilder builder) {}

    protected void shapeTop(Block block, ModelBuilder builder) {}

    protected void shapeVerticleMiddle(Block block, ModelBuilder builder) {}

    protected void shapeBottom(Block block, ModelBuilder builder) {}

    protected abstract boolean canConnect(Block block);

    /**
     * Lists the shapes a subclass can show; getNewShape runs only the checks whose group overlaps
     * this set, and an early return needs the shape to be listed here.
     */
    protected abstract Set<RotateableShape> getPossibleShapes();

    /**
     * Gives the neighbour on that face only when isConnected accepts it, so callers test for
     * presence instead of repeating the facing check.
     */
    protected Optional<Block> getConnected(Block origin, BlockFace face) {
        Block block = origin.getRelative(face);
        return this.isConnected(origin, block) ? Optional.of(block) : Optional.empty();
    }

    /**
     * A neighbour joins when it passes canConnect and faces the same way as the source, or toward
     * the source's left or right as Utils defines them; any other facing is rejected.
     */
    protected boolean isConnected(Block source, Block check) {
        BlockFace sourceFace = this.getFacing(source);
        Set<BlockFace> validFaces = Set.of(sourceFace, Utils.getLeft(sourceFace), Utils.getRight(sourceFace));
        return this.canConnect(check) && validFaces.contains(this.getFacing(check));
    }

    /**
     * Reads the saved shape name, falling back to SINGLE when none is saved; a name that valueOf
     * cannot match throws, and the stored value is then reset to SINGLE so later reads succeed.
     */
    protected RotateableShape getOldShape(Block block) {
        try {
            return RotateableShape.valueOf(Utils.blockStorageGetOrDefault(block.getLocation(), "SHAPE", RotateableShape.SINGLE.name()));
        } catch (Exception ignored) {
            BlockStorage.addBlockInfo(block, "SHAPE", RotateableShape.SINGLE.name());
            return RotateableShape.SINGLE;
        }
    }

    /**
     * Checks run in a fixed order: inner corners, then a horizontal row, then a vertical stack.
     * The first result listed in getPossibleShapes is returned, and otherwise the last value held,
     * starting from SINGLE, comes back.
     */
    protected RotateableShape getNewShape(Block block) {
        RotateableShape shape = RotateableShape.SINGLE;
        BlockFace facing = this.getFacing(block);
        Set<RotateableShape> possibleShapes = this.getPossibleShapes();

        // INNER CORNERS
        if (this.containsAny(possibleShapes, RotateableShape.HORIZONTAL_INNER_CORNERS)) {
            // An inner corner needs the block in front to be connectable and to lie on a different
            // axis per Utils.getAxis, and the block beside this one toward where that front block
            // faces must pass isDifferentOrientation; e.g. facing north with the front block
            // facing Utils.getLeft(north) gives LEFT_INNER_CORNER.
            Block relative = block.getRelative(facing);
            BlockFace relativeFacing = this.getFacing(relative);
            if (this.canConnect(relative) && Utils.getAxis(facing) != Utils.getAxis(relativeFacing) && this.isDifferentOrientation(block, block.getRelative(relativeFacing))) {
                shape = relativeFacing == Utils.getLeft(facing) ? RotateableShape.LEFT_INNER_CORNER : RotateableShape.RIGHT_INNER_CORNER;
            }
            // When no corner was found, shape is still SINGLE, so a set that includes SINGLE
            // returns it here and the row and stack checks are skipped.
            if (possibleShapes.contains(shape)) return shape;
        }

        // HORIZONTAL SIMPLE
        if (this.containsAny(possibleShapes, RotateableShape.HORIZONTAL_SIMPLE)) {
            Optional<Block> left = this.getConnected(block, Utils.getLeft(facing));
            Optional<Block> right = this.getConnected(block, Utils.getRight(facing));

            // A right neighbour alone makes this block the left end of the row, a left neighbour
            // alone makes it the right end, and both make it a middle piece.
            if (left.isPresent() || right.isPresent()) {
                if (left.isPresent() && right.isPresent()) {
                    shape = RotateableShape.HORIZONTAL_MIDDLE;
                } else {
                    shape = right.isPresent() ? RotateableShape.LEFT_END : RotateableShape.RIGHT_END;
                }
                if (possibleShapes.contains(shape)) return shape;
            }
        }

        // VERTICLE SHAPES
        if (this.containsAny(possibleShapes, RotateableShape.VERTICAL_SIMPLE)) {
            // Blocks above and below also go through isConnected, so a stacked block whose facing
            // fails that test does not count as part of the stack.
            Optional<Block> top = this.getConnected(block, BlockFace.UP);
            Optional<Block> bottom = this.getConnected(block, BlockFace.DOWN);

            if (top.isPresent() || bottom.isPresent()) {
                if (top.isPresent() && bottom.isPresent()) {
                    shape = RotateableShape.VERTICAL_MIDDLE;
                } else {
                    // With only a block below, this one is the top; with only a block above, it is
                    // the bottom.
                    shape = bottom.isPresent() ? RotateableShape.TOP : RotateableShape.BOTTOM;
                }
                if (possibleShapes.contains(shape)) return shape;
            }
        }

        return shape;
    }

    /**
     * True when the second block cannot connect at all, or faces exactly as the first one does.
     */
    protected boolean isDifferentOrientation(Block block1, Block block2) {
        return !this.canConnect(block2) || this.getFacing(block1) == this.getFacing(block2);
    }

    /**
     * Shorthand with the default model name and the base model, used by neighbours while the
     * update spreads.
     */
    protected void updateDisplayModel(Block block, Set<BlockPosition> ignored) {
        this.updateDisplayModel(block, "DEFAULT", this.getDisplayModel(), ignored);
    }

    protected void updateDisplayModel(Block block, String model, ModelBuilder builder, Set<BlockPosition> ignored) {
        // Blocks already rebuilt in this pass, and blocks that fail canConnect, are skipped; this
        // set is what ends the spread.
        if (ignored.contains(new BlockPosition(block)) || !this.canConnect(block)) {
            return;
        }

        DisplayGroup group = this.getDisplayGroup(block);
        if (group == null) {
            return;
        }

        RotateableShape newShape = this.getNewShape(block);
        String oldModel = Utils.blockStorageGetOrDefault(block, "MODEL", "DEFAULT");
        // An unchanged model and shape means no rebuild and no spread from here.
        if (model.equals(oldModel) && newShape == getOldShape(block)) {
            return;
        }

        // SINGLE matches no case, so the builder reaches the rebuild unchanged.
        switch (newShape) {
            case LEFT_END -> this.shapeLeftEnd(block, builder);
            case LEFT_INNER_CORNER -> this.shapeLeftInnerCorner(block, builder);
            case LEFT_OUTER_CORNER -> this.shapeLeftOuterCorner(block, builder);
            case HORIZONTAL_MIDDLE -> this.shapeHorizontalMiddle(block, builder);
            case RIGHT_OUTER_CORNER -> this.shapeRightOuterCorner(block, builder);
            case RIGHT_INNER_CORNER -> this.shapeRightInnerCorner(block, builder);
            case RIGHT_END -> this.shapeRightEnd(block, builder);
            case TOP -> this.shapeTop(block, builder);
            case VERTICAL_MIDDLE -> this.shapeVerticleMiddle(block, builder);
            case BOTTOM -> this.shapeBottom(block, builder);
        }

        // Model and shape are saved so the next comparison sees this result.
        BlockStorage.addBlockInfo(block, "MODEL", model);
        BlockStorage.addBlockInfo(block, "SHAPE", newShape.name());
        // The rebuild uses the same offset as the first build in buildDisplayModel, so both are
        // placed at the same spot.
        updateWithRotation(block, block.getLocation().add(this.getBuildOffset()), group, builder);
        // Marked after rebuilding; each cardinal neighbour of this family then recomputes its own
        // shape, using the same set.
        ignored.add(new BlockPosition(block));

        for (BlockFace cardinal : Utils.getCardinalFaces()) {
            Block relative = block.getRelative(cardinal);
            if (BlockStorage.check(relative) instanceof RotateableConnectableModelBlock connectableBlock) {
                connectableBlock.updateDisplayModel(relative, ignored);
            }
        }
    }

    @Override
    protected void onBlockPlace(@Nonnull BlockPlaceEvent event) {
        super.onBlockPlace(event);
        // Starts a pass from the new block with an empty visited set, after the parent's placement
        // handling.
        this.updateDisplayModel(event.getBlock(), new HashSet<>());
    }

    @Override
    protected void onBlockBreak(@NotNull BlockBreakEvent event, @NotNull ItemStack itemStack, @NotNull List<ItemStack> drops) {
        super.onBlockBreak(event, itemStack, drops);
        // Runs 5 server ticks later with the broken position already marked, so only the
        // surrounding blocks are recomputed.
        Slimefun.runSync(() -> {
            Block block = event.getBlock();
            Set<BlockPosition> ignored = new HashSet<>();
            ignored.add(new BlockPosition(block));

            for (BlockFace cardinal : Utils.getCardinalFaces()) {
                Block relative = block.getRelative(cardinal);
                if (BlockStorage.check(relative) instanceof RotateableConnectableModelBlock connectableBlock) {
                    connectableBlock.updateDisplayModel(relative, ignored);
                }
            }
        }, 5L);
    }

    /**
     * True as soon as any shape of the second set is in the first; an empty second set gives
     * false.
     */
    private boolean containsAny(Set<RotateableShape> shapes, Set<RotateableShape> contains) {
        for (RotateableShape shape : contains) {
            if (shapes.contains(shape)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The groups let getNewShape ask whether a subclass supports any shape of a kind; STAIR
     * includes SINGLE, so a subclass listing it gets SINGLE back from the corner check whenever no
     * corner is found.
     */
    public enum RotateableShape {
        SINGLE, LEFT_END, LEFT_INNER_CORNER, LEFT_OUTER_CORNER, HORIZONTAL_MIDDLE,
        RIGHT_OUTER_CORNER, RIGHT_INNER_CORNER, RIGHT_END, TOP, VERTICAL_MIDDLE, BOTTOM;

        public static final Set<RotateableShape> HORIZONTAL_INNER_CORNERS = Set.of(LEFT_INNER_CORNER, RIGHT_INNER_CORNER);
        public static final Set<RotateableShape> HORIZONTAL_OUTER_CORNERS = Set.of(LEFT_OUTER_CORNER, RIGHT_OUTER_CORNER);
        public static final Set<RotateableShape> HORIZONTAL_SIMPLE = Set.of(LEFT_END, HORIZONTAL_MIDDLE, RIGHT_END);
        public static final Set<RotateableShape> STAIR = Set.of(SINGLE, LEFT_INNER_CORNER, RIGHT_INNER_CORNER, LEFT_OUTER_CORNER, RIGHT_OUTER_CORNER);
        public static final Set<RotateableShape> VERTICAL_SIMPLE = Set.of(TOP, VERTICAL_MIDDLE, BOTTOM);
    }
}
