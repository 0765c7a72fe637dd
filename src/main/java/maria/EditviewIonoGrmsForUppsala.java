/*
 * Keeps a real offset counter for the step and zero buttons and copies the static bincHandler into
 * theBincHandler at construction. Its paint just delegates to the base class.
 */
package maria;

import java.awt.Graphics;

import steam.steamButton;

public class EditviewIonoGrmsForUppsala extends EditviewIonoGrms {
   
    static BincHandler bincHandler;
    
    int offSet = 0;
    void incOffset(int nr) {
	offSet += nr;
    }

    int getOffset() {
	return offSet;
    }
    
    void setOffset(int offSet) {
	this.offSet = offSet;
    }

    public EditviewIonoGrmsForUppsala(String N, int X, int Y,int DX, int DY) {
	
	super(N,X,Y,DX,DY);
	theBincHandler = bincHandler;
	
    }
    
    
   
    
     public steamButton paint(Graphics g) {
	 super.paint(g);
	 
	 return this;
     }
    
}
