/*
 * Drives tables, sofas and sofa variants through the block listener on an in-memory world, then
 * checks what the blocks store and which model parts their display groups hold. The place helper
 * sends a place event as a player looking a given way; stored joins the stored values of several
 * blocks, and parts reads part names. Tests of breaking call Slimefun.passTicks, since neighbour
 * updates are expected only on the fifth tick after a break.
 */
package me.valvaren.furnished.implementation.furniture.absraction;

import example.Sofa;
import example.Table;
import io.github.thebusybiscuit.slimefun4.api.items.ItemGroup;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItemStack;
import io.github.thebusybiscuit.slimefun4.implementation.Slimefun;
import io.github.thebusybiscuit.slimefun4.implementation.listeners.BlockListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import me.valvaren.furnished.displaymodellib.models.ModelBuilder;
import me.valvaren.furnished.displaymodellib.sefilib.entity.display.DisplayGroup;
import me.valvaren.furnished.implementation.furniture.absraction.RotateableConnectableModelBlock.RotateableShape;
import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.Location;
import org.bukkit.MemoryWorld;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ModelBlockTest {
    private final World world = new MemoryWorld("test");
    private final BlockListener listener = new BlockListener();
    private final Table table = new Table(new ItemGroup(), new SlimefunItemStack("TABLE"));
    private final Sofa sofa = new Sofa(new ItemGroup(), new SlimefunItemStack("SOFA"));

    /**
     * Registering puts these instances under TABLE and SOFA, so the ids stored on placed blocks
     * resolve back to them. That is what the canConnect identity checks need.
     */
    ModelBlockTest() {
        this.table.register();
        this.sofa.register();
    }

    /**
     * Places the item as a player looking towards playerFacing would.
     */
    private Block place(DisplayModelBlock item, BlockFace playerFacing, int x, int y, int z) {
        Block block = this.world.getBlockAt(x, y, z);
        // The lambda stands in for the player, giving only the direction it looks.
        this.listener.onBlockPlace(new BlockPlaceEvent(block, item.getItem(), () -> playerFacing));
        return block;
    }

    private Block[] placeRow(DisplayModelBlock item) {
        // Placed west to east, so each new block has its western neighbour in place already.
        return new Block[] {this.place(item, BlockFace.NORTH, 0, 0, 0), this.place(item, BlockFace.NORTH, 1, 0, 0), this.place(item, BlockFace.NORTH, 2, 0, 0)};
    }

    /**
     * What the blocks store under the key, joined by "|".
     */
    private static String stored(String key, Block... blocks) {
        // A missing key joins as the text "null", so "null|null" means neither block stores the
        // key.
        return Arrays.stream(blocks).map(block -> BlockStorage.getLocationInfo(block.getLocation(), key)).collect(Collectors.joining("|"));
    }

    private static Map<String, Location> parts(Block block) {
        // Throws when the block stores no DISPLAY_UUID, or when its group has been removed, since
        // fromUUID then gives null.
        return DisplayGroup.fromUUID(UUID.fromString(stored("DISPLAY_UUID", block))).getDisplays();
    }

    @Test
    void placingTablesJoinsThem() {
        Block[] row = this.placeRow(this.table);
        // Only inner sides join: the west end is joined east, the east end joined west, and the
        // middle both ways.
        assertEquals("true|true|false", stored("EAST", row));
        assertEquals("false|true|true", stored("WEST", row));
        assertEquals("false|false|false", stored("NORTH", row));
        assertEquals(Set.of("leg", "top", "top_east"), parts(row[0]).keySet());
        // The middle table has a top piece towards each neighbour; the west end has only top_east.
        assertEquals(Set.of("leg", "top", "top_east", "top_west"), parts(row[1]).keySet());
    }

    @Test
    void breakingTableUnjoinsNeighboursAfterFiveTicks() {
        Block[] row = this.placeRow(this.table);
        // The middle block's UUID is saved first, because the break clears what the block stores.
        UUID middle = UUID.fromString(stored("DISPLAY_UUID", row[1]));
        this.listener.onBlockBreak(new BlockBreakEvent(row[1]));
        assertNull(DisplayGroup.fromUUID(middle));
        // After four ticks the western table still stores EAST true, so the update has not run
        // yet.
        Slimefun.passTicks(4);
        assertEquals("true", stored("EAST", row[0]));
        // The fifth tick runs the update: both ends lose their join towards the gap, and the east
        // end drops top_west.
        Slimefun.passTicks(1);
        assertEquals("false|false", stored("EAST", row[0]) + "|" + stored("WEST", row[2]));
        assertEquals(Set.of("leg", "top"), parts(row[2]).keySet());
    }

    @Test
    void placingSofasShapesTheRowTurnedByFacing() {
        Block[] row = this.placeRow(this.sofa);
        // A player looking NORTH stores FACING SOUTH, the opposite way, so the sofa's front faces
        // the player.
        assertEquals("SOUTH|SOUTH|SOUTH", stored("FACING", row));
        // Facing SOUTH, a sofa's left is east, so the eastern sofa at x = 2 is the LEFT_END and
        // the western one at x = 0 the RIGHT_END.
        assertEquals("RIGHT_END|HORIZONTAL_MIDDLE|LEFT_END", stored("SHAPE", row));
        assertEquals(Set.of("seat", "back", "right_arm"), parts(row[0]).keySet());
        assertEquals(Set.of("seat", "back", "left_arm"), parts(row[2]).keySet());
        // Facing NORTH the back stands at (0, 0.6, 0.4) from the build point, so facing EAST at (-0.4, 0.6, 0).
        Block lone = this.place(this.sofa, BlockFace.WEST, 0, 0, 5);
        // (0.5, 0, 0.5) is the build offset from the block's corner; a player looking WEST gives
        // FACING EAST and the quarter turn.
        Location back = lone.getLocation().add(new Vector(0.5, 0, 0.5)).add(new Vector(-0.4, 0.6, 0));
        assertEquals(back, parts(lone).get("back"));
    }

    @Test
    void breakingSofaReshapesNeighboursAfterFiveTicks() {
        Block[] row = this.placeRow(this.sofa);
        // This removes the eastern sofa, which was the LEFT_END, so after the ticks the middle
        // sofa becomes the left end and gains left_arm.
        this.listener.onBlockBreak(new BlockBreakEvent(row[2]));
        Slimefun.passTicks(5);
        assertEquals("LEFT_END", stored("SHAPE", row[1]));
        assertEquals(Set.of("seat", "back", "left_arm"), parts(row[1]).keySet());
    }

    @Test
    void faceMissingFromValidConnectionsNeverJoins() {
        Block bottom = this.place(this.table, BlockFace.NORTH, 0, 0, 0);
        Block top = this.place(this.table, BlockFace.NORTH, 0, 1, 0);
        // Even a face missing from getValidConnections gets a stored false, not null.
        assertEquals("false|false", stored("UP", bottom) + "|" + stored("DOWN", top));
    }

    @Test
    void anotherModelNameRebuildsButTheSameRebuildsNothing() {
        Block tableBlock = this.place(this.table, BlockFace.NORTH, 0, 0, 0);
        // The first call with a new model name stores MODEL=OPEN and rebuilds the parts to "open".
        this.table.updateModelStates(tableBlock, "OPEN", new ModelBuilder().add("open", new Vector(0, 0, 0)), new HashSet<>());
        // The same name again changes nothing, so "again" never shows.
        this.table.updateModelStates(tableBlock, "OPEN", new ModelBuilder().add("again", new Vector(0, 0, 0)), new HashSet<>());
        assertEquals("OPEN", stored("MODEL", tableBlock));
        assertEquals(Set.of("open"), parts(tableBlock).keySet());

        Block sofaBlock = this.place(this.sofa, BlockFace.NORTH, 0, 0, 2);
        this.sofa.updateDisplayModel(sofaBlock, "OPEN", new ModelBuilder().add("open", new Vector(0, 0, 0)), new HashSet<>());
        this.sofa.updateDisplayModel(sofaBlock, "OPEN", new ModelBuilder().add("again", new Vector(0, 0, 0)), new HashSet<>());
        // The sofa keeps SHAPE=SINGLE while taking the new model name.
        assertEquals("OPEN|SINGLE", stored("MODEL", sofaBlock) + "|" + stored("SHAPE", sofaBlock));
        assertEquals(Set.of("open"), parts(sofaBlock).keySet());
    }

    /**
     * A sofa that takes only SINGLE and the given shapes.
     */
    private Sofa sofaWith(String id, Set<RotateableShape> shapes) {
        // The anonymous subclass inherits canConnect, so it joins only blocks storing its own id,
        // registered below.
        Sofa item = new Sofa(new ItemGroup(), new SlimefunItemStack(id)) {
            @Override
            protected Set<RotateableShape> getPossibleShapes() {
                Set<RotateableShape> possible = new HashSet<>(shapes);
                possible.add(RotateableShape.SINGLE);
                return possible;
            }
        };
        item.register();
        return item;
    }

    @Test
    void columnTakesBottomMiddleAndTop() {
        // VERTICAL_SIMPLE lets blocks stacked along y join, placed bottom first.
        Sofa column = this.sofaWith("COLUMN", RotateableShape.VERTICAL_SIMPLE);
        Block[] blocks = {this.place(column, BlockFace.NORTH, 0, 0, 0), this.place(column, BlockFace.NORTH, 0, 1, 0), this.place(column, BlockFace.NORTH, 0, 2, 0)};
        assertEquals("BOTTOM|VERTICAL_MIDDLE|TOP", stored("SHAPE", blocks));
    }

    @Test
    void blockInFrontFacingSidewaysMakesInnerCorner() {
        Sofa corner = this.sofaWith("CORNER", RotateableShape.HORIZONTAL_INNER_CORNERS);
        // Both face NORTH, with a block in front that faces WEST (their left) or EAST (their right).
        this.place(corner, BlockFace.EAST, 0, 0, -1);
        Block left = this.place(corner, BlockFace.SOUTH, 0, 0, 0);
        // Five blocks east of the first pair, so the two pairs never touch.
        this.place(corner, BlockFace.WEST, 5, 0, -1);
        Block right = this.place(corner, BlockFace.SOUTH, 5, 0, 0);
        assertEquals("LEFT_INNER_CORNER|RIGHT_INNER_CORNER", stored("SHAPE", left, right));
    }

    @Test
    void neighbourFacingTheOppositeWayNeverJoins() {
        Block first = this.place(this.sofa, BlockFace.NORTH, 0, 0, 0);
        Block second = this.place(this.sofa, BlockFace.SOUTH, 1, 0, 0);
        // Sofas facing opposite ways store no SHAPE at all.
        assertEquals("null|null", stored("SHAPE", first, second));
    }

    @Test
    void unreadableShapeReadsAsSingleAndIsSaved() {
        Block block = this.place(this.sofa, BlockFace.NORTH, 0, 0, 0);
        BlockStorage.addBlockInfo(block, "SHAPE", "UNKNOWN");
        // The unreadable name falls back to SINGLE, and the fallback is written back.
        assertEquals(RotateableShape.SINGLE, this.sofa.getOldShape(block));
        assertEquals("SINGLE", stored("SHAPE", block));
    }

    @Test
    void blockWithoutDisplayGroupIsSkipped() {
        Block first = this.place(this.table, BlockFace.NORTH, 0, 0, 0);
        // Removing the group leaves the block's stored DISPLAY_UUID in place.
        DisplayGroup.fromUUID(UUID.fromString(stored("DISPLAY_UUID", first))).remove();
        Block second = this.place(this.table, BlockFace.NORTH, 1, 0, 0);
        // The new table joins west, but the first, with no group, is skipped and never records
        // EAST.
        assertEquals("true|false", stored("WEST", second) + "|" + stored("EAST", first));
    }
}
