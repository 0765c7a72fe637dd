/*
 * Shows a yearly overview image for three stations, in which each pixel column is an hour inside a
 * 24-pixel day column and each row is a month, and turns hovering and clicking into a chosen
 * station, day, month and year. move decodes the pointer into those fields and sets placeOk. click
 * then creates or updates that station's EditMonthButton and calls grabSomeMonth, which copies the
 * 24-by-13 patch under the pointer into a 240-by-120 image, scaling each pixel to a 10-pixel cell,
 * and passes it to that button. The left and right margins start or stop aSequencer when one is
 * set, and avaBut chooses which image paint shows.
 */
package maria;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.sound.midi.Sequencer;

import steam.steamAltNameButton;
import steam.steamButton;

public class EditYearPictButton extends steamButton {

  public int startYear;
  /**
   * One month view per station, created on the first click for that station.
   */
  EditMonthButton[] monthBut = new EditMonthButton[3];

  int posInMonth, posInYear, year;
  int numYears, indexStations, latestMonth, lastX, lastY;

  String latestStaion = "";
  String[] stations = {"kiruna","lycksele","uppsala"};
  /**
   * Set by move only when the pointer is on a month row; click does nothing without it.
   */
  boolean placeOk = false;

	steamAltNameButton avaBut;

  Image miniImage = null;
  Image theImage;
  Image availableImage;
  
  public Component theUser;
  public Applet theApplet;

  int latestDay = -1;
  int latestMiniDay = -1;
  int latestYear = -1;
  int lastMiniX = 0;
  int lastMiniY = 0;

	public Sequencer  aSequencer;

	public int numGrams = 24;

