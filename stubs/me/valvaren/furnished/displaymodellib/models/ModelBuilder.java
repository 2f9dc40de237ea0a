// Stand-in for the bundled display-model library's ModelBuilder.
package me.valvaren.furnished.displaymodellib.models;

import java.util.LinkedHashMap;
import java.util.Map;

import me.valvaren.furnished.displaymodellib.sefilib.entity.display.DisplayGroup;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * A model made of named parts, each at an offset from where the model is built.
 */
public class ModelBuilder {
    private final Map<String, Vector> parts = new LinkedHashMap<>();

    public ModelBuilder add(String name, Vector offset) {
        this.parts.put(name, offset);
        return this;
    }

    /**
     * Replaces what the group shows with the parts, their offsets turned clockwise (seen from
     * above) by yaw degrees around the location.
     */
    public void build(DisplayGroup group, Location location, double yaw) {
        double radians = Math.toRadians(yaw);
        // Rounded so that quarter turns come out exact.
        double cos = Math.rint(Math.cos(radians) * 1e9) / 1e9;
        double sin = Math.rint(Math.sin(radians) * 1e9) / 1e9;
        group.getDisplays().clear();
        this.parts.forEach((name, offset) -> group.getDisplays().put(name, location.clone().add(new Vector(
            offset.getX() * cos - offset.getZ() * sin, offset.getY(), offset.getX() * sin + offset.getZ() * cos))));
    }
}
