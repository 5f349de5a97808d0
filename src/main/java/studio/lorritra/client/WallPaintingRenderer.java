/*
 * Renders WallPainting entities as item frames stretched over their multi-block size, with an
 * optional coloured border and a translucent preview. extractRenderState copies size, frame style
 * and preview flags into State, and for previews it samples the map's colours into a 32x32 grid.
 * submit draws the scaled frame for non-preview paintings. It then adds the border, green or red
 * for a valid or invalid preview and otherwise the FrameMaterials colour, along with any ghost
 * pixels.
 */
package studio.lorritra.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemFrameRenderer;
import net.minecraft.client.renderer.entity.state.ItemFrameRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.Vec3;

import studio.lorritra.FrameMaterials;
import studio.lorritra.PaintingSize;
import studio.lorritra.StudioSessions;
import studio.lorritra.WallPainting;

public final class WallPaintingRenderer extends ItemFrameRenderer<WallPainting> {
    public static final class State extends ItemFrameRenderState {
        /**
         * Width and height are in blocks; frame is a style index, where 0 means no border is drawn
         * unless previewing.
         */
        public int width=1,height=1,frame;
        public boolean preview,valid;
        public int[] pixels;
    }

    public WallPaintingRenderer(EntityRendererProvider.Context context){super(context);}
    @Override public State createRenderState(){return new State();}

    @Override
    public void extractRenderState(WallPainting painting, ItemFrameRenderState state, float partialTick) {
        super.extractRenderState(painting,state,partialTick);
        PaintingSize size=painting.displaySize();
        State s=(State)state;
        s.width=size.width(); s.height=size.height();
        s.frame=StudioSessions.properties(painting.getItem()).options().frame();
        // pixels is reset each time, so a non-preview painting or one without map data carries no
        // grid.
        s.preview=painting.preview; s.valid=painting.previewValid; s.pixels=null;
        if(s.preview){
            MapItemSavedData data=MapItem.getSavedData(painting.getItem(),painting.level());
            if(data!=null){
                s.pixels=new int[32*32];
                // Reads every fourth pixel of the 128-wide map colour array, at index y*512+x*4;
                // for example x=1, y=1 reads 516.
                for(int y=0;y<32;y++) for(int x=0;x<32;x++)
                    s.pixels[y*32+x]=MapColor.getColorFromPackedId(Byte.toUnsignedInt(data.colors[y*4*128+x*4]));
            }
        }
    }

    /** No offset, so neighbouring frames touch exactly. */
    @Override public Vec3 getRenderOffset(ItemFrameRenderState state){return Vec3.ZERO;}

    /**
     * Height always scales Y; width scales Z for faces on the X axis and X otherwise.
     */
    public static void scaleWall(PoseStack p,Direction d,int w,int h){
        if(d.getAxis()==Direction.Axis.X)p.scale(1,h,w); else p.scale(w,h,1);
    }

    @Override public void submit(ItemFrameRenderState state,PoseStack pose,SubmitNodeCollector c,CameraRenderState camera){
        State s=(State)state;
        // Preview paintings skip the frame model; the pose is popped in finally so the scale
        // cannot leak into later rendering.
        if(!s.preview){
            pose.pushPose();
            try{scaleWall(pose,state.direction,s.width,s.height); super.submit(state,pose,c,camera);}
            finally{pose.popPose();}
        }
        if(s.preview||s.frame!=0){
            int color=s.preview?(s.valid?0xFF4BDF78:0xFFEF5555):FrameMaterials.color(s.frame);
            Direction d=state.direction; int w=s.width,h=s.height; boolean ghost=s.preview; int[] px=s.pixels;
            // The lambda captures local copies of the state fields, and the ghost is submitted
            // before the border.
            c.submitCustomGeometry(pose,RenderTypes.debugQuads(),(p,v)->{
                if(ghost&&px!=null)WallGeometry.ghost(p,v,d,w,h,px); WallGeometry.border(p,v,d,w,h,color);
            });
        }
    }
}
