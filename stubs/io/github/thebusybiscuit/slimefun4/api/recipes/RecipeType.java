// Stand-in for Slimefun's RecipeType (the Slimefun plugin is not served here).
package io.github.thebusybiscuit.slimefun4.api.recipes;

public class RecipeType {
    public static final RecipeType NULL = new RecipeType();
}
