// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar. It keeps the
// registered payloads of each direction, and carries one across: the payload's own codec writes it to a
// netty buffer and reads it back, and the handler gets the copy on the other side's turn.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    private record Channel<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_SERVER = new HashMap<>(), TO_CLIENT = new HashMap<>();
    private final String version;
    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(TO_SERVER, type, codec, handler); }
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(TO_CLIENT, type, codec, handler); }
    private <T extends CustomPacketPayload> PayloadRegistrar add(Map<CustomPacketPayload.Type<?>, Channel<?>> table, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (table.putIfAbsent(type, new Channel<>(codec, handler)) != null) throw new IllegalStateException("Payload " + type.id() + " registered twice (version " + version + ")");
        return this;
    }

    /** Encodes now, so a payload that cannot be written fails its sender; every byte written must be read back. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(boolean toServer, T payload, Executor receiver, IPayloadContext context) {
        Channel<T> channel = (Channel<T>) (toServer ? TO_SERVER : TO_CLIENT).get(payload.type());
        if (channel == null) throw new IllegalStateException("Unregistered payload " + payload.type().id() + (toServer ? " to the server" : " to the client"));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec.encode(buffer, payload);
        T copy = channel.codec.decode(buffer);
        if (buffer.readableBytes() != 0) throw new IllegalStateException(buffer.readableBytes() + " bytes left after reading " + payload.type().id());
        receiver.execute(() -> channel.handler.handle(copy, context));
    }
}
