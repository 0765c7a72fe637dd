/*
 * Shows a month-by-hour image and, on a click, reads the clicked row's hourly values from its
 * pixels and opens an ionogram viewer at that hour. The image has 24 hour columns of 10 pixels and
 * one 10-pixel row per month, drawn 20 pixels below the button's top. click works out the hour,
 * month and year from the pointer, samples the row into foF2, hPrimF and muf, checks the date and
 * builds theGrms on first use for the station chosen by myIndex and beginYear. paint draws the
 * image, a cross on the chosen cell and the three decoded curves, taking the hour back from
 * theViewer so the cross follows the viewer. latestDay, startMonth and startYear must be set
 * before a click.
 */
package maria;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.PixelGrabber;

import steam.steamButton;

public class EditMonthButton extends steamButton {

  Image theImage;
  EditviewIonoGrms theGrms;
  public int parentX, parentY;

  int latestX, latestY;
  public int placeForIonogramY = 0;
  /**
   * Hour values decoded from the clicked row; only the first 24 slots are filled or drawn.
   */
  int[] foF2 = new int[744];
  int[] hPrimF = new int[744];
  int[] muf = new int[744];

	public EditviewIonoGrms theViewer =null;

  public Component theUser;
  public Applet theApplet;
  public int startMonth, startYear;

