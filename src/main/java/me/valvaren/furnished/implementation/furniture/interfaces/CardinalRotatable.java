package me.valvaren.furnished.implementation.furniture.interfaces;

import me.valvaren.furnished.displaymodellib.models.ModelBuilder;
import me.valvaren.furnished.displaymodellib.sefilib.entity.display.DisplayGroup;
import me.valvaren.furnished.utils.Utils;
import me.mrCookieSlime.Slimefun.api.BlockStorage;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * A block that faces one of the four horizontal directions, stored under "FACING", and shows its
 * model turned to match.
 */
public interface CardinalRotatable {
    /**
     * NORTH when none is stored, so this is safe to ask of any block.
     */
    default BlockFace getFacing(Block block) {
        // valueOf throws on a stored value that is no BlockFace name. UP or DOWN would be read,
        // and then built like NORTH.
        return BlockFace.valueOf(Utils.blockStorageGetOrDefault(block, "FACING", BlockFace.NORTH.name()));
    }

    /**
     * Stores the facing, or when it is null the opposite of the player's so that the front faces
     * the player, then spawns a group at the location with the model turned to it.
     */
    default DisplayGroup buildWithRotation(Player player, Block block, Location location, ModelBuilder builder, @Nullable BlockFace facing) {
        // A player looking NORTH places a block facing SOUTH.
        BlockFace face = facing == null ? player.getFacing().getOppositeFace() : facing;
        // Stored first, because updateWithRotation reads the facing back from storage.
        BlockStorage.addBlockInfo(block, "FACING", face.name());
        DisplayGroup group = new DisplayGroup(location);
        this.updateWithRotation(block, location, group, builder);
        return group;
    }

    /**
     * Rebuilds the group with the model turned clockwise from NORTH to the block's facing.
     */
    default void updateWithRotation(Block block, Location location, DisplayGroup group, ModelBuilder builder) {
        // Worked example: EAST gives 90, which turns the back at (0, 0.6, 0.4) to (-0.4, 0.6, 0).
        // UP, DOWN and an unset facing give 0.
        int yaw = switch (this.getFacing(block)) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
        builder.build(group, location, yaw);
    }
}
