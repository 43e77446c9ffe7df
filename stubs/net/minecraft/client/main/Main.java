// Stand-in for the game's start: loads the mod, then plays about 5 s at the TPS given, in multiplayer or singleplayer.
package net.minecraft.client.main;

import de.dalvato.autoLogout.AutoLogout;
import de.dalvato.autoLogout.client.AutoLogoutClient;
import de.dalvato.autoLogout.client.mixin.TPSTrackerMixin;
import net.fabricmc.loader.api.MixinWeaver;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.MinecraftServer;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        // Takes the first argument as a TPS number, unlike the game's main, which parses named
        // launch options; any second argument selects singleplayer.
        double tps = Double.parseDouble(args[0]);
        Minecraft client = Minecraft.getInstance();
        if (args.length > 1) client.singleplayerServer = new MinecraftServer();
        loadMod();
        ClientPacketListener listener = new ClientPacketListener();
        client.player = new LocalPlayer(listener);
        for (int tick = 0; tick < 100 && listener.getConnection().isConnected(); tick++) {
            if (client.singleplayerServer != null) client.singleplayerServer.tickDone((long) (1e9 / tps));
            else if (tick % 10 == 0) listener.handleSetTime(new ClientboundSetTimePacket((long) (tick * tps / 20)));
            client.tick();
            Thread.sleep(50);
        }
        if (listener.getConnection().isConnected()) System.out.println("Session over, still connected.");
        listener.clearLevel();
        client.player = null;
    }

    public static void loadMod() {
        MixinWeaver.MIXINS.add(TPSTrackerMixin.class);
        new AutoLogout().onInitialize();
        new AutoLogoutClient().onInitializeClient();
    }
}
