// Stand-in for Slimefun's BlockStorage: per-block string data, kept in memory.
package me.mrCookieSlime.Slimefun.api;

import io.github.thebusybiscuit.slimefun4.api.items.SlimefunItem;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;

public final class BlockStorage {
    private static final Map<Location, Map<String, String>> data = new HashMap<>();

    private BlockStorage() {}

    public static void addBlockInfo(Block block, String key, String value) {
        data.computeIfAbsent(block.getLocation(), location -> new HashMap<>()).put(key, value);
    }

    /**
     * Null when the key is unset.
     */
    public static String getLocationInfo(Location location, String key) {
        return data.getOrDefault(location, Map.of()).get(key);
    }

    /**
     * The item whose id the block stores under "id", else null.
     */
    public static SlimefunItem check(Block block) {
        String id = getLocationInfo(block.getLocation(), "id");
        return id == null ? null : SlimefunItem.getById(id);
    }

    public static void clearBlockInfo(Block block) {
        data.remove(block.getLocation());
    }
}
