// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Only VAR_LONG exists here, bound to FriendlyByteBuf instead of any ByteBuf.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        public Long decode(FriendlyByteBuf b) { return b.readVarLong(); }
        public void encode(FriendlyByteBuf b, Long v) { b.writeVarLong(v); }
    };
    private ByteBufCodecs() {}
}
