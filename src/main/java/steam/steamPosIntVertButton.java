/*
 * Stores a click's offset inside the button and paints a horizontal marker at that height beside a
 * left edge line.
 */
package steam;

import java.awt.Graphics;

public class steamPosIntVertButton extends steamButton {
    public int posX; 
    public int posY;

    public steamPosIntVertButton(){}
    public steamPosIntVertButton(String s, int x1, int y1, int dx1, int dy1){
        name=s; x=x1; y=y1; dx=dx1; dy=dy1;
    }

    public steamButton click(Graphics G, int x, int y){
        // Only posY places the marker: a click at y+12 draws it 12 pixels down.
        posX=x- this.x;
        posY=y- this.y;
        doAction(G);
        return this;
    }

    public steamButton paint(Graphics g) {
        super.paint(g);
        g.drawLine(x,y+posY,x+dx,y+posY) ;
        g.drawLine(x,y,x,y+dy) ;
        return this;
    }
    
}
