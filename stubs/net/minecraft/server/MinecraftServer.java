// Stand-in for Minecraft's integrated server: records how long each tick took.
package net.minecraft.server;

public class MinecraftServer {
    private final long[] tickTimesNanos = new long[100];
    private int tickCount;
    public float tickrate = 20;

    public record ServerTickRateManager(float tickrate) {
    }

    /**
     * Takes the tick's duration as an argument; the game measures it itself.
     */
    public void tickDone(long nanos) {
        tickTimesNanos[tickCount++ % 100] = nanos;
    }

    public long[] getTickTimesNanos() {
        return tickTimesNanos;
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerTickRateManager tickRateManager() {
        return new ServerTickRateManager(tickrate);
    }
}
