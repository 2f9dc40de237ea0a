/*
 * Runs a small demonstration against an in-memory world. It registers a table and a sofa item,
 * places blocks through the block listener as one player would, and prints what each block stores
 * and which model parts its display group holds. It then breaks two blocks, lets five ticks pass
 * and prints again. The tests expect neighbours of a broken block to update only on the fifth
 * tick, so the second print must come after the ticks.
 */
package example;

import io.github.thebusybiscuit.slimefun4.api.items.ItemGroup;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItem;
import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItemStack;
import io.github.thebusybiscuit.slimefun4.implementation.Slimefun;
import io.github.thebusybiscuit.slimefun4.implementation.listeners.BlockListener;

import java.util.List;
import java.util.UUID;

import me.valvaren.furnished.displaymodellib.sefilib.entity.display.DisplayGroup;
import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.MemoryWorld;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Does the server's part: places a row of tables and a row of sofas, then breaks one of each.
 */
public final class Example {
    /**
     * Stored keys worth printing: the direction keys tables write as true or false, and the FACING
     * and SHAPE keys sofas write. A key a block lacks is skipped.
     */
    private static final List<String> KEYS = List.of("NORTH", "EAST", "SOUTH", "WEST", "UP", "DOWN", "FACING", "SHAPE");

    public static void main(String[] args) {
        World world = new MemoryWorld("world");
        BlockListener listener = new BlockListener();
        ItemGroup group = new ItemGroup();
        SlimefunItemStack tableItem = new SlimefunItemStack("TABLE");
        SlimefunItemStack sofaItem = new SlimefunItemStack("SOFA");
        new Table(group, tableItem).register();
        new Sofa(group, sofaItem).register();
        Player player = () -> BlockFace.SOUTH;

        // Indices 0 to 2 are a row along x at z = 0, indices 3 to 5 a row at z = 3, and index 6
        // sits at (3, 0, 0), directly east of the block at (2, 0, 0).
        List<Block> blocks = List.of(world.getBlockAt(0, 0, 0), world.getBlockAt(1, 0, 0), world.getBlockAt(2, 0, 0),
            world.getBlockAt(0, 0, 3), world.getBlockAt(1, 0, 3), world.getBlockAt(2, 0, 3), world.getBlockAt(3, 0, 0));
        for (int i = 0; i < blocks.size(); i++) {
            // The i < 3 test gives the table item to the first three blocks and the sofa item to
            // the rest. Table.canConnect compares the stored item with the table itself, so the
            // sofa at index 6 is not joined to the table at (2, 0, 0).
            listener.onBlockPlace(new BlockPlaceEvent(blocks.get(i), i < 3 ? tableItem : sofaItem, player));
        }
        System.out.println("Placed three tables, three sofas and a sofa beside the last table:");
        print(blocks);

        listener.onBlockBreak(new BlockBreakEvent(blocks.get(1)));
        listener.onBlockBreak(new BlockBreakEvent(blocks.get(5)));
        // The tests expect neighbours to keep their old joins for four ticks, so fewer than five
        // here would print stale keys.
        Slimefun.passTicks(5);
        System.out.println("Broke the middle table and the sofa at (2, 0, 3), then let 5 ticks pass:");
        print(blocks);
    }

    /**
     * Prints one line per block: its position, then "empty" or the item id with its stored keys,
     * then one indented line per model part.
     */
    private static void print(List<Block> blocks) {
        for (Block block : blocks) {
            SlimefunItem item = BlockStorage.check(block);
            StringBuilder line = new StringBuilder("  (" + block.getX() + ", " + block.getY() + ", " + block.getZ() + ") ");
            if (item == null) {
                System.out.println(line.append("empty"));
                // Continuing here matters: a broken block stores no DISPLAY_UUID, and
                // UUID.fromString throws on null.
                continue;
            }
            line.append(item.getId());
            for (String key : KEYS) {
                String value = BlockStorage.getLocationInfo(block.getLocation(), key);
                if (value != null) {
                    line.append(' ').append(key).append('=').append(value);
                }
            }
            System.out.println(line);
            // Relies on every block that still holds an item having a live group, because fromUUID
            // gives null once a group is removed.
            String uuid = BlockStorage.getLocationInfo(block.getLocation(), "DISPLAY_UUID");
            DisplayGroup.fromUUID(UUID.fromString(uuid)).getDisplays().forEach((name, at) -> System.out.println("      " + name + " at " + at));
        }
    }
}
