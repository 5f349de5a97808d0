/*
 * Emits flat coloured quads in the plane of a wall face, used for frame borders and for the
 * translucent preview of unsaved art. Coordinates are local: x runs along the face's
 * counter-clockwise direction, y is vertical, and depth is an offset along the face normal.
 */
package studio.lorritra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Direction;

/** Shared orientation maths for exact wall rendering and the unsaved preview. */
final class WallGeometry {
    private WallGeometry() {}

    /**
     * Writes the corners in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1).
     */
    static void quad(PoseStack.Pose pose, VertexConsumer out, Direction face, float x0, float y0, float x1, float y1, float depth, int color) {
        Direction r=face.getCounterClockWise();
        vertex(pose,out,r,face,x0,y0,depth,color); vertex(pose,out,r,face,x1,y0,depth,color);
        vertex(pose,out,r,face,x1,y1,depth,color); vertex(pose,out,r,face,x0,y1,depth,color);
    }
    private static void vertex(PoseStack.Pose p,VertexConsumer v,Direction r,Direction f,float x,float y,float z,int c){
        v.addVertex(p,r.getStepX()*x+f.getStepX()*z,y,r.getStepZ()*x+f.getStepZ()*z).setColor(c);
    }
    /**
     * Scales each RGB channel and keeps alpha; for example 0x80 at 1.2 gives 153 (0x99), while
     * 0xFF is capped at 255.
     */
    static int shade(int c,float amount){return (c&0xFF000000)
            |Math.min(255,(int)(((c>>16)&255)*amount))<<16
            |Math.min(255,(int)(((c>>8)&255)*amount))<<8
            |Math.min(255,(int)((c&255)*amount));}

    /**
     * Four strips one sixteenth thick: darkened bottom, brightened top, slightly darkened left and
     * unchanged right, set a little deeper than the ghost pixels.
     */
    static void border(PoseStack.Pose pose,VertexConsumer out,Direction face,int width,int height,int color){
        float x=width/2.0F,y=height/2.0F,t=1/16.0F,d=-0.021F;
        quad(pose,out,face,-x,-y,x,-y+t,d,shade(color,.65F));quad(pose,out,face,-x,y-t,x,y,d,shade(color,1.2F));
        quad(pose,out,face,-x,-y+t,-x+t,y-t,d,shade(color,.8F));quad(pose,out,face,x-t,-y+t,x,y-t,d,color);
    }

    /**
     * Expects a 32x32 row-major array with row 0 at the top; fully transparent pixels are skipped,
     * and the rest are redrawn at alpha 0x77.
     */
    static void ghost(PoseStack.Pose pose,VertexConsumer out,Direction face,int width,int height,int[] c){
        int s=32;float stepX=(float)width/s,stepY=(float)height/s;
        for(int y=0;y<s;y++)for(int x=0;x<s;x++){int col=c[y*s+x];if(col>>>24==0)continue;
            float left=-width/2.0F+x*stepX,top=height/2.0F-y*stepY;
            quad(pose,out,face,left,top-stepY,left+stepX,top,-.018F,(col&0xFFFFFF)|0x77000000);}
    }
}
