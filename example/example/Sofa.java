package example;

import io.github.thebusybiscuit.slimefun4.api.items.ItemGroup;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItemStack;
import io.github.thebusybiscuit.slimefun4.api.recipes.RecipeType;

import java.util.HashSet;
import java.util.Set;

import me.valvaren.furnished.displaymodellib.models.ModelBuilder;
import me.valvaren.furnished.implementation.furniture.absraction.RotateableConnectableModelBlock;
import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * A sofa that joins other sofas beside it into a row, with an arm on each end. Its parts are
 * given facing NORTH: the back at the south side, its left towards the west.
 */
public class Sofa extends RotateableConnectableModelBlock {
    public Sofa(ItemGroup itemGroup, SlimefunItemStack item) {
        super(itemGroup, item, RecipeType.NULL, new ItemStack[9]);
    }

    @Override
    protected ModelBuilder getDisplayModel() {
        return new ModelBuilder().add("seat", new Vector(0, 0.3, 0)).add("back", new Vector(0, 0.6, 0.4));
    }

    @Override
    protected boolean canConnect(Block block) {
        // Compares by identity with the item registered under the block's id. Only this registered
        // sofa joins, so a table or another sofa item never does.
        return BlockStorage.check(block) == this;
    }

    @Override
    protected Set<RotateableShape> getPossibleShapes() {
        // Copied so that adding SINGLE leaves the shared set unchanged. A lone sofa stores SHAPE
        // SINGLE.
        Set<RotateableShape> shapes = new HashSet<>(RotateableShape.HORIZONTAL_SIMPLE);
        shapes.add(RotateableShape.SINGLE);
        return shapes;
    }

    @Override
    protected void shapeLeftEnd(Block block, ModelBuilder builder) {
        // Facing NORTH the left is west, so the arm goes to -x. The model is then turned with the
        // block's facing.
        builder.add("left_arm", new Vector(-0.4, 0.45, 0));
    }

    @Override
    protected void shapeRightEnd(Block block, ModelBuilder builder) {
        builder.add("right_arm", new Vector(0.4, 0.45, 0));
    }
}
