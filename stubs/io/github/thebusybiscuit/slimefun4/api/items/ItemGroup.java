// Stand-in for Slimefun's ItemGroup (the Slimefun plugin is not served here).
package io.github.thebusybiscuit.slimefun4.api.items;

public class ItemGroup {
}
