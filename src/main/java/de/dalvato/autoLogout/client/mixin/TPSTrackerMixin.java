/*
 * Hooks the client packet listener to feed TPSMonitor. After each time packet is handled, its game
 * time is recorded as a sample. After the level is cleared, the sample buffer is reset so old
 * arrivals do not mix with the next world.
 */
package de.dalvato.autoLogout.client.mixin;

import de.dalvato.autoLogout.client.TPSMonitor;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class TPSTrackerMixin {

    @Inject(method = "handleSetTime", at = @At("RETURN"))
    private void onHandleTimeUpdate(ClientboundSetTimePacket packet, CallbackInfo ci) {
        TPSMonitor.onTimePacketReceived(packet.gameTime());
    }

    @Inject(method = "clearLevel", at = @At("RETURN"))
    private void onHandleLevelChange(CallbackInfo ci) {
        TPSMonitor.reset();
    }

}
