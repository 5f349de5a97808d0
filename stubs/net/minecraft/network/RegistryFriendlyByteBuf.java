// Stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf: the buffer play payloads travel in.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) { super(source); }
}
