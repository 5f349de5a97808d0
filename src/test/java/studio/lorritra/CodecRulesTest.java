/*
 * Checks the mod's data codecs in three ways. Item components must survive a full ItemStack save
 * and load, JSON parsing must reject values just outside each component's limits, and network
 * stream codecs must round-trip payloads exactly. Stream codecs must also throw
 * IllegalArgumentException on out-of-range values, whether encoding or decoding. The static block
 * loads the game before any test touches items or component types, and the helpers build raw
 * buffers for hand-made input.
 */
package studio.lorritra;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.Game;

class CodecRulesTest {
    static { Game.load(); }
    static JsonElement json(String text) { return JsonParser.parseString(text); }
    /**
     * Encodes and decodes through one buffer. Asserting zero readable bytes afterwards proves the
     * decoder consumed exactly what the encoder wrote, so a field that is skipped or over-read
     * fails here.
     */
    static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, value);
        T copy = codec.decode(buffer);
        assertEquals(0, buffer.readableBytes());
        return copy;
    }
    /**
     * Lets decode tests feed hand-chosen bytes; writeByte keeps only the low 8 bits of each int.
     */
    static RegistryFriendlyByteBuf bytes(int... values) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        for (int v : values) buffer.writeByte(v);
        return buffer;
    }

    @Test void aPaintingStackSavesAndLoadsItsComponents() {
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        map.set(PaintingProperties.TYPE, new PaintingProperties(UUID.randomUUID(), new PaintOptions(11, 2, 200, true), 7));
        map.set(PaintingAnimation.TYPE, new PaintingAnimation(List.of(3, 0, 9)));
        map.set(PaintingSize.TYPE, new PaintingSize(8, 1));
        // The largest long is stored so the save and load path is shown to keep the full value.
        map.set(CanvasUsage.TYPE, Long.MAX_VALUE);
        map.set(DataComponents.CUSTOM_NAME, Component.literal("Saved"));
        // encodeStart turns the stack into a serialised form and parse reads it back; getOrThrow
        // on both steps turns any codec error into a test failure instead of an empty result.
        ItemStack loaded = ItemStack.CODEC.parse(ItemStack.CODEC.encodeStart(map).getOrThrow()).getOrThrow();
        for (var type : List.of(PaintingProperties.TYPE, PaintingAnimation.TYPE, PaintingSize.TYPE, CanvasUsage.TYPE, DataComponents.CUSTOM_NAME))
            assertEquals(map.get(type), loaded.get(type));
    }

    @Test void componentCodecsRefuseValuesOutsideTheirRanges() {
        // Each string breaks one rule, just past a value accepted elsewhere in this class. Frame
        // 11, fit 2 and delay 200 pass in the first test, while frame 12, fit 3, delay 9 and delay
        // 201 fail here. The fifth string omits locked, so that field is required.
        for (String bad : List.of("{\"frame\":12,\"fit\":0,\"delay\":20,\"locked\":false}", "{\"frame\":0,\"fit\":3,\"delay\":20,\"locked\":false}",
                "{\"frame\":0,\"fit\":0,\"delay\":9,\"locked\":false}", "{\"frame\":0,\"fit\":0,\"delay\":201,\"locked\":false}", "{\"frame\":0,\"fit\":0,\"delay\":20}"))
            assertTrue(PaintOptions.CODEC.parse(json(bad)).isError(), bad);
        // Width 8 is saved in the first test while 9 fails, so 8 is the widest accepted; a height
        // of 0 is refused too.
        assertTrue(PaintingSize.CODEC.parse(json("{\"width\":9,\"height\":1}")).isError());
        assertTrue(PaintingSize.CODEC.parse(json("{\"width\":1,\"height\":0}")).isError());
        // An animation must be non-empty, hold no negative ids and have at most 16 entries.
        // nCopies(17, "1").toString() yields a JSON array of seventeen 1s.
        assertTrue(PaintingAnimation.CODEC.parse(json("[]")).isError());
        assertTrue(PaintingAnimation.CODEC.parse(json("[1,-2]")).isError());
        assertTrue(PaintingAnimation.CODEC.parse(json(Collections.nCopies(17, "1").toString())).isError());
        // message() checks the exact text, so rewording the owner error breaks this assertion.
        assertEquals("Invalid owner UUID", PaintingProperties.CODEC.parse(json("{\"owner\":\"nobody\",\"options\":{\"frame\":0,\"fit\":0,\"delay\":20,\"locked\":false},\"revision\":0}")).message());
        // Revision 7 is accepted in the first test, but -1 is refused.
        assertTrue(PaintingProperties.CODEC.parse(json("{\"owner\":\"" + UUID.randomUUID() + "\",\"options\":{\"frame\":0,\"fit\":0,\"delay\":20,\"locked\":false},\"revision\":-1}")).isError());
        // The usage component is a bare JSON number, and negatives fail with this exact message.
        assertEquals("Negative usage", CanvasUsage.TYPE.codec().parse(json("-1")).message());
    }

    @Test void payloadsRoundTripAndRefuseBadBytes() {
        // Byte 247 must survive the upload codec; later the same array is changed to 248, which
        // the encoder refuses.
        byte[] pixels = new byte[ArtBundle.PIXELS]; pixels[5] = (byte) 247;
        ArtUpload upload = new ArtUpload(UUID.randomUUID(), ArtUpload.PUBLISH, InteractionHand.OFF_HAND, UUID.randomUUID(), "T", new PaintingSize(3, 8), new PaintOptions(4, 1, 200, true), 15, 16, pixels);
        ArtUpload copy = roundTrip(ArtUpload.CODEC, upload);
        assertTrue(copy.sameHeader(upload) && copy.index() == 15);
        assertArrayEquals(pixels, copy.pixels());
        // The download reuses the upload's transfer id, and request() must return it unchanged
        // after the round trip.
        ArtDownload download = roundTrip(ArtDownload.CODEC, new ArtDownload(upload.transfer(), 1, InteractionHand.MAIN_HAND, upload.token(), "T", PaintingSize.ONE, PaintOptions.DEFAULT, 0, 1, pixels));
        assertEquals(upload.transfer(), download.request());
        PaintingLock lock = new PaintingLock(UUID.randomUUID(), InteractionHand.OFF_HAND, UUID.randomUUID(), true, false);
        assertEquals(lock, roundTrip(PaintingLock.CODEC, lock));
        StudioStore.Entry entry = new StudioStore.Entry(UUID.randomUUID(), UUID.randomUUID(), "Alex", "Noon", 8, 8, 16, 123L);
        // Only the entry list is compared, so each Entry field must encode and decode losslessly.
        assertEquals(List.of(entry), roundTrip(GalleryPage.CODEC, new GalleryPage(UUID.randomUUID(), 166, 1000, List.of(entry), "ok")).entries());
        CanvasReply reply = new CanvasReply(UUID.randomUUID(), UUID.randomUUID(), 6, "m");
        assertEquals(reply, roundTrip(CanvasReply.CODEC, reply));

        pixels[5] = (byte) 248;
        // An empty target buffer that is still empty after the throw shows the upload encoder
        // checks pixels before writing anything.
        RegistryFriendlyByteBuf untouched = bytes();
        assertThrows(IllegalArgumentException.class, () -> ArtUpload.CODEC.encode(untouched, new ArtUpload(upload.transfer(), 0, InteractionHand.MAIN_HAND, upload.token(), "T", PaintingSize.ONE, PaintOptions.DEFAULT, 0, 1, pixels)));
        assertEquals(0, untouched.readableBytes());
        // A 65-character name makes the encode half of roundTrip throw.
        assertThrows(IllegalArgumentException.class, () -> roundTrip(SavePainting.CODEC, new SavePainting(InteractionHand.MAIN_HAND, UUID.randomUUID(), "x".repeat(65), 1, 1, new byte[ArtBundle.PIXELS])));
        // Width 9 is refused on the stream path as it is in JSON.
        assertThrows(IllegalArgumentException.class, () -> PaintingSize.STREAM.decode(bytes(9, 1)));
        // A leading 17 is one past the 16-entry limit seen in the JSON check.
        assertThrows(IllegalArgumentException.class, () -> PaintingAnimation.STREAM.decode(bytes(17)));
        // The third byte, 201, is refused by read just as delay 201 is refused in JSON.
        assertThrows(IllegalArgumentException.class, () -> PaintOptions.read(bytes(0, 0, 201, 0)));
        RegistryFriendlyByteBuf tooMany = bytes();
        // A hand-built page whose third varint is 1001; decoding must reject it rather than trust
        // the value.
        tooMany.writeUUID(UUID.randomUUID()); tooMany.writeVarInt(0); tooMany.writeVarInt(1001); tooMany.writeByte(0);
        assertThrows(IllegalArgumentException.class, () -> GalleryPage.CODEC.decode(tooMany));
        // Seven entries are more than one page may hold (the gallery shows six), so encoding
        // refuses before any bytes are needed.
        assertThrows(IllegalArgumentException.class, () -> GalleryPage.CODEC.encode(bytes(), new GalleryPage(UUID.randomUUID(), 0, 7, Collections.nCopies(7, entry), "")));
    }
}
