/*
 * Keeps a real offset counter for the setZero, stepUp and stepDown buttons, and copies the static
 * bincHandler into theBincHandler at construction.
 */
package maria;

public class EditviewIonoGrmsForKiruna extends EditviewIonoGrms {
   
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

    public EditviewIonoGrmsForKiruna(String N, int X, int Y,int DX, int DY) {
	
	super(N,X,Y,DX,DY);
	theBincHandler = bincHandler;
	
    }
    
}
