// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec: named settings with defaults.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }
    /** What a world's fresh config file holds: every value at its default. */
    public void loadDefaults() { values.forEach(ConfigValue::reset); }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path; private final T fallback; private T value;
        ConfigValue(String path, T fallback) { this.path = path; this.fallback = fallback; this.value = fallback; }
        /**
         * Returns the fallback before any load, where NeoForge throws.
         */
        public T get() { return value; }
        public void set(T value) { this.value = value; }
        void reset() { value = fallback; }
    }
    public static final class IntValue extends ConfigValue<Integer> { IntValue(String path, int fallback) { super(path, fallback); } }
    public static final class BooleanValue extends ConfigValue<Boolean> { BooleanValue(String path, boolean fallback) { super(path, fallback); } }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        /**
         * The comment text is dropped here, while NeoForge writes it into the config file.
         */
        public Builder comment(String comment) { return this; }
        /**
         * The min and max are ignored here, whereas NeoForge resets out-of-range values to the
         * default.
         */
        public IntValue defineInRange(String path, int fallback, int min, int max) { return add(new IntValue(path, fallback)); }
        public BooleanValue define(String path, boolean fallback) { return add(new BooleanValue(path, fallback)); }
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> fallback, Supplier<T> newElement, Predicate<Object> elementValidator) { return add(new ConfigValue<>(path, fallback)); }
        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }
}
