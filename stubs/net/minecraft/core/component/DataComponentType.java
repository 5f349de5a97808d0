// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: a typed slot of item data
// with its save codec and its network codec.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private final Codec<T> codec; private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
    private DataComponentType(Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { this.codec = codec; this.streamCodec = streamCodec; }
    /** Null for a type that is not saved. */
    public Codec<T> codec() { return codec; }
    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }

    public static <T> Builder<T> builder() { return new Builder<>(null, null); }
    public record Builder<T>(Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        public <U> Builder<U> persistent(Codec<U> codec) { return new Builder<>(codec, null); }
        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { return new Builder<>(codec, streamCodec); }
        public DataComponentType<T> build() { return new DataComponentType<>(codec, streamCodec); }
    }
}
