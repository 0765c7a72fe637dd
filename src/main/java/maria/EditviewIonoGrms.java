/*
 * Shows one day's 24 hourly grams for a station, one at a time chosen by the picture button, and
 * runs edits on them from button presses. readHourFile loads the day through the shared
 * GramFileHandler and places the buttons beside the grams. paint copies the picture button's value
 * into currentImage before drawing. Most edit buttons ask theBincHandler to change the current
 * hour, then reread that hour's gram and restamp it with setVariables. Pushed picture records pile
 * up on a stack that savePictToFile writes out and then empties.
 */
package maria;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.IOException;
import java.io.StringWriter;

import steam.ChMouseDown;
import steam.chActionDown;
import steam.steamButton;
import steam.steamIntButton;

/****
* 
* Displays and edits the gramfiles of one day for a station,
* one gramfile per hour.
*
*****/

public class EditviewIonoGrms extends steamButton implements ChMouseDown {
    
    /**
     * Stays null in this class; the station subclasses copy their static handler into it. paint
     * and most edit buttons call it, so it must be set before the panel is painted.
     */
    BincHandler theBincHandler = null;
    /**
     * Static, so one reader is shared by every instance, including the subclasses.
     */
    static  GramFileHandler gramFileHandler;
    /**** one gramfile per hour ****/
    ViewGram viewGram[] = new ViewGram[100];
    /**** stack of pictures to push on storage ****/
    int stackPictForFile[][] = new int[100][5];
    /**
     * Runs parallel to stackPictForFile: column 0 holds the station name and column 1 the gram's
     * simple class name.
     */
    String myStringStack[][] = new String[100][2];
    /**
     * Added to the hour by stepDown and substitute, reset to 0 after a substitute, and drawn under
     * the substitute button.
     */
    int stepOffset = 0;
    /**** num of selected gramfile to view * * * * **/
    steamIntButton pictureNumBut = null;
    /**** button to run the files ***/
    steamButton runBut; 
    /**** button to add one cow on the rose ******/
    steamButton addCowBut;
    steamButton addManyCowsBut;
    steamButton undoBut;
    steamButton shiftBut;
    steamButton shiftAccBut;
    steamButton saveMapBut;
    steamButton popBut;
    steamButton pushBut;
    steamButton savePushPictBut;
    steamIntButton parameterBut;
    steamButton stepUpBut;
    steamButton stepDownBut;
    steamButton setZeroBut;
    steamButton substituteBut;
    public Applet theApplet;
    
    /**
     * Starts at -1 until the first paint. chMouseDown and move index viewGram with it, so they
     * depend on paint having synced it from the picture button.
     */
    int currentImage = -1;
    
    public Component theUser;
    int lastX =0;
    int lastY = 0;
    public int numGrams = 24;
    int pictureStackPos = -1;
    /**
     * After readHourFile this is a multiple of 24, and hour i of the day is myHour + i.
     */
    long myHour; // first hour of the day
    String stationName = "";
     
    /**
     * True when the next addingCows press starts a range, false when it ends one.
     */
    boolean cowTest = true;
    long startCowHour = 0L;
    long untilCowHour = 0L;
    int latestYear;
    int latestMonth;
    int latestDay;
    int latestHour;
     
    public EditviewIonoGrms () {
    }
    
