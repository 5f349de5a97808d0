// Stand-in for NeoForge's net.neoforged.fml.ModContainer: one loaded mod, its bus and its configs.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModContainer {
    private final String modId; private final IEventBus bus;
    private final Map<ModConfigSpec, ModConfig.Type> configs = new LinkedHashMap<>();
    public ModContainer(String modId, IEventBus bus) { this.modId = modId; this.bus = bus; }
    public String getModId() { return modId; }
    public IEventBus getEventBus() { return bus; }
    /**
     * Only records the pair; NeoForge's version also sets up the config's file.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.put(spec, type); }
    public Map<ModConfigSpec, ModConfig.Type> configs() { return configs; }
}
