/*
 * A full-screen menu laid over a CanvasScreen, showing one of three pages chosen when it is built.
 * Page 0 lists every PixelTools tool, page 1 toggles drawing options held on the parent and its
 * document, and page 2 offers import, export and save actions plus links to sub-screens. Buttons
 * that change an option rebuild the page so their labels show the new value; the others return to
 * the parent or open another screen. Closing always returns to the parent, and the game is not
 * paused.
 */
package studio.lorritra.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import studio.lorritra.client.art.PixelTools;

/** Paged panel of drawing tools, drawing options and canvas actions. */
public final class StudioPanel extends Screen {
    private final CanvasScreen parent; private final int page;
    StudioPanel(CanvasScreen parent,int page){super(Component.literal("Studio tools"));this.parent=parent;this.page=page;}
    /**
     * Places buttons in two columns (even index left, odd right), rows 25 apart from y=38, each
     * column at most 145 wide; with width 400, w=145 and index 3 lands at x=200-145-3+151=203,
     * y=63.
     */
    private void add(int index,String label,Runnable action){
        int w=Math.min(145,(width-30)/2);int x=width/2-w-3+(index%2)*(w+6);int y=38+(index/2)*25;
        addRenderableWidget(Button.builder(Component.literal(label),b->action.run()).bounds(x,y,w,20).build());
    }
    @Override protected void init(){
        // Buttons follow enum declaration order, so adding a tool shifts the positions of later
        // ones.
        if(page==0){int i=0;for(PixelTools.Tool tool:PixelTools.Tool.values())add(i++,tool.name().replace('_',' '),()->{parent.selectTool(tool);onClose();});}
        if(page==1){
            add(0,"Mirror X: "+parent.document.mirrorX,()->{parent.document.mirrorX=!parent.document.mirrorX;refresh();});
            add(1,"Mirror Y: "+parent.document.mirrorY,()->{parent.document.mirrorY=!parent.document.mirrorY;refresh();});
            add(2,"Grid: "+parent.document.grid,()->{parent.document.grid=!parent.document.grid;refresh();});
            // Snap cycles 1, 4, 8, back to 1; any other value jumps to 1.
            add(3,"Snap: "+parent.document.snap,()->{parent.document.snap=parent.document.snap==1?4:parent.document.snap==4?8:1;refresh();});
            // The palette label indexes a three-entry array, so parent.preset must stay within
            // 0..2 or building this page throws.
            add(4,"Zoom: "+parent.zoom+"x",()->{parent.changeZoom();refresh();});add(5,"Palette: "+new String[]{"Default","Grayscale","Retro 8"}[parent.preset],()->{parent.cyclePalette();refresh();}); add(6,"Reset pan",()->{parent.panX=parent.panY=0;onClose();});
        }
        // Indices set grid slots, not call order: "Clear active layer" is added last but takes
        // slot 8, between the catalogue and size buttons.
        if(page==2){add(0,"Import PNG / JPEG",()->{onClose();parent.pickImage();});add(1,"Fit / centre crop",()->{parent.toggleCrop();onClose();});add(2,"Export PNG",()->{parent.exportImage();onClose();});add(3,"Save editable project",()->{parent.saveProject(false);onClose();});add(4,"Layers",()->minecraft.setScreenAndShow(new LayerScreen(parent)));add(5,"Preview / wall",()->minecraft.setScreenAndShow(new PaintingPreview(parent)));add(6,parent.tier.canExchange()?"Draw to Get Item":"Get Item: locked",()->{onClose();parent.finder(false);});add(7,"Browse catalogue",()->parent.finder(true));add(9,"Painting size",()->minecraft.setScreenAndShow(new PaintingSizeScreen(parent)));add(10,"Display / access",()->minecraft.setScreenAndShow(new PaintingOptionsScreen(parent)));add(11,"Animation",()->minecraft.setScreenAndShow(new AnimationScreen(parent)));add(12,"Minecraft paintings",()->minecraft.setScreenAndShow(new MinecraftPaintingsScreen(parent)));add(13,"Server art gallery",()->minecraft.setScreenAndShow(new ServerGalleryScreen(parent)));add(8,"Clear active layer",()->{parent.clearLayer();onClose();});}
        addRenderableWidget(Button.builder(Component.literal("Back to drawing"),b->onClose()).bounds(width/2-70,height-28,140,20).build());
    }
    /**
     * refresh clears and reruns init so toggled labels are redrawn with current values.
     */
    private void refresh(){clearWidgets();init();}@Override public void onClose(){minecraft.setScreenAndShow(parent);}@Override public boolean isPauseScreen(){return false;}
    /**
     * The shift-drag and middle-drag hint is drawn only on the options page.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g,int x,int y,float t){g.fill(0,0,width,height,0xFF181C26);g.centeredText(font,page==0?"Drawing tools":page==1?"Drawing options":"Canvas Studio+",width/2,12,0xFFF5DDAA);if(page==1)g.centeredText(font,"Shift-drag: constrain line / square / circle. Middle-drag: pan.",width/2,height-48,0xFFBEC8D8);super.extractRenderState(g,x,y,t);}    
}
