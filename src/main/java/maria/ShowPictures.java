/*
 * A frame that lays out ionogram views and text fields on one sheet for viewing and printing. init
 * hangs every control on the root button mySign, then getFileParam loads one view per line of text
 * taken from the shared file handler. Mouse and key events go to the root's check methods, and the
 * frame repaints through an offscreen image. The print button writes the sheet as PostScript to a
 * file from the handler. The static gramFileHandler must be set before init runs.
 */
package maria;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import steam.ChChanged;
import steam.ChMouseDown;
import steam.ChMouseMove;
import steam.ChPrintable;
import steam.alphaButton;
import steam.chActionDown;
import steam.postScriptGraphicsString;
import steam.steamButton;
import steam.steamPrintButton;

public class ShowPictures  extends Frame implements Runnable
  ,MouseMotionListener
  ,MouseListener
   ,KeyListener,ChChanged
    ,ChMouseDown, ChMouseMove,ChPrintable
  {
	/**
	 * Offscreen image, re-created in paint whenever the frame size changes.
	 */
	Image buffer=null;
	int bW=0;
	int bH=0;
	int numIonoGram = 0;
	alphaButton mySign;
	alphaButton otherSign;
	 long myRealHour;
	 String stationName = "";
	   String aFileName = "";
       int hour;
       int day;
       int month;
       int year;
       int x,y;
	 String theClass = "";
	 /**
	  * Room for 100 views; numIonoGram counts the filled slots from the start.
	  */
	 ViewGram theGrms[] = new ViewGram[100];
	  static GramFileHandler gramFileHandler ;
       /**
        * chPrint returns early while this is shorter than 2 characters; its initial value has
        * length 4, so the check passes.
        */
       String inPutString = "mmmm";
       int lastPrintLength;
	  steamPrintButton printButton;
     /**
      * Static, so the count of print runs is shared by all frames.
      */
     static int fileNumber = 1;
     public Component theUser;
     /**
      * Ten editable text fields; the first has the other nine as dependents.
      */
     steamButton[] textButtons = new steamButton[10];
     steamButton dragButton;
     steamButton popButton;
     steamButton masterGramButton;
     public void init() {
            this.addMouseMotionListener(this);
            this.addMouseListener(this);
            this.addKeyListener(this);
       		// Root of the button tree; paintAll and the check methods reach every control added
       		// under it.
       		mySign = new alphaButton("",20,500,50,20); // signature button
       		mySign.scaleX = 20.;
       		mySign.scaleY = 30.;
       		mySign.theText = "anna berg";
       		// The second signature is hung under the root. The root's chActionDown model routes
       		// its clicks to chMouseDown.
       		mySign.addButton(otherSign = new alphaButton("",20,mySign.y+20,50,20));       		mySign.theModel = new chActionDown(this);
       		otherSign.scaleX = 20.;
       		otherSign.scaleY = 30.;
       		otherSign.theText = "karin lund";
   
         	// Zero-size container for ViewGramPicture views and popped views; paintDirect paints
         	// it with paintAllClean.
         	masterGramButton = new steamButton("",0,0,0,0);
       		mySign.addButton(masterGramButton);

            printButton = new steamPrintButton("skriv ut",920,50,40,20,this);
       		mySign.addButton(printButton);       		
       		
            dragButton = new steamButton("lock",800,50,40,20);
       		mySign.addButton(dragButton);
       		dragButton.activeMyColor = Color.red;
       		dragButton.theModel = new chActionDown(this);
       		
       		
       		
            popButton = new steamButton("pop",870,50,30,20);
       		mySign.addButton(popButton);
       		popButton.theModel = new chActionDown(this);
       		
    		printButton.backColor = Color.lightGray;
       		printButton.myColor = Color.white;
            printButton.activeMyColor = Color.red;
            // Makes the views opened below cascade from offset 10.
            gramFileHandler.setPosForPict(10);
            
            

          	// Must run after masterGramButton and dragButton exist, since the loaded views are
          	// attached to them.
          	getFileParam();

						for(int ipos = 0;ipos < 10;ipos++){

							// Fields stack 15 pixels apart from y 80: 80, 95, up to 215.
							textButtons[ipos] = new steamButton("",800,80+15*ipos,40,20);
				       		mySign.addButton(textButtons[ipos]);       		
				       		textButtons[ipos].activeMyColor = Color.red;
				       		textButtons[ipos].draggable = dragButton;
				       		
						}

						for(int ipos = 1;ipos < 10;ipos++){
				       		
				       		textButtons[0].addDependent(textButtons[ipos]);
				       		
						}

        	getGraphics();

      }
  /**
   * Each line holds, separated by whitespace: station, class name, absolute hour, hour, day, month
   * and year. A missing token, an unknown class name or a null view throws, which stops the loop.
   * numIonoGram then counts only the lines that finished.
   */
  public void getFileParam(){
	  int i = 0;
  	StringReader theReader = gramFileHandler.getStringReaderForShowPictures();
       if(theReader != null){

       try{

      	BufferedReader aReader = new BufferedReader(theReader);
      	String aLine = "";

   		while((aLine = aReader.readLine()) != null){
   	          StringTokenizer stringTok = new StringTokenizer(aLine);
   			  stationName = stringTok.nextToken();
   			  theClass = stringTok.nextToken();
   			  
   	          myRealHour = Long.parseLong(stringTok.nextToken());
	          hour = Integer.parseInt(stringTok.nextToken());

			  day = Integer.parseInt(stringTok.nextToken());
   			  month = Integer.parseInt(stringTok.nextToken());
   			  year = Integer.parseInt(stringTok.nextToken());
   			  if(theClass.equals("ViewGramPicture")){
   				  masterGramButton.addButton(theGrms[i] = gramFileHandler.readGramForHourAndStation(this, myRealHour,stationName));
   				  theGrms[i].owner = masterGramButton;
   				  
   			  }
   			  else if(theClass.equals("ViewGramDeSvnsk")){
   				  // All 24 hourly views of the day are built, but only the one at index hour is
   				  // kept; an hour outside 0..23 throws.
   				  ViewGramDeSvnsk oClockGrms[] = gramFileHandler.readGramsDeSvnskForHourAndStation(this, myRealHour, stationName);
   				  theGrms[i] = oClockGrms[hour];
   				  mySign.addButton(theGrms[i]);
   			  }
   	          theGrms[i].init();
   	          theGrms[i].hour = hour;
   	          theGrms[i].day = day;
   	          theGrms[i].month = month;
   	          theGrms[i].year = year;
   	          theGrms[i].draggable = dragButton;
			i++;

   		}
   		aReader.close();
   		
       }

       catch(Exception e){
   	       System.out.println(e.toString());
   	       }
       }
	    numIonoGram = i;

  }

  /**
   * Draws the sheet into a PostScript string, shifted, scaled and rotated 90 degrees; bW 1000 and
   * bH 800 give scales 0.634 and 0.742. An early return skips the fileNumber increment and the
   * button reset.
   */
  public void chPrint(Graphics g,steamButton button){
      DataOutputStream aStream;
      try{
      aStream = gramFileHandler.getStreamForPrintPictures();
      if(inPutString.length() < 2)
        return;
	postScriptGraphicsString gs = new postScriptGraphicsString(g);

	
	button.paint(g);
	g.drawString("printing",printButton.x,printButton.y+30);
	  gs.init();

      gs.translate(50,-50);
      gs.scale(507./bH,742./bW);
      gs.rotate(90);
         System.out.println("aStream ");
	      paintDirect(gs);
      
	  // The length is taken before dispose.
	  lastPrintLength = gs.buffer.length();
	  gs.dispose();
	  aStream.writeBytes(gs.buffer.toString());

      aStream.close();
      }
      catch (SecurityException s){
      System.out.println("EXC SEC "+s.toString());

      }
      catch (IOException e){
        System.out.println("EXC2 "+e.toString());
      }
      fileNumber++;
      button.active = false;
        button.paint(g);

    }
    public void chMouseMove(Graphics g,steamButton button){}
    /**
     * pop moves the top of the shared ViewGram stack into the container while slots remain. An
     * active lock button re-attaches dragButton to every field and view. A click on the root turns
     * the lock off.
     */
    public void chMouseDown(Graphics g,steamButton button){
  	  if(button == popButton){
  		  if(ViewGram.posStack  >= 0 && numIonoGram < theGrms.length){
  		     // Takes the top of the shared ViewGram stack while posStack is at least 0 and one of
  		     // the 100 slots of theGrms is free.
  		     theGrms[numIonoGram++] = ViewGram.stack[ViewGram.posStack--];
  		     masterGramButton.addButton(theGrms[numIonoGram-1]);
  		     theGrms[numIonoGram-1].owner = masterGramButton;
  		     theGrms[numIonoGram-1].theUser = this;
  		     theGrms[numIonoGram-1].draggable = dragButton;
  		  }
  		  
  	  }
  	  else if(button == dragButton){
  		  if(button.active){
  			  for(int i = 0;i < 10;i++){
  				  textButtons[i].draggable = dragButton;
  			  }
  			  for(int i = 0;i < numIonoGram;i++){
  				  theGrms[i].draggable = dragButton;
  			  }
  		  }
  	  }
  	  else if(button == mySign){
  		  dragButton.active = false;
  		  
  	  }
    }
    /**
     * Always reports a change, so every check repaints.
     */
    public boolean hasChanged(int x,int y){
      return true;
    }
 	public void run() {}
    public void start() {}
    public void stop() {}
    public void mousePressed(MouseEvent evt) {}
    public void mouseReleased(MouseEvent evt) {}
    public void mouseEntered(MouseEvent evt) {}
    public void mouseExited(MouseEvent evt) {}
    /**
     * Drag and click both let the root dispatch to all controls, then repaint the whole frame.
     */
    public void mouseDragged(MouseEvent evt){
    Graphics g = getGraphics();
    int x = evt.getX();
    int y = evt.getY();
    mySign.checkAllForDrag(g,x,y);
    paint(g);
    g.dispose();
    }
    public void mouseClicked(MouseEvent evt) {
    Graphics g = getGraphics();
    int x = evt.getX();
    int y = evt.getY();
    mySign.checkAllForClick(g,x,y);
    paint(g);
    g.dispose();
    }
    public void keyPressed(KeyEvent evt) {}
    /**
     * Typed keys go to the active text field with the highest index. Backspace (8) removes the
     * last character, newline (10) is ignored, and any other char is cut to one byte, so only its
     * low 8 bits are kept.
     */
    public void keyTyped(KeyEvent evt){
  	  steamButton textButton = null;
  	  for(int i = 0;i < 10;i++){
  		  if(textButtons[i].active){
  			  	textButton = textButtons[i];
  		  }
  	  }
  	  if(textButton == null)
  		  return;
  	  char ch = evt.getKeyChar();
  	  System.out.println("key "+(int)ch);
  	  byte[] aKey = new byte[1];
  	  Graphics g= getGraphics();
  	  aKey[0] = (byte)ch;

  	  if(ch == 8){
  		  if(textButton.name.length( ) > 0)
     	      textButton.name = textButton.name.substring(0,textButton.name.length( ) -1);
  	  }
  	  else if(ch != 10){
  	      textButton.name = textButton.name + new String(aKey);
  	  }
      paint(g);
      g.dispose();
    }
    public void keyReleased(KeyEvent evt){}
	public void mouseMoved(MouseEvent evt) {
		Graphics g = getGraphics();
		int x = evt.getX();
		int y = evt.getY();
	    mySign.checkAllForMove(g,x,y);
        g.dispose();

        }

        /**
         * Double buffering: the whole sheet is drawn into buffer, then copied to the screen in one
         * drawImage.
         */
        public void paint(Graphics g) {
        	
        	if(buffer == null || bW != getSize().width || bH != getSize().height){
        	  	  bW = getSize().width;
        	  	  bH = getSize().height;
            	buffer = createImage(bW,bH);
        	}
        	
        	Graphics ba = buffer.getGraphics();
        	ba.setColor(Color.lightGray);
        	ba.fillRect(0,0,bW,bH);
        	ba.setColor(Color.black);
        	mySign.paintAll(ba);
         	g.drawImage(buffer,0,0,this);
        	ba.dispose();

      }
        

    
    /**
     * Used for printing: paints the root, the view container and the text fields. It clears each
     * field's draggable, which stays cleared until an active lock button sets it again in
     * chMouseDown.
     */
    public void  paintDirect(Graphics g){
      	mySign.paint(g);

    	masterGramButton.paintAllClean(g);
	for(int i = 0;i < 10;i++){
		textButtons[i].draggable = null;
		textButtons[i].paint(g);
	}
    }
  }