    /**
     * Most positions here are provisional, because readHourFile moves the buttons beside the
     * loaded gram. Each action button gets a chActionDown model bound to this panel, so its press
     * reaches chMouseDown.
     */
    public EditviewIonoGrms (String N, int X, int Y,int DX, int DY) {
	name = N;
	x = X;
 	y = Y;
	dx = DX;
	dy = DY;
	addButton(runBut = new steamButton("run",x + 20 , 20 ,30,20));
	runBut.theModel = new chActionDown(this);
	
	addButton(addCowBut = new steamButton("addCow",x + 350 , 20 ,40,20));
	addCowBut.theModel = new chActionDown(this);
	
	addButton(addManyCowsBut = new steamButton("addingCows",x + 300, 40 , 60, 20));
	addManyCowsBut.theModel = new chActionDown(this);
	
	addButton(shiftAccBut= new steamButton("shiftAcc",x + 350, 20 ,30,20));
	shiftAccBut.theModel = new chActionDown(this);
	
	addButton(shiftBut= new steamButton("shift",x + 350, 20 ,40,20));
	shiftBut.theModel = new chActionDown(this);
	
	// Its value, limited to -20..20, is the amount passed to the shift and shiftAcc edits. Unlike
	// the action buttons, it gets no chActionDown model.
	addButton(parameterBut = new steamIntButton ("parameter",x + 350 +30,20 , 120, 20,null));
	parameterBut.max = 20;
	parameterBut.min = -20;
	
	
	addButton(undoBut = new steamButton("undo",x + 350, 20 ,25, 20));
	undoBut.theModel = new chActionDown(this);
	
	addButton(saveMapBut = new steamButton("saveMap",x + 500, 20 ,30,20));
	saveMapBut.theModel = new chActionDown(this);
	
	addButton(popBut = new steamButton("pop",x + 350, 40 ,20,20));
	popBut.theModel = new chActionDown(this);
	
	addButton(pushBut = new steamButton("pushOnStack",x + 520, 40 ,60,20));
	pushBut.theModel = new chActionDown(this);
	
	addButton(savePushPictBut = new steamButton("seePushedPict",x + 520, 40 ,80,20));
	savePushPictBut.theModel = new chActionDown(this);
	
	
	addButton(pictureNumBut = new steamIntButton("picture",x + 70, y + dy + 5 , 200, 20,null));
	pictureNumBut.max = numGrams-1;
	pictureNumBut.min = 0;
	
	addButton(stepUpBut= new steamButton("stepUp",x + 450, 40 ,30,20));
	stepUpBut.theModel = new chActionDown(this);
	
	addButton(stepDownBut= new steamButton("stepDown",x + 350, 40 ,40,20));
	stepDownBut.theModel = new chActionDown(this);
	
	addButton(setZeroBut= new steamButton("setZero",x + 500, 40 ,30,20));
	setZeroBut.theModel = new chActionDown(this);
	
	addButton(substituteBut= new steamButton("substitute",x + 520, 40 ,40,20));
	substituteBut.theModel = new chActionDown(this);
	
    }
    
    /**
     * In this class no offset is kept, and getOffset is 0, so setZero, stepUp and stepDown reread
     * with offset 0. The Kiruna, Uppsala and Lycksele subclasses override all three methods with a
     * counter.
     */
    void incOffset(int nr) { // used with Kiruna,Uppsala, Lycksele
    }
    
    int getOffset() {
	return 0; // dummy used when uninteresting
    }
    
    void setOffset(int offst) {// dummy
    }
    
    /**
     * The stored date is stamped onto each gram by readHourFile and setVariables and saved with
     * each pushed picture. It must be set before readHourFile to show up there.
     */
    public void setCurrTime(int curYear,int curMonth,int curDay,int curHour) {
	latestYear = curYear;
	latestMonth = curMonth;
	latestDay = curDay;
	latestHour = curHour;
    }
    
    public void chMouseMove(Graphics g , steamButton B) {
    }
    
