/*
 * Mod entry point that only prints a startup message when the mod loads.
 */
package de.dalvato.autoLogout;

import net.fabricmc.api.ModInitializer;

public class AutoLogout implements ModInitializer {
    @Override
    public void onInitialize() {
        System.out.println("Auto Logout Mod Initialized!");
    }
}
