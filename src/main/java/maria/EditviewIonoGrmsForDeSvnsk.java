/*
 * Variant for De Svnsk data. It loads a whole day with one call to the GramFileHandler, applies
 * the day's scaled parameters to each ionogram, and shows the grams with only push, picture and
 * save buttons.
 */
package maria;

import ionograms.scaledParametersForADay;

import java.awt.Color;
import java.awt.Graphics;

import steam.chActionDown;
import steam.steamButton;
import steam.steamIntButton;

/****** 

Special one for De Svnsk data.
Displays the 24 ionograms of a day.

*******/

public class EditviewIonoGrmsForDeSvnsk extends EditviewIonoGrms {
    
    public EditviewIonoGrmsForDeSvnsk() {}
    
    /**
     * Relies on the implicit no-argument superclass constructor, so the other edit buttons are
     * never created. This class's readHourFile and paint touch only the three buttons made here.
     */
    public EditviewIonoGrmsForDeSvnsk(String N, int X, int Y,int DX, int DY) {
	name = N;
	x = X;
 	y = Y;
	dx = DX;
	dy = DY;
	
	
	addButton(pushBut = new steamButton("pushOnStack",x , y + dy + 5 ,60,20));
	pushBut.theModel = new chActionDown(this);
	
	addButton(pictureNumBut = new steamIntButton("picture",x + 70, y + dy + 5 , 200, 20,null));
	pictureNumBut.max = numGrams-1;
	pictureNumBut.min = 0;
	      
	addButton(savePushPictBut = new steamButton("savePushPictToFile",x + 280, y + dy + 5 ,80,20));
	savePushPictBut.theModel = new chActionDown(this);
	
    }

    public void readHourFile (long realHour) { // real hour
	
	System.out.println("in DeSvnsk");
	myHour = (realHour/24)*24;
	System.out.println("myHour myRealHour " + myHour + " " + realHour);
	// Replaces the whole viewGram array with the handler's array of 24 ViewGramDeSvnsk entries, null
	// for the hours that could not be read; those are skipped here as paint and move skip them.
	viewGram = gramFileHandler.readGramsDeSvnskForHourAndStation
	    (theUser,myHour,stationName);
	// The day's scaled values are matched to each gram by its index i, the hour within the day.
	scaledParametersForADay scaledDeSvnsk = gramFileHandler.readScaledDeSvnskForDayAndStation
	    (theUser,myHour,stationName);
	for (int i = 0; i < 24; i++) {
	    if (viewGram[i] != null)
		scaledDeSvnsk.upDateIonogram(((ViewGramDeSvnsk)viewGram[i]).theIonogram,i);
	}

	if ( viewGram != null) {
	    for (int i = 0; i < 24; i++) {
	    	if (viewGram[i] == null) continue;
	    	viewGram[i].init(theUser,x,y);
		viewGram[i].hour = latestHour;
		viewGram[i].day = latestDay;
		viewGram[i].month = latestMonth;
		viewGram[i].year = latestYear;
	    	// Layout follows the size of the last non-null gram, and all three buttons sit in one
	    	// row just below it.
	    	dx = viewGram[i].dx;
	    	dy = viewGram[i].dy;
	    
	    	pictureNumBut.y = y + dy + 1;
	    
		pushBut.y = y + dy + 1;
		savePushPictBut.y = y + dy + 1;
	    }
	}
    }
    
    
      public steamButton move(Graphics g,int mouseX,int mouseY) {
	  // Records the pointer position in the inherited xnow and ynow before forwarding the move.
	  xnow = mouseX;
	  ynow = mouseY;
	  if (viewGram[currentImage] != null) {
	      viewGram[currentImage].move(g,mouseX,mouseY);
	  }
	  return this;
      }
    

     /**
      * Leaves out the click coordinates, the handler positions and stepOffset that the base paint
      * draws.
      */
     public steamButton paint(Graphics g) {
	 Color theColor = g.getColor();
	 currentImage();
	 if (currentImage < 0) return this;
	 if(viewGram[currentImage] != null) {
	     viewGram[currentImage].paint(g);
	 }
	 g.setColor(theColor);
	 return this;
     }
     
}
