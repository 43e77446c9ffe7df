// Stand-in for Minecraft's time packet: only the game time.
package net.minecraft.network.protocol.game;

public record ClientboundSetTimePacket(long gameTime) {
}
