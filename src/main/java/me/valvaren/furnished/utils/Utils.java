package me.valvaren.furnished.utils;

import java.util.List;

import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.Axis;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public final class Utils {
    private Utils() {}

    public static String blockStorageGetOrDefault(Block block, String key, String defaultValue) {
        return blockStorageGetOrDefault(block.getLocation(), key, defaultValue);
    }

    public static String blockStorageGetOrDefault(Location location, String key, String defaultValue) {
        String value = BlockStorage.getLocationInfo(location, key);
        // Only an unset key gives the default. Any stored value, even an unreadable one, comes
        // back as it is.
        return value == null ? defaultValue : value;
    }

    public static boolean getBooleanFromBlockStorage(Block block, String key, boolean defaultValue) {
        // parseBoolean reads anything but "true" (in any case) as false. An unreadable stored
        // value therefore gives false, not the default.
        return Boolean.parseBoolean(blockStorageGetOrDefault(block, key, String.valueOf(defaultValue)));
    }

    /**
     * All six faces, in the order of the connection hooks. A rebuild spreads through them, so the
     * blocks above and below learn of a change too.
     */
    public static List<BlockFace> getCardinalFaces() {
        return List.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN);
    }

    /**
     * A quarter turn counter-clockwise seen from above. Only asked of the four horizontal faces.
     */
    public static BlockFace getLeft(BlockFace face) {
        return switch (face) {
            case NORTH -> BlockFace.WEST;
            case WEST -> BlockFace.SOUTH;
            case SOUTH -> BlockFace.EAST;
            // EAST lands here, as does any non-horizontal face.
            default -> BlockFace.NORTH;
        };
    }

    /**
     * A quarter turn clockwise seen from above. Only asked of the four horizontal faces.
     */
    public static BlockFace getRight(BlockFace face) {
        // NORTH gives WEST from getLeft, whose opposite is EAST.
        return getLeft(face).getOppositeFace();
    }

    public static Axis getAxis(BlockFace face) {
        return switch (face) {
            case NORTH, SOUTH -> Axis.Z;
            case EAST, WEST -> Axis.X;
            // UP, DOWN and every other face give Y.
            default -> Axis.Y;
        };
    }
}
