/*
 * Lists the map IDs that form an animated painting's frames and stores them as an item data
 * component, both on disk and over the network. The compact constructor keeps an immutable copy
 * and rejects an empty list, more than ArtBundle.MAX_FRAMES entries, or any negative ID.
 */
package studio.lorritra;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record PaintingAnimation(List<Integer> mapIds) {
    public PaintingAnimation {mapIds=List.copyOf(mapIds);if(mapIds.isEmpty()||mapIds.size()>ArtBundle.MAX_FRAMES||mapIds.stream().anyMatch(i->i<0))throw new IllegalArgumentException("Invalid animation maps");}
    public static final Codec<PaintingAnimation> CODEC = Codec.intRange(0,Integer.MAX_VALUE).listOf(1,ArtBundle.MAX_FRAMES).xmap(PaintingAnimation::new,PaintingAnimation::mapIds);
    /**
     * The wire form is a one-byte count followed by each ID as a VarInt. The count is checked
     * before any ID is read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf,PaintingAnimation> STREAM = new StreamCodec<>(){public PaintingAnimation decode(RegistryFriendlyByteBuf b){int n=b.readUnsignedByte();if(n<1||n>ArtBundle.MAX_FRAMES)throw new IllegalArgumentException("Invalid animation count");List<Integer>ids=new ArrayList<>();for(int i=0;i<n;i++)ids.add(b.readVarInt());return new PaintingAnimation(ids);}public void encode(RegistryFriendlyByteBuf b,PaintingAnimation a){b.writeByte(a.mapIds.size());for(int id:a.mapIds)b.writeVarInt(id);}};
    public static final DataComponentType<PaintingAnimation> TYPE = DataComponentType.builder().persistent(CODEC).networkSynchronized(STREAM).build();
    /**
     * Counts whole delay periods and wraps the result with floorMod. With 3 maps, delay 20 and
     * time 45, 45/20 is 2, so frame 2 is shown. A delay of zero throws ArithmeticException.
     */
    public int index(long time,int delay){return Math.floorMod(time/delay,mapIds.size());}
}
