// Stand-in for NeoForge's net.neoforged.fml.config.ModConfig: the kinds of config file. SERVER and SYNCED
// configs belong to a world; SYNCED ones are sent to each client that joins.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, SYNCED, STARTUP }
    private ModConfig() {}
}
