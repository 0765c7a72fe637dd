package steam;

import java.awt.Graphics;

/**
 * Chooses a whole number between min and max by where a click falls across the button's width.
 */
public class steamIntButton extends steamButton implements ChIntValue {
    public int min=0,max=100;
    public int newPrimValue;

    public steamIntButton(String s,int x1, int y1, int dx1, int dy1, doingAction theModel1){
        name=s; x=x1; y=y1; dx=dx1; dy=dy1; theModel=theModel1;
    }

    public int value(){return newPrimValue;}

    public steamButton click(Graphics G,int x, int y){
        hasChanged = true;
        // Each of the max-min+1 values gets an equal share of the width.
        newPrimValue=min+((max-min+1)*(x-this.x))/dx;
        if (newPrimValue<min) newPrimValue=min; else if (newPrimValue>max) newPrimValue=max;
        doAction(G);
        return this;
    }

    public steamButton paint(Graphics g) {
        g.setColor(backColor);
        g.fillRect(x, y, dx, 18);
        g.setColor(myColor);
        g.drawString(name+":"+newPrimValue,x, y+15);
        return this;
    }
}
