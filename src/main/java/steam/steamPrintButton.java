package steam;

import java.awt.Graphics;

/**
 * A click hands this button to its printable, which prints and turns the button off again.
 */
public class steamPrintButton extends steamButton {
    ChPrintable thePrintable;

    public steamPrintButton(String s,int x1, int y1, int dx1, int dy1, ChPrintable thePrintable1){
        name=s; x=x1; y=y1; dx=dx1; dy=dy1; thePrintable=thePrintable1;
    }

    public steamButton click(Graphics G,int x, int y){
        hasChanged = true;
        thePrintable.chPrint(G,this);
        return this;
    }
}
