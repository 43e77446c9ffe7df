/*
 * Keeps three settings in public static fields that other classes read and write directly, backed
 * by autologout.properties in the loader's config folder. loadConfig sets every field, using
 * defaults for absent keys, and creates the file only when it is missing. Changes to the fields
 * reach the file only through saveConfig, which overwrites it with all three values.
 */
package de.dalvato.autoLogout.client;

import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class ConfigManager {

    public static boolean isModEnabled;
    public static boolean isTPSTrackingEnabled;
    public static double tpsThreshold;

    /** Reads the settings; a missing file is written with the defaults. */
    public static void loadConfig() {
        Properties props = new Properties();
        boolean exists = Files.exists(file());
        try {
            if (exists) props.load(new StringReader(Files.readString(file())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // parseBoolean ignores case and reads any other text as false; a non-numeric threshold
        // makes parseDouble throw NumberFormatException.
        isModEnabled = Boolean.parseBoolean(props.getProperty("isModEnabled", "true"));
        isTPSTrackingEnabled = Boolean.parseBoolean(props.getProperty("isTPSTrackingEnabled", "true"));
        tpsThreshold = Double.parseDouble(props.getProperty("tpsThreshold", "10.0"));
        if (!exists) saveConfig();
    }

    public static void saveConfig() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), "isModEnabled=" + isModEnabled + "\nisTPSTrackingEnabled=" + isTPSTrackingEnabled
                    + "\ntpsThreshold=" + tpsThreshold + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("autologout.properties");
    }
}