  String latestStation = "";

public EditYearPictButton(String s, int x, int y, int dx, int dy) {
  name = s;
  this.x = x;
  this.y = y;
  this.dx = dx;
  this.dy = dy;

	addButton( avaBut = 
	new steamAltNameButton("look at available pictures",10, this.dy+70, 100, 20,"look at evaluated data"));
}

void grabSomeMonth(int index) {

  int i,j,k,o;
	int pixels[] = new int[312];
	int miniImageArray[] = new  int[240*120];
	// Image column (latestDay-1)*24+10 matches the screen offset of 11 used in move, because the
	// image is drawn one pixel in; the 13 rows span twelve months plus the blank row between
	// years.
	PixelGrabber pg = new PixelGrabber(theImage, (latestDay-1)*24+10, lastY, 24, 13, pixels, 0, 24);
	try {
  	pg.grabPixels();
	} catch ( InterruptedException e ) {
  	System.err.println("interrupted waiting for pixels!");
	}

  // k is the row at which the year wraps; that row of the source is skipped
  k=(12-latestMonth+1)%12;
  // For latestMonth 1, k is 0 and the rows already run January to December; for latestMonth 5, k
  // is 8, so May to December fill rows 0 to 7, source row 8 is the gap, and January to April fill
  // rows 8 to 11.
  if(k==0) {
    // Each source pixel is spread into a 10 by 10 block, giving the 24-column, 12-row grid of
    // 10-pixel cells that EditMonthButton reads.
    for(j = 0; j<24; ++j)
      for(i = 1; i<13; ++i)
        for(o=0; o<10; ++o)
        for(int o2 = 0; o2<10; ++o2)
          miniImageArray[240*(i-1)*10+240*o+o2+j*10] = pixels[j + (i-1)*24];
  } else {
    for(j = 0; j<24; ++j)
      for(i = 0; i<k; ++i)
        for(o=0; o<10; ++o)
        for(int o2 = 0; o2<10; ++o2)
          miniImageArray[240*i*10+240*o+o2+j*10] = pixels[j + i*24];
    for(j = 0; j<24; ++j)
      for(i = k+1; i<13; ++i)
        for(o=0; o<10; ++o)
        for(int o2 = 0; o2<10; ++o2)
          miniImageArray[240*(i-1)*10+240*o+o2+j*10] = pixels[j + i*24];
  }

	// The availability patch sets only the centre pixel (5,5) of each cell, leaving offset 4,
	// where EditMonthButton samples values, unchanged.
	PixelGrabber pg2 = new PixelGrabber(availableImage,(latestDay-1)*24+10, lastY, 24, 13, pixels, 0, 24);
	try {
  	pg2.grabPixels();
	} catch ( InterruptedException e ) {
  	System.err.println("interrupted waiting for pixels!");
	}

  if(k==0) {
    for(j = 0; j<24; ++j)
      for(i = 1; i<13; ++i)
          miniImageArray[240*(i-1)*10+240*5+j*10+5] = pixels[j + (i-1)*24];
  } else {
    for(j = 0; j<24; ++j)
      for(i = 0; i<k; ++i)
          miniImageArray[240*i*10+240*5+j*10+5] = pixels[j + i*24];
    for(j = 0; j<24; ++j)
      for(i = k+1; i<13; ++i)
          miniImageArray[240*(i-1)*10+240*5+j*10+5] = pixels[j + i*24];
  }

  // A red line across the top of row k marks where the year changes; when k is 0 it lies on the
  // first row.
  for(j = 0; j<240; ++j)
    miniImageArray[240*k*10 + j] = 0xFFFF0000;

	// Waits until the memory image is built before handing it on.
	MediaTracker mt = new MediaTracker(theUser);
	MemoryImageSource ms = new MemoryImageSource(240,120,miniImageArray, 0, 240);
  miniImage = theUser.createImage(ms);
	mt.addImage(miniImage,0);
	try {
 		mt.waitForAll();
	} catch (Exception e) {}

  // parentX and parentY record the grabbed patch so paint can outline it.
  monthBut[index].parentX = ((lastX-11)/24)*24;
  monthBut[index].parentY = lastY;
  monthBut[index].setImage(miniImage);
}

/**
 * Sizes the button to the image plus a one-pixel border on each side; AWT's getWidth and getHeight
 * return -1 while the size is not yet known.
 */
public void setImage(Image anImage) {

  theImage = anImage;
  dx = theImage.getWidth(theUser)+2;
  dy = theImage.getHeight(theUser)+2;
}

public void setAvailableImage(Image anImage) {

  availableImage = anImage;
  dx = availableImage.getWidth(theUser)+2;
  dy = availableImage.getHeight(theUser)+2;
}

public steamButton click(Graphics g, int mx, int my) {

  active = false;

/*
If the mouse is in the place of the sound control
*/
  lastX = mx - x;
  lastY = my - y;

  // Clicks above the image or beyond its right edge are ignored.
  if (  ((lastY <1) | ( lastX > dx) ) ) return this;

	// The 11-pixel left margin holds the play control, drawn as a filled circle in paint; only
	// rows 92 to 103 react.
	if (lastX < 11) {
  	if ((lastY > 91) & (lastY < 104) & (aSequencer != null)) aSequencer.start(); 
		return this;
	}

	// The 24-pixel right margin holds the stop control, beside the ring drawn in paint.
	if (lastX > dx-24) {
  	if ((lastY > 91) & (lastY < 104) & (aSequencer != null)) aSequencer.stop(); 
		return this;
	}


  if (!placeOk) return this;

  // Month views stack 195 pixels apart to the right of this image, one per station.
  if (monthBut[indexStations] == null) {
    addButton(monthBut[indexStations] =
    new EditMonthButton("startDate",x + dx + 10, y+indexStations*195, 240, 140));
  }

	monthBut[indexStations].latestDay = latestDay;

	monthBut[indexStations].myIndex = indexStations;

	monthBut[indexStations].numGrams = numGrams;

  monthBut[indexStations].backColor = Color.lightGray;
  monthBut[indexStations].myColor = Color.red;
  monthBut[indexStations].theUser = theUser;
  monthBut[indexStations].theApplet = theApplet;
  monthBut[indexStations].placeForIonogramY = y;
  monthBut[indexStations].name = latestStation;
  monthBut[indexStations].startMonth = latestMonth;
  // startYear of the month view is the clicked year, while beginYear keeps this overview's first
  // year, which picks the viewer class there.
  monthBut[indexStations].startYear = year+startYear;
  monthBut[indexStations].beginYear = startYear;

  grabSomeMonth(indexStations);

  return this;
}

public steamButton move(Graphics g, int mx, int my) {

	lastX = mx - x;
	lastY = my - y;

	if (  ((lastY <1) | ( lastX > dx) ) ) return this;

  placeOk = false;
  lastY = my-y;
  // Each station block is 1+13*numYears+4 pixels: one top line, 13 rows per year and 4 padding
  // rows. With numYears 2 the block is 31, so lastY 50 gives block 1 (lycksele), posInYear 19,
  // month row 18%13 = 5 (June) and year 18/13 = 1.
  posInYear = lastY % (1+13*numYears + 1 + 3);

  if ( 
		 (posInYear >= (1+13*numYears)) |
     (posInYear < 1)
     ) return this;
    posInMonth = (posInYear - 1) % 13;
    // Row 12 of each year is the gap between years.
    if (posInMonth == 12) return this;

    year = (posInYear - 1)/13;
    indexStations = lastY/(1+13*numYears + 1 + 3);
    latestStation = stations[indexStations];
    latestMonth = posInMonth+1;

    // Days are 24-pixel columns after an 11-pixel margin; lastX 60 gives (60-11)/24+1 = 3.
    latestDay=(lastX-11)/24+1;
    latestYear=(year+startYear);

  	g.setColor(backColor);
  	g.fillRect(x,y+dy,200,36);

  	g.setColor(myColor);
  	g.drawString("date:"+
     	Integer.toString((mx - x-11)/24+1)+" "+
     	Integer.toString(latestMonth)+" "+
     	Integer.toString(latestYear) + " "+ latestStation,x,y+dy+20+12);

    placeOk = true;
    return this;
}

public steamButton paint(Graphics g) {

  Color oldColor = g.getColor();

	// An active avaBut shows the availability image instead of the data image.
	if (avaBut.active) {
		if (availableImage != null) g.drawImage(availableImage,x+1,y+1,theUser);
	} else {
		if (theImage != null) g.drawImage(theImage,x+1,y+1,theUser);
	}

  g.setColor(myColor);

	// The play and stop markers are drawn only when a sequencer is set, inside the rows that click
	// tests.
	if (aSequencer != null) {
  	g.fillOval(x+1,y+3+91,8,8);
  	g.drawOval(x+dx-10,y+3+91,8,8);
	}

  // Outlines, for each station with a month view, the 24-by-13 patch that view was built from, in
  // screen coordinates.
  for(int ii = 0; ii<3; ++ii)
    if (monthBut[ii] != null)
      g.drawRect(monthBut[ii].parentX+x+11-1,monthBut[ii].parentY+y-1,26,14);
  g.drawString("date:"+
  Integer.toString(latestDay)+" "+
    Integer.toString(latestMonth)+" "+
    Integer.toString(latestYear)+
    " "+latestStation,x,y+dy+20+32);

  g.setColor(oldColor);
  return this;

}

}
