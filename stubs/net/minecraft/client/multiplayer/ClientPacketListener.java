// Stand-in for Minecraft's packet handler, with its two mixin hooks.
package net.minecraft.client.multiplayer;

import net.fabricmc.loader.api.MixinWeaver;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;

public class ClientPacketListener {
    private final Connection connection = new Connection();

    public Connection getConnection() {
        return connection;
    }

    /**
     * Only runs the mixin hooks, unlike the game's handler, which sets the world time.
     */
    public void handleSetTime(ClientboundSetTimePacket packet) {
        MixinWeaver.atReturn("handleSetTime", packet);
    }

    public void clearLevel() {
        MixinWeaver.atReturn("clearLevel");
    }
}