  /**
   * -1 means no hour is chosen, which keeps paint from drawing the cross and curves.
   */
  int latestHour = -1;
  int latestDay = -1;
  int latestMonth = -1;
  int latestYear = -1;

public int numGrams = 24;


/**
 * Result of the last date check; false makes click stop before opening a viewer and makes paint
 * show the invalid-date text.
 */
boolean myDateTest = true;
CheckDate checkDates = new CheckDate();
/**
 * Station slot 0, 1 or 2, choosing which viewer click builds.
 */
public int myIndex = 0;
long myOtherHour = 0L;
int beginYear;

public EditMonthButton(String s, int x, int y, int dx, int dy) {
  name = s;
  this.x = x;
  this.y = y;
  this.dx = dx;
  this.dy = dy;
}

private int unsigned(byte b) {
  if (b >= 0) return b;
  else return 256 + b;
}

/**
 * Clearing latestHour hides the cross and curves until a click or the viewer picks an hour again.
 */
public void setImage(Image anImage) {

  latestHour = -1;
  theImage = anImage;
}

public steamButton click(Graphics g, int mx, int my) {

  int pixels[] = new int[240];
  active = false;

  // The top 20 pixels are the caption strip above the image, so clicks there are ignored.
  if (my-y < 20) return this;

  latestX = mx - x;
  latestY = my - y;
  latestHour = latestX/10;
  // Rows count months onward from startMonth and wrap into later years: with startMonth 11 and
  // startYear 2000, latestY 45 gives row 2, month (10+2)%12+1 = 1 and year 2000+12/12 = 2001.
  latestMonth = (startMonth-1 +(latestY-20)/10) % 12 + 1; 
  latestYear = startYear + (startMonth-1 + (my-y-20)/10)/12;

	// Grabs one 240-pixel line, 4 pixels into the clicked row, so each hour is sampled at offset 4
	// of its 10-pixel cell.
	PixelGrabber pg = new PixelGrabber(theImage, 0, ((latestY-20)/10)*10+4, 240, 1, pixels, 0, 240);
	try {
  	pg.grabPixels();
	} catch ( InterruptedException e ) {
  	System.err.println("interrupted waiting for pixels!");
	}
  // each pixel packs foF2, hPrimF and MUF into its red, green and blue bytes
  for(int o = 0; o<24; ++o) {
    foF2[o]  = (pixels[4+o*10]>>16)&0xff;
    hPrimF[o] = (pixels[4+o*10]>>8)&0xff;
    muf[o]   = pixels[4+o*10]&0xff;
  }

  myDateTest = checkDates.testDate(latestYear,latestMonth,latestDay);

	if (!myDateTest) return this;

  long seconds = checkDates.setSeconds(latestYear,latestMonth,latestDay,latestHour);

  // The viewer is built once and reused; later clicks only reconfigure it.
  if (theGrms == null) {
    // From 1990 on, one viewer class serves all three stations by name; earlier years use a class
    // per station, placed from the click's x rather than the button's.
    if (beginYear >= 1990) {
       if (myIndex == 0) 
         addButton(theGrms = new EditviewIonoGrmsForDeSvnsk("kiruna",x+dx+10,y+ 5,800, 800));
       if (myIndex == 1) 
         addButton(theGrms = new EditviewIonoGrmsForDeSvnsk("lycksele",x+dx+10,95+200,800, 800));
       if (myIndex == 2) 
         addButton(theGrms = new EditviewIonoGrmsForDeSvnsk("uppsala",x+dx+10,175+410,800, 800));
    } else { 
       if (myIndex == 0) 
         addButton(theGrms = 
           new EditviewIonoGrmsForKiruna("theGrmsK",mx+dx+10,y+ 5,800, 800));
       if (myIndex == 1) 
         addButton(theGrms =
           new EditviewIonoGrmsForLycksele("theGrmsL",mx+dx+10,95+240,800, 800));
       if (myIndex == 2) 
         addButton(theGrms =
           new EditviewIonoGrmsForUppsala("theGrmsU",mx+dx+10,175+330,800, 800));
    }
  } 

  theGrms.theUser = theUser;
  theGrms.theApplet = theApplet;
  theGrms.numGrams = numGrams;

  // Sets the viewer's hour, time and station before reading the hour file for the computed
  // seconds.
  theGrms.currentImage = 0;
  theGrms.setCurrentImage(latestHour);
  theGrms.setCurrTime(latestYear,latestMonth,latestDay,latestHour);
	theGrms.stationName = name;
  theGrms.readHourFile(seconds);

	theGrms.stepOffset = 0;
	// Keeping the viewer lets paint follow the hour shown there.
	theViewer = theGrms;
  return this;
}

public steamButton move(Graphics g, int mx, int my) {

  // Clears a 130 by 12 strip under the button, then writes the hovered hour, day, month and year
  // using the same row arithmetic as click.
  g.setColor(backColor);
  g.fillRect(x,y+dy,130,12);

  g.setColor(myColor);
  g.drawString("time:"+Integer.toString((mx - x)/10)+" "+
      Integer.toString(latestDay)+" "+
      Integer.toString( ((startMonth-1+(my-y-20)/10) %12) +1 )+" "+
      Integer.toString(startYear + (startMonth-1+(my-y-20)/10)/12),x,y+dy+12);

  return this;
}

public steamButton paint(Graphics g) {

	super.paint(g);

	if (theImage == null) return this;

  Color oldColor = g.getColor();

  g.drawImage(theImage, x, y+20, theUser);
  if (theViewer != null) {
    // The viewer's current image index is taken as the hour, so the cross moves when the viewer
    // steps.
    latestHour = theViewer.currentImage();
		latestX = latestHour * 10;
  }

  if (!myDateTest) 
    g.drawString("Not a valid date: "+
      Integer.toString(latestDay)+" "+
      Integer.toString(latestMonth)+" "+
      Integer.toString(latestYear),x+50,y+14);

  if ( (latestHour >= 0) & (myDateTest) ) {
    g.setColor(myColor);
    g.drawString("cross time:"+Integer.toString(latestHour)+" "+
      Integer.toString(latestDay)+" "+
      Integer.toString(latestMonth)+" "+
      Integer.toString(latestYear),x+100,y+12);
    // Two diagonals form an X over the 10-pixel cell under the pointer, snapped to the grid.
    g.drawLine(x+(latestX/10)*10,y+(latestY/10)*10,x+(latestX/10)*10+10,y+(latestY/10)*10+10);
    g.drawLine(x+(latestX/10)*10,y+(latestY/10)*10+10,x+(latestX/10)*10+10,y+(latestY/10)*10);

    g.setColor(Color.white);
    // The white line at offset 4 marks the pixel line the values were sampled from.
    g.drawLine(x,y+(latestY/10)*10+4,x+dx,y+(latestY/10)*10+4);

    for (int j = 0; j<24; ++j) {

      g.setColor(Color.red);
      // Each value is divided by 10 and drawn up from the baseline y+dy+28, one 10-pixel segment
      // per hour; a value of 255 rises 25 pixels.
      g.drawLine(x+j*10,y+dy+2+26-foF2[j]/10,x+j*10+10,y+dy+2+26-foF2[j]/10); 

      g.setColor(Color.green);
      g.drawLine(x+j*10,y+dy+2+26-hPrimF[j]/10,x+j*10+10,y+dy+2+26-hPrimF[j]/10); 

      g.setColor(Color.blue);
      g.drawLine(x+j*10,y+dy+2+26-muf[j]/10,x+j*10+10,y+dy+2+26-muf[j]/10); 
    }

		Color myYellow = new Color(150,255,100);

		g.setColor(Color.red);
		g.drawString("Red:foF2",x,y+dy+50);
		g.setColor(myYellow);
		g.drawString("Green:hPrimF",x+60,y+dy+50);
		g.setColor(Color.blue);
		g.drawString("Blue:MUF",x+140,y+dy+50);

  }

  g.setColor(oldColor);
  return this;

}

}
