package steam;

import java.awt.Graphics;

public class steamMatrixButton extends steamButton implements ChIntValue {
   public char newValue;
   public int place; // the place whose char changed
   public String chars[]; // the characters we paint
   public int numStrings; // the number of the actual strings
   public int min;
   public int max=100;

    public steamMatrixButton(){}
    public steamMatrixButton(String s,int x1, int y1, int dx1, int dy1){
        name=s; x=x1; y=y1; dx=dx1; dy=dy1; numStrings=1;
    }

    public steamButton paint(Graphics g) {
        // paint in color BackColor the rectangle will turn it on.
        int i,j;
        String rep="r";
        g.setColor(backColor);
        g.fillRect(x, y, dx, 16);
        g.setColor(myColor);
        g.drawString(name,x, y);
        g.drawRect(x,y,dx,dy);
        for (i=0;i<numStrings;i++)
            for (j=0;j<chars[i].length();j++)
                g.drawString(rep.replace('r',chars[i].charAt(j)),x+i*dx/numStrings+5,y+j*dy/chars[0].length()+20);
        return this;
    }

    public int value(){return 0;}

    public steamButton click(Graphics G,int x, int y){
        hasChanged = true;
        // Column index: dx=100, numStrings=4 and 30 px in give column 1. paint puts row j's
        // baseline at 20 + j*dy/length, so a row reaches up from its baseline to the one above;
        // clicks above the first baseline or below the last pick the first or last row.
        place=(x- this.x)*numStrings/dx;
        newValue=chars[place].charAt(Math.max(0,Math.min(chars[0].length()-1,
            ((y- this.y-20)*chars[0].length()+dy)/dy)));
        doAction(G);
        return this;
    }


}
