/*
 * Records a painting's owner, its PaintOptions and a revision counter as an item data component,
 * and answers whether a player may edit the painting or change its lock. Both codecs end in the
 * validating constructor, which rejects a null owner, null options or a negative revision. An
 * owner equal to NONE grants everyone both rights.
 */
package studio.lorritra;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.util.UUID;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record PaintingProperties(UUID owner, PaintOptions options, int revision) {
    public static final UUID NONE = new UUID(0,0);
    public static final PaintingProperties DEFAULT = new PaintingProperties(NONE, PaintOptions.DEFAULT, 0);
    public PaintingProperties { if(owner==null||options==null||revision<0) throw new IllegalArgumentException("Invalid painting identity"); }
    /**
     * The owner is saved as its text form. A string that UUID.fromString cannot parse becomes a
     * DataResult error instead of an exception.
     */
    public static final Codec<PaintingProperties> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.comapFlatMap(s-> { try{return DataResult.success(UUID.fromString(s));}catch(IllegalArgumentException e){return DataResult.error(()->"Invalid owner UUID");}}, UUID::toString).fieldOf("owner").forGetter(PaintingProperties::owner),
            PaintOptions.CODEC.fieldOf("options").forGetter(PaintingProperties::options),
            Codec.intRange(0,Integer.MAX_VALUE).fieldOf("revision").forGetter(PaintingProperties::revision)
    ).apply(i, PaintingProperties::new));
    public static final StreamCodec<RegistryFriendlyByteBuf,PaintingProperties> STREAM = new StreamCodec<>(){public PaintingProperties decode(RegistryFriendlyByteBuf b){return new PaintingProperties(b.readUUID(),PaintOptions.read(b),b.readVarInt());}public void encode(RegistryFriendlyByteBuf b,PaintingProperties p){b.writeUUID(p.owner);p.options.write(b);b.writeVarInt(p.revision);}};
    public static final DataComponentType<PaintingProperties> TYPE = DataComponentType.builder().persistent(CODEC).networkSynchronized(STREAM).build();
    /**
     * Admins always pass. Otherwise an unlocked painting is open to anyone, while a locked one
     * needs the owner or a NONE owner.
     */
    public boolean mayEdit(UUID player, boolean admin){return !options.locked()||owner.equals(NONE)||owner.equals(player)||admin;}
    /**
     * Unlike mayEdit, this ignores the lock state, so even on an unlocked painting only the owner
     * or an admin may toggle the lock, or anyone when the owner is NONE.
     */
    public boolean mayChangeLock(UUID player,boolean admin){return owner.equals(NONE)||owner.equals(player)||admin;}
    /**
     * The same owner and revision with only the lock set; refused unless mayChangeLock.
     */
    public PaintingProperties changeLock(UUID actor,boolean admin,boolean locked) throws IOException{if(!mayChangeLock(actor,admin))throw new IOException("Only the owner or an administrator can change the lock");return new PaintingProperties(owner,new PaintOptions(options.frame(),options.fit(),options.delay(),locked),revision);}
}
