// Stand-in for the Slimefun plugin's scheduler, with the server's tick clock in memory.
package io.github.thebusybiscuit.slimefun4.implementation;

import java.util.ArrayList;
import java.util.List;

public final class Slimefun {
    private static final List<Task> tasks = new ArrayList<>();
    private static long currentTick;

    private Slimefun() {}

    public static void runSync(Runnable runnable, long delay) {
        tasks.add(new Task(currentTick + delay, runnable));
    }

    /**
     * Does the server's part: lets the ticks pass one by one and runs each task once it is due.
     */
    public static void passTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.tick() <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.runnable().run());
        }
    }

    private record Task(long tick, Runnable runnable) {}
}
