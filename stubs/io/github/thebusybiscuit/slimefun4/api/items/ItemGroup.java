// Stand-in for Slimefun's ItemGroup.
package io.github.thebusybiscuit.slimefun4.api.items;

public class ItemGroup {
}
