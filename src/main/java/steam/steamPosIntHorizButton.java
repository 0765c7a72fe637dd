/*
 * Records a click's offset inside the button and paints a vertical marker at that horizontal
 * offset above a bottom baseline.
 */
package steam;

import java.awt.Graphics;

public class steamPosIntHorizButton extends steamButton  {
    public int posX; 
    public int posY;

    public steamPosIntHorizButton(String s,int x1, int y1, int dx1, int dy1){
        name=s; x=x1; y=y1; dx=dx1; dy=dy1;
    }

    public steamButton click(Graphics G,int x, int y){
        // A click at x+25 stores posX 25 before theModel runs.
        posX=x- this.x;
        posY=y- this.y;
        doAction(G);
        return this;
    }

    public steamButton paint(Graphics g) {
        super.paint(g);
        g.drawLine(x+posX,y,x+posX,y+dy) ;
        g.drawLine(x,y+dy,x+dx,y+dy) ;
        return this;
    }
    
}
