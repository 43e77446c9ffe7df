/*
 * Loads the settings at client start, before the first tick, then calls TPSMonitor.monitorTPS at
 * the end of every client tick.
 */
package de.dalvato.autoLogout.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class AutoLogoutClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ConfigManager.loadConfig();
        ClientTickEvents.END_CLIENT_TICK.register(client -> TPSMonitor.monitorTPS());
    }
}