    /**
     * Dispatches on the pressed button, and each branch clears B.active when it is done. Edits
     * target hour myHour + currentImage, and that hour's gram is then reread so the view shows the
     * changed data.
     */
    public void chMouseDown(Graphics g , steamButton B) {
	
	if (B == popBut) {
	    theBincHandler.pop(myHour + currentImage);
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage, stationName);
	    setVariables();
	    B.active = false;
	} else if (B == pushBut) {
	    // The stack stops growing at index 99, so later pushes overwrite row 99.
	    if (pictureStackPos < 99) {
		pictureStackPos++;
		System.out.println("pictureStackPos " + pictureStackPos);
	    }
	    

	    myStringStack[pictureStackPos][0] = stationName;
	    // getClass().toString() yields "class maria.Name". Dropping the first 12 characters, the
	    // length of "class maria.", leaves Name.
	    myStringStack[pictureStackPos][1] = viewGram[currentImage].getClass().toString().substring(12);
	    stackPictForFile[pictureStackPos][0] = (int)myHour + currentImage;
	    stackPictForFile[pictureStackPos][1] = currentImage;
	    stackPictForFile[pictureStackPos][2] = latestDay;
	    stackPictForFile[pictureStackPos][3] = latestMonth;
	    stackPictForFile[pictureStackPos][4] = latestYear; 
	    B.active = false;
	} else if (B == savePushPictBut) {
	    System.out.println("savePushPictBut");
	    savePictToFile();
	    B.active = false;
	} else if (B == setZeroBut) {
	    setOffset(0);
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage, stationName,getOffset());
	    setVariables();
	    B.active = false;
	} else if (B == stepUpBut) {
	    // The offset is changed first so that getOffset hands the new value to the reread.
	    incOffset(1);
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage, stationName,getOffset());
	    setVariables();
	    B.active = false;
	} else if (B == stepDownBut) {
	    incOffset(-1);
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage + stepOffset, stationName,getOffset());
	    setVariables();
	    B.active = false;
	} else if (B == substituteBut) {
	    theBincHandler.substitute(myHour + currentImage, stepOffset);
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage + stepOffset, stationName);
	    setVariables();
	    stepOffset = 0;
	    B.active = false;
	}  
	/**** run through the pictures *****/
	  else if (B == runBut) {
	    
	    // Eleven passes in all, each painting the day's 24 grams in turn.
	    for(int q = 0; q < 10; q++) {
		for(int step = 0;step < 24; step++) {
		    viewGram[step].paint(g);
		}
	      }  
	  	for(int step = 0;step < 24; step++) {
		    viewGram[step].paint(g);
		}
	    B.active = false;
        }
	  else if (B == addCowBut) {
	      theBincHandler.addCow(myHour + currentImage);
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage, stationName);
	    setVariables();
	    B.active = false;
	  } 
	  else if (B == undoBut) {
	  theBincHandler.undo();
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage, stationName);
	    setVariables();
	  B.active = false;
	} 
	else if (B == shiftAccBut) {
	    theBincHandler.shiftAccPos(myHour + currentImage, parameterBut.newPrimValue, 0);
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage, stationName); 
	    setVariables();
	     B.active = false;
	 }
	 else if (B == shiftBut) {
	    theBincHandler.shiftPos(myHour + currentImage, parameterBut.newPrimValue, true);
	    viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage, stationName);
	     setVariables();
	     B.active = false;
	 }
	 else if (B == saveMapBut) {
    
	     theBincHandler.saveMap();
	     B.active = false;
	 } else if (B == addManyCowsBut) {
	     System.out.println ("addManyCowsBut");
	     if (cowTest) {
		 startCowHour = myHour + currentImage;
		 cowTest = false;
	     } else {
		 untilCowHour = myHour + currentImage;
		 cowTest = true;
	     } 

	     // untilCowHour stays 0 until an end press, so a start press only records the start and
	     // leaves the button active. It is reset after each range, so the next start press begins a
	     // new range.
	     if (untilCowHour != 0L) {
		 theBincHandler.addManyCows(startCowHour,untilCowHour);
		 untilCowHour = 0L;
		 B.active = false;
	     }
	     viewGram[currentImage] = gramFileHandler.readGramForHourAndStation(theUser,
		myHour + currentImage, stationName);
	     setVariables();
	     

	}
      
    }
    
    /**
     * Places a freshly read gram at this panel's origin and gives it the current date, the same
     * way readHourFile does. Each branch that replaces viewGram[currentImage] calls it right
     * afterwards.
     */
    public void setVariables() {
	viewGram[currentImage].init(theUser,x,y);
	    viewGram[currentImage].hour = latestHour;
	    viewGram[currentImage].day = latestDay;
	    viewGram[currentImage].month = latestMonth;
	    viewGram[currentImage].year = latestYear;
	}
    
    
    
    /**
     * Writes one line per stack row, oldest first: station, class name, absolute hour, index in
     * the day, day, month and year, separated by spaces. It then opens a ShowPictures window,
     * calling init() only after theUser and the static handler are set. Finally it empties the
     * stack, so the next push starts at row 0.
     */
    public void savePictToFile () {
	
	StringWriter stringW = gramFileHandler.getStringWriterForShowPictures();
	
	try { 
	    for (int i = 0; i <= pictureStackPos; i++) {
		stringW.write(myStringStack[i][0] + " ");
		stringW.write(myStringStack[i][1] + " ");
		stringW.write(Integer.toString(stackPictForFile[i][0]));
		for (int j = 1; j < 5; j++) {
		    stringW.write(" " + Integer.toString(stackPictForFile[i][j]));
		}
		stringW.write("\n");
	    }

	    stringW.close();
	}catch (IOException e) {}

	ShowPictures showPictures = new ShowPictures();
	showPictures.setSize(1000,600);
	showPictures.setVisible(true);
	
	showPictures.theUser = theUser;
	ShowPictures.gramFileHandler = gramFileHandler;
	showPictures.setTitle(stationName + " Collected Pictures");
	showPictures.setResizable (true);
	showPictures.init();
	
	pictureStackPos = -1;
	
	
    }
	    
	    
	    
	   
   
    /**
     * Clamps only from above, so a num larger than max selects the last gram. It also clears the
     * stored click, so paint shows no coordinates until the next click.
     */
    public void setCurrentImage(int num) {
	lastX = 0;
	lastY = 0;
	if (num <= pictureNumBut.max) {
	    pictureNumBut.newPrimValue = num;
	} else pictureNumBut.newPrimValue = pictureNumBut.max;
    }
    
    /**
     * paint calls this first, so the other methods act on the selection from the last paint.
     */
    public int currentImage() {
	return currentImage = pictureNumBut.newPrimValue;
    }
    
    
     
    /**
     * Loads hours myHour to myHour + 23 in order. For example, realHour 1000 gives myHour 984, so
     * hours 984 through 1007 are read.
     */
    public void readHourFile (long realHour) { // real hour
	myHour = (realHour/24)*24;
	for (int i = 0; i < 24; i++) {
		
	    viewGram[i] = gramFileHandler.readGramForHourAndStation
		(theUser,myHour + i,stationName);
	    
	    viewGram[i].init(theUser,x,y);
	    viewGram[i].hour = latestHour;
	    viewGram[i].day = latestDay;
	    viewGram[i].month = latestMonth;
	    viewGram[i].year = latestYear;
	    // dx and dy are overwritten on each pass, so the layout ends up based on the last gram
	    // read.
	    dx = viewGram[i].dx;
	    dy = viewGram[i].dy;
	    
	    // When the last gram's height is 136, the panel height becomes 286 instead, which moves
	    // the run and picture buttons down.
	    if (i == 23 && viewGram[23].dy == 136) {
		dy = 286;
	    }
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
	    // shiftBut and parameterBut are placed from the widths of the buttons to their left, so
	    // they follow any change in those widths.
	    shiftBut.x = dx + x + addManyCowsBut.dx + 20;
	    
	    savePushPictBut.y = y + 110;
	    savePushPictBut.x = dx + x + 60;
	    
	    parameterBut.y = y + 50;
	    parameterBut.x = shiftBut.x + shiftBut.dx + 20;
	    
	      

	}
    }
    
   
   /**
    * Stores the click relative to the panel, with y counted upward from the bottom edge. For
    * example, y 20, dy 300 and mouseY 120 give lastY 300 - 100 = 200.
    */
   public steamButton click(Graphics g,int mouseX,int mouseY) {	
       lastX = mouseX - x;
       lastY = (dy - (mouseY - y)); 
       return this;
   }
   
    
   
    
  
    
    public steamButton move(Graphics g,int mouseX,int mouseY) {
		if (viewGram[currentImage] != null) {
		    viewGram[currentImage].move(g,mouseX,mouseY);
		}
	return this;
    }
    
    
    
     /**
      * Draws the selected gram, then the last click if lastX is positive, the handler's two
      * positions for the current hour and stepOffset. It restores the caller's color at the end.
      */
     public steamButton paint(Graphics g) {
	 Color theColor = g.getColor();
	 currentImage();
	 if (currentImage < 0) return this;
	
	
		if(viewGram[currentImage] != null) {
		    viewGram[currentImage].paint(g);
		}
			    
	
	
	
	if (lastX > 0) {
	    
	    g.drawString(Integer.toString(lastX) + "," +  Integer.toString(lastY),
		 x + 280, y + dy + 20 + 12);
	}
	
	
	
	g.drawString("posForFilename " + Integer.toString(
	    theBincHandler.posForFilename(myHour + currentImage)),x+dx + 10 ,y + 20);
	
	g.drawString("posForPicture " + Integer.toString(
	    theBincHandler.posForPicture(myHour + currentImage)),x+dx + 115 ,y + 20);

	
	
	
	g.drawString(Integer.toString(stepOffset), substituteBut.x,substituteBut.y+20+15);
	
	
	
	
	 g.setColor(theColor);
	 return this;
     }
    
}
