package de.dalvato.autoLogout.client;

import net.minecraft.network.chat.Component;

/** The reason shown when the connection is dropped. */
public final class LogoutScreen {

    public static Component createTPSScreen() {
        return Component.literal("Auto Logout: the server's TPS fell to " + ConfigManager.tpsThreshold + " or below.");
    }
}
