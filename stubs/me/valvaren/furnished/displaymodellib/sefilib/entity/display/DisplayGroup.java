// Stand-in for the bundled display-model library's DisplayGroup.
package me.valvaren.furnished.displaymodellib.sefilib.entity.display;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;

public class DisplayGroup {
    private static final Map<UUID, DisplayGroup> spawned = new HashMap<>();

    private final UUID parentUUID = UUID.randomUUID();
    private final Map<String, Location> displays = new LinkedHashMap<>();

    /**
     * Spawns an empty group. The stand-in keeps no parent entity at the location, only the parts.
     */
    public DisplayGroup(Location location) {
        spawned.put(this.parentUUID, this);
    }

    public UUID getParentUUID() {
        return this.parentUUID;
    }

    /**
     * Null once the group is removed.
     */
    public static DisplayGroup fromUUID(UUID uuid) {
        return spawned.get(uuid);
    }

    /**
     * Part name to the location where that display stands.
     */
    public Map<String, Location> getDisplays() {
        return this.displays;
    }

    public void remove() {
        spawned.remove(this.parentUUID);
        this.displays.clear();
    }
}
