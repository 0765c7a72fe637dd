/*
 * Keeps the same counter-based offset for the step and zero buttons, and copies the BincHandler
 * from a static field at construction. Its own readHourFile lays out the buttons like the base
 * one, but without the base height case for the last gram, and it prints the hours it works from.
 */
package maria;

import java.awt.Graphics;

import steam.steamButton;

public class EditviewIonoGrmsForLycksele extends EditviewIonoGrms {
    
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

    public EditviewIonoGrmsForLycksele(String N, int X, int Y,int DX, int DY) {
	super(N,X,Y,DX,DY);
	// Copies the reference current at construction, so bincHandler must be assigned before the
	// panel is created.
	theBincHandler = bincHandler;
    }
    
     public void readHourFile (long realHour) { // real hour
	// Rounds down to the first hour of the day before the 24 grams are loaded.
	myHour = (realHour/24)*24;

	System.out.println("myHour myRealHour " + myHour + " " + realHour);
	for (int i = 0; i < 24; i++) {
		
	    viewGram[i] = gramFileHandler.readGramForHourAndStation
		(theUser,myHour + i,stationName);
	    
	    viewGram[i].init(theUser,x,y);
	    viewGram[i].hour = latestHour;
	    viewGram[i].day = latestDay;
	    viewGram[i].month = latestMonth;
	    viewGram[i].year = latestYear;
	    dx = viewGram[i].dx;
	    dy = viewGram[i].dy;
	    
	    runBut.y = dy + y + 5;
	    pictureNumBut.y = dy + y + 5;
	    
	    addCowBut.y = y + 30;
	    addCowBut.x = dx + x + 10;
	    shiftAccBut.y = y + 30;
	    shiftAccBut.x = dx + x + 60;
	    undoBut.y = y + 30;
	    undoBut.x = dx + x + 110;
	    saveMapBut.y = y + 30;
	    saveMapBut.x = dx + x + 170;
	    popBut.y = y + 30;
	    popBut.x = dx + x + 140;
	    pushBut.y = y + 130;
	    pushBut.x = dx + x + 60;
	    
	    
	    
	    
	    
	    
	    stepUpBut.y = y + 70;
	    stepUpBut.x = dx + x + 70;
	    stepDownBut.y = y + 70;
	    stepDownBut.x = dx + x + 10;
	    setZeroBut.y = y + 70;
	    setZeroBut.x = dx + x + 130;
	    substituteBut.y = y + 90;
	    substituteBut.x = dx + x + 10;
	    
	    addManyCowsBut.y = y + 50;
	    addManyCowsBut.x = dx + x + 10;
	    shiftBut.y = y + 50;
	    shiftBut.x = dx + x + addManyCowsBut.dx + 20;
	    
	    savePushPictBut.y = y + 110;
	    savePushPictBut.x = dx + x + 60;
	    
	    parameterBut.y = y + 50;
	    parameterBut.x = shiftBut.x + shiftBut.dx + 20;
	    
	      

	}
     }
	
    
     public steamButton paint(Graphics g) {
	 // Only delegates to the base paint.
	 super.paint(g);
	
	 return this;
     }
    
}
