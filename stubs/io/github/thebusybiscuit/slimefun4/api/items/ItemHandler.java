// Stand-in for Slimefun's ItemHandler.
package io.github.thebusybiscuit.slimefun4.api.items;

public interface ItemHandler {
}
