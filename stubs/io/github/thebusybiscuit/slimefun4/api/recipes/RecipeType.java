// Stand-in for Slimefun's RecipeType.
package io.github.thebusybiscuit.slimefun4.api.recipes;

public class RecipeType {
    public static final RecipeType NULL = new RecipeType();
}
