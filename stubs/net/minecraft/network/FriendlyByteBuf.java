// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: Minecraft's wire types over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteBuf source;
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public int readableBytes() { return source.readableBytes(); }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeLong(long value) { source.writeLong(value); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeBytes(byte[] bytes) { source.writeBytes(bytes); return this; }
    public FriendlyByteBuf readBytes(byte[] into) { source.readBytes(into); return this; }
    public FriendlyByteBuf writeUUID(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    /** Seven bits a byte, low bits first; the top bit says another byte follows. */
    public FriendlyByteBuf writeVarLong(long value) { while ((value & ~0x7FL) != 0) { writeByte((int) (value & 0x7F) | 0x80); value >>>= 7; } return writeByte((int) value); }
    public long readVarLong() {
        long value = 0; int shift = 0; byte b;
        do { if (shift >= 70) throw new IllegalArgumentException("VarLong too big"); b = source.readByte(); value |= (long) (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return value;
    }
    public FriendlyByteBuf writeVarInt(int value) { return writeVarLong(value & 0xFFFFFFFFL); }
    /**
     * Goes through the long decoder, so it accepts up to ten bytes as long as no bit above 32 is
     * set. The game's reader throws after five bytes and drops the high bits of the fifth.
     */
    public int readVarInt() { long v = readVarLong(); if (v >>> 32 != 0) throw new IllegalArgumentException("VarInt too big"); return (int) v; }
    /** Length-prefixed UTF-8; a string of more than max characters is refused both ways. */
    public FriendlyByteBuf writeUtf(String value, int max) {
        if (value.length() > max) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + max + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8); writeVarInt(bytes.length); return writeBytes(bytes);
    }
    public String readUtf(int max) {
        int length = readVarInt();
        if (length < 0 || length > max * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + max * 3 + ")");
        byte[] bytes = new byte[length]; readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > max) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + value.length() + " > " + max + ")");
        return value;
    }
}
