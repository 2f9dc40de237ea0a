/*
 * Defines a table that joins only tables of the same registered item on its four horizontal sides.
 * For each joined side, it adds a top piece reaching 0.4 towards that neighbour, beside its leg
 * and centre top.
 */
package example;

import io.github.thebusybiscuit.slimefun4.api.items.ItemGroup;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItemStack;
import io.github.thebusybiscuit.slimefun4.api.recipes.RecipeType;

import java.util.Set;

import me.valvaren.furnished.displaymodellib.models.ModelBuilder;
import me.valvaren.furnished.implementation.furniture.absraction.ConnectableModelBlock;
import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * A table that joins other tables beside it and adds a top piece towards each one.
 */
public class Table extends ConnectableModelBlock {
    public Table(ItemGroup itemGroup, SlimefunItemStack item) {
        super(itemGroup, item, RecipeType.NULL, new ItemStack[9]);
    }

    @Override
    protected ModelBuilder getDisplayModel() {
        // The leg sits at the build point and the top 0.9 above it; the connect hooks below add
        // pieces at that same height.
        return new ModelBuilder().add("leg", new Vector(0, 0, 0)).add("top", new Vector(0, 0.9, 0));
    }

    @Override
    protected boolean canConnect(Block block) {
        // The comparison is by identity. Only a block whose stored id resolves to this very
        // registered instance joins, so a sofa, or a block whose id is unregistered (check gives
        // null), does not.
        return BlockStorage.check(block) == this;
    }

    @Override
    protected Set<BlockFace> getValidConnections() {
        // UP and DOWN are left out, so stacked tables never join. The tests expect such tables to
        // store false under UP and DOWN.
        return Set.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST);
    }

    @Override
    protected void connectNorth(Block b, ModelBuilder builder, Connections connections) {
        // North is negative z, so this offset points at the northern neighbour. The other three
        // hooks mirror it with ±0.4 on x or z.
        builder.add("top_north", new Vector(0, 0.9, -0.4));
    }

    @Override
    protected void connectEast(Block b, ModelBuilder builder, Connections connections) {
        builder.add("top_east", new Vector(0.4, 0.9, 0));
    }

    @Override
    protected void connectSouth(Block b, ModelBuilder builder, Connections connections) {
        builder.add("top_south", new Vector(0, 0.9, 0.4));
    }

    @Override
    protected void connectWest(Block b, ModelBuilder builder, Connections connections) {
        builder.add("top_west", new Vector(-0.4, 0.9, 0));
    }
}
