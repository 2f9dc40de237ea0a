// Stand-in for Slimefun's ItemHandler (the Slimefun plugin is not served here).
package io.github.thebusybiscuit.slimefun4.api.items;

public interface ItemHandler {
}
