// Stand-in for a server's world: an in-memory world whose blocks are plain positions.
package org.bukkit;

import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class MemoryWorld implements World {
    private final UUID uid = UUID.randomUUID();
    private final String name;

    public MemoryWorld(String name) {
        this.name = name;
    }

    @Override
    public UUID getUID() {
        return this.uid;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new MemoryBlock(this, x, y, z);
    }

    /**
     * A block is only its place, so two blocks at the same place are equal.
     */
    private record MemoryBlock(World world, int x, int y, int z) implements Block {
        @Override
        public World getWorld() {
            return this.world;
        }

        @Override
        public int getX() {
            return this.x;
        }

        @Override
        public int getY() {
            return this.y;
        }

        @Override
        public int getZ() {
            return this.z;
        }

        @Override
        public Block getRelative(BlockFace face) {
            return this.world.getBlockAt(this.x + face.getModX(), this.y + face.getModY(), this.z + face.getModZ());
        }

        @Override
        public Location getLocation() {
            return new Location(this.world, this.x, this.y, this.z);
        }
    }
}
