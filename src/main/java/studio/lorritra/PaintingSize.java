/*
 * Gives a painting's size in blocks, 1 to 8 per side, as a validated record stored as an item data
 * component. It turns that size into the block positions and bounding box the painting covers on a
 * wall. Both cells and bounds grow the painting from the anchor block toward the face's
 * counterclockwise side and upward.
 */
package studio.lorritra;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.AABB;

public record PaintingSize(int width, int height) {
    public static final int MAX = 8; public static final PaintingSize ONE = new PaintingSize(1,1);
    public PaintingSize { if(!valid(width,height)) throw new IllegalArgumentException("Painting size must be 1 to 8 blocks per side"); }
    public static boolean valid(int width,int height){return width>=1&&width<=MAX&&height>=1&&height<=MAX;}
    /**
     * Unlike the constructor and codecs, which reject bad sizes, this falls back to one by one.
     */
    public static PaintingSize fromSaved(int width,int height){return valid(width,height)?new PaintingSize(width,height):ONE;}
    public static final Codec<PaintingSize> CODEC = RecordCodecBuilder.create(i -> i.group(Codec.intRange(1,MAX).fieldOf("width").forGetter(PaintingSize::width), Codec.intRange(1,MAX).fieldOf("height").forGetter(PaintingSize::height)).apply(i, PaintingSize::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, PaintingSize> STREAM = new StreamCodec<>() {
        public PaintingSize decode(RegistryFriendlyByteBuf b){return new PaintingSize(b.readUnsignedByte(),b.readUnsignedByte());}
        public void encode(RegistryFriendlyByteBuf b,PaintingSize p){b.writeByte(p.width);b.writeByte(p.height);}
    };
    public static final DataComponentType<PaintingSize> TYPE = DataComponentType.builder().persistent(CODEC).networkSynchronized(STREAM).build();
    /**
     * Rows run bottom to top, and each row extends outward from the anchor. For a 2x2 painting
     * facing NORTH, right is WEST, giving the anchor, the block west of it, the block above it,
     * and the block west of that one.
     */
    public List<BlockPos> cells(BlockPos anchor, Direction face){if(!face.getAxis().isHorizontal())throw new IllegalArgumentException("Vertical wall required");Direction right=face.getCounterClockWise();List<BlockPos>cells=new ArrayList<>(width*height);for(int y=0;y<height;y++)for(int x=0;x<width;x++)cells.add(anchor.relative(right,x).above(y));return List.copyOf(cells);}
    /**
     * Vertical faces fall back to a 1x1 SOUTH box. Otherwise it builds a box 1/16 deep pressed
     * against the anchor block's side opposite the face. For NORTH with width 2 and height 1, x
     * spans anchor x-1 to x+1, y spans y to y+1, and z spans z+0.9375 to z+1.
     */
    public AABB bounds(BlockPos anchor,Direction face){double cx,cy,cz;if(!face.getAxis().isHorizontal())return ONE.bounds(anchor,Direction.SOUTH);Direction right=face.getCounterClockWise();cx=anchor.getX()+.5-face.getStepX()*.46875+right.getStepX()*(width-1)/2.0;cy=anchor.getY()+.5+(height-1)/2.0;cz=anchor.getZ()+.5-face.getStepZ()*.46875+right.getStepZ()*(width-1)/2.0;double hx=face.getAxis()==Direction.Axis.X?.03125:width/2.0,hz=face.getAxis()==Direction.Axis.Z?.03125:width/2.0;return new AABB(cx-hx,cy-height/2.0,cz-hz,cx+hx,cy+height/2.0,cz+hz);}
}
