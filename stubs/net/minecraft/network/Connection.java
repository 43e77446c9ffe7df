// Stand-in for Minecraft's connection: prints the reason it was closed with.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public class Connection {
    private boolean connected = true;

    public void disconnect(Component reason) {
        connected = false;
        System.out.println("Disconnected: " + reason.getString());
    }

    public boolean isConnected() {
        return connected;
    }
}
