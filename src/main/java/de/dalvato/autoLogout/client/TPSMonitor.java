/*
 * Estimates server ticks per second and milliseconds per tick on the client and logs the player
 * out when TPS drops too low. With an integrated server running, the values come straight from
 * that server's recorded tick times and tick rate. Otherwise they come from a ring buffer of time
 * packet arrivals, where elapsed wall time divided by the game ticks that passed gives mspt. All
 * state is static and shared. reset clears the buffer, and stale multiplayer values fall back to
 * 20 TPS and 50 mspt.
 */
package de.dalvato.autoLogout.client;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class TPSMonitor {

    private static final double TARGET_TPS = 20.0;
    private static final double TARGET_MSPT = 50.0;

    private static final int TICK_TIME_ARRAY_SIZE = 100;

    private static final int MIN_MULTIPLAYER_SAMPLES = 3; // Anzahl der in Beziehung zu setzenden TimePacket Samples um einen korrektan Wert zu erhalten

    private static final int SAMPLE_BUFFER_SIZE = 5; //Anzahl der Samples die im Puffer liegen (Anzahl der zu beachtenden Samples)
    private static final long STALE_THRESHOLD_MS = 10_000L; // Der Puffer soll nicht älter als 10 Sekunden sein.

    /**
     * Parallel arrays share one slot per sample; sampleHead is the next slot to overwrite.
     */
    private static final long[] packetArrivalMs  = new long[SAMPLE_BUFFER_SIZE];
    private static final long[] packetGameTick   = new long[SAMPLE_BUFFER_SIZE];
    private static int   sampleHead = 0;
    private static int   sampleCount = 0;
    private static double cachedTps  = TARGET_TPS;
    private static double cachedMspt = TARGET_MSPT;

    /** Wird aufgerufen, wenn die aktuelle Welt verlassen bzw. gewechselt wird.*/
    public static void reset() {
        sampleHead  = 0;
        sampleCount = 0;
        cachedTps   = TARGET_TPS;
        cachedMspt  = TARGET_MSPT;
    }

    /** Wird aufgerufen, wenn ein {@code ClientboundSetTimePacket} empfangen wird.*/
    public static void onTimePacketReceived(long gameTime) {
        long nowMs = System.currentTimeMillis();

        packetArrivalMs[sampleHead] = nowMs;
        packetGameTick[sampleHead]  = gameTime;
        // Wraps to 0 after slot 4, so the oldest sample is overwritten once the buffer is full.
        sampleHead = (sampleHead + 1) % SAMPLE_BUFFER_SIZE;

        // Saturates at 5, so it always equals the number of filled slots.
        if (sampleCount < SAMPLE_BUFFER_SIZE) {
            sampleCount++;
        }

        if (sampleCount >= MIN_MULTIPLAYER_SAMPLES) {
            recomputeMultiplayer();
        }
    }

    public static double getTps() {
        if (isIntegratedServerRunning()) {
            return computeSingleplayerTps();
        }
        checkStaleness();
        return cachedTps;
    }

    public static double getMspt() {
        if (isIntegratedServerRunning()) {
            return computeSingleplayerMspt();
        }
        checkStaleness();
        return cachedMspt;
    }

    public static boolean hasData() {
        if (isIntegratedServerRunning()) return true;
        return sampleCount >= MIN_MULTIPLAYER_SAMPLES && !isStale();
    }

    /**
     * Averages the first min(tickCount, 100) recorded tick durations, for example a sum of
     * 2,500,000,000 ns over 100 ticks gives 25.0 ms.
     */
    private static double computeSingleplayerMspt() {
        MinecraftServer server = getSingleplayerServer();
        if (server == null) return TARGET_MSPT;

        long[] tickTimes = server.getTickTimesNanos();
        int filled = Math.min(server.getTickCount(), TICK_TIME_ARRAY_SIZE);
        if (filled == 0) return TARGET_MSPT;

        long sum = 0L;
        for (int i = 0; i < filled; i++) {
            sum += tickTimes[i];
        }

        double avgNanos = (double) sum / filled;
        return avgNanos / 1_000_000.0;
    }

    private static double computeSingleplayerTps() {
        MinecraftServer server = getSingleplayerServer();
        if (server == null) return TARGET_TPS;

        float tickRate = server.tickRateManager().tickrate();

        double mspt = computeSingleplayerMspt();
        // Caps at 20 even when ticks run faster: 25 mspt gives 40, capped to 20, while 80 mspt
        // gives 12.5; a zero average gives infinity, which is also capped.
        double calculatedTps = Math.min(TARGET_TPS, 1000.0 / mspt);

        // Takes the lower of the server's set tick rate and the measured rate.
        return (tickRate < calculatedTps) ? tickRate : calculatedTps;
    }

    private static void recomputeMultiplayer() {
        // Once the buffer is full, the head slot holds the oldest sample; before that, slot 0
        // does.
        int oldestIdx = sampleHead;
        if (sampleCount < SAMPLE_BUFFER_SIZE) oldestIdx = 0;

        int newestIdx = (sampleHead - 1 + SAMPLE_BUFFER_SIZE) % SAMPLE_BUFFER_SIZE;

        // Example: arrivals 0 ms and 4000 ms with game times 0 and 80 give 4000 / 80 = 50 mspt and
        // 20 TPS.
        long wallDeltaMs = packetArrivalMs[newestIdx] - packetArrivalMs[oldestIdx];
        long tickDelta   = packetGameTick[newestIdx]  - packetGameTick[oldestIdx];

        // Equal or backwards deltas would divide by zero or give a negative rate, so the previous
        // cached values are kept.
        if (tickDelta <= 0 || wallDeltaMs <= 0) {
            return;
        }

        double mspt = (double) wallDeltaMs / tickDelta;
        double tps  = 1000.0 / mspt;

        cachedMspt = mspt;
        cachedTps  = tps;
    }

    private static boolean isStale() {
        // With no samples there is no newest slot to read, so the data counts as stale.
        if (sampleCount == 0) return true;
        int newestIdx = (sampleHead - 1 + SAMPLE_BUFFER_SIZE) % SAMPLE_BUFFER_SIZE;
        return (System.currentTimeMillis() - packetArrivalMs[newestIdx]) > STALE_THRESHOLD_MS;
    }

    private static void checkStaleness() {
        if (isStale()) {
            cachedTps  = TARGET_TPS;
            cachedMspt = TARGET_MSPT;
        }
    }

    private static boolean isIntegratedServerRunning() {
        return getSingleplayerServer() != null;
    }

    @Nullable
    private static MinecraftServer getSingleplayerServer() {
        return Minecraft.getInstance().getSingleplayerServer();
    }

    /**
     * Runs only when the mod and TPS tracking are enabled and a player exists.
     */
    public static void monitorTPS() {
        Minecraft client = Minecraft.getInstance();

        if (!ConfigManager.isModEnabled || !ConfigManager.isTPSTrackingEnabled || client.player == null) {return;}

        double tps = getTps();
        // At or below the threshold the connection is closed with the TPS logout screen. Tracking
        // is then turned off and the config saved, so later calls return at the flag check.
        if (tps <= ConfigManager.tpsThreshold) {
            client.player.connection.getConnection().disconnect(LogoutScreen.createTPSScreen());
            ConfigManager.isTPSTrackingEnabled = false;
            ConfigManager.saveConfig();
        }
    }
}
