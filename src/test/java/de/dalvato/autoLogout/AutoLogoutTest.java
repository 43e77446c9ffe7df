/*
 * Drives the mod through the stub game, which loads it once for all tests, and checks TPSMonitor's
 * readings, the logout and the settings file. The tests feed it time packets and integrated-server
 * tick times and run client ticks. Before each test the file is deleted so that loadConfig writes
 * the defaults, and the server and tracked data are cleared.
 */
package de.dalvato.autoLogout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.MinecraftServer;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.*;

import static de.dalvato.autoLogout.client.ConfigManager.*;
import static de.dalvato.autoLogout.client.TPSMonitor.*;
import static org.junit.Assert.*;

// Runs in target/ (pom.xml): the settings stay out of config/.
public class AutoLogoutTest {
    static final Path FILE = Path.of("config/autologout.properties");
    static final Minecraft CLIENT = Minecraft.getInstance();
    static final ClientPacketListener LISTENER = new ClientPacketListener();

    static {
        Main.loadMod();
        CLIENT.player = new LocalPlayer(LISTENER);
    }

    @Before
    public void join() throws Exception {
        Files.deleteIfExists(FILE);
        loadConfig();
        CLIENT.singleplayerServer = null;
        LISTENER.clearLevel();
    }

    void packets(long... gameTimes) throws Exception {
        for (long gameTime : gameTimes) {
            LISTENER.handleSetTime(new ClientboundSetTimePacket(gameTime));
            Thread.sleep(100);
        }
    }

    boolean tickDisconnects() {
        CLIENT.tick();
        return !LISTENER.getConnection().isConnected();
    }

    @Test
    public void multiplayerRateFromPacketSpacingUntilTheWorldIsLeft() throws Exception {
        packets(5, 5);
        assertFalse(hasData());
        packets(5);
        assertTrue(hasData() && getTps() == 20);
        packets(6, 7);
        // Game time goes from 5 to 7 over four 100 ms gaps, which is 2 ticks in 0.4 s, or 5 TPS at
        // 200 ms each; the bounds allow for that.
        assertTrue(getTps() < 5.5 && getMspt() > 190);
        LISTENER.clearLevel();
        assertTrue(!hasData() && getTps() == 20);
    }

    @Test
    public void singleplayerRateFromTickTimesCappedByTickRate() {
        MinecraftServer server = CLIENT.singleplayerServer = new MinecraftServer();
        server.tickrate = 10;
        server.tickDone(160_000_000);
        assertTrue(getMspt() == 160 && getTps() == 6.25);
        server.tickDone(0);
        // The recorded times are now 160 and 0 ms. Whether the rate comes from the last time or
        // from their 80 ms mean (12.5 TPS), it exceeds 10, so the test expects the tickrate cap.
        assertEquals(10, getTps(), 0);
    }

    @Test
    public void logoutAtThresholdOnlyWhileOnThenTrackingSavedOff() throws Exception {
        // With no data the reading is 20, so a threshold of 20 is already met and only the two
        // switches decide the logout.
        tpsThreshold = 20;
        isModEnabled = false;
        assertFalse(tickDisconnects());
        isModEnabled = true;
        isTPSTrackingEnabled = false;
        assertFalse(tickDisconnects());
        isTPSTrackingEnabled = true;
        assertTrue(tickDisconnects());
        // join wrote isTPSTrackingEnabled=true, so reading false here shows the logout saved the
        // change to the file.
        loadConfig();
        assertFalse(isTPSTrackingEnabled);
    }

    @Test
    public void settingsReadAtStartAndDefaultsWritten() throws Exception {
        assertTrue(Files.readString(FILE).contains("tpsThreshold=10.0"));
        Files.writeString(FILE, "tpsThreshold=5.0\nisModEnabled=false\n");
        loadConfig();
        assertTrue(tpsThreshold == 5 && !isModEnabled && isTPSTrackingEnabled);
    }
}
