/*
 * Applet that sets up the station-map editing screen: init reads page parameters, waits for the
 * year images, may load a MIDI sequence, and builds buttons rooted at mySign with the
 * EditYearPictButton attached last. It then configures the shared GramFileHandler, reading station
 * maps only for start years 1957 and 1976. Mouse clicks and moves are passed to mySign, and paint
 * redraws everything through an off-screen buffer.
 */
package maria;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import steam.ChChanged;
import steam.ChMouseDown;
import steam.ChMouseMove;
import steam.ChPrintable;
import steam.alphaButton;
import steam.steamButton;

public class EditMap extends Applet 
  implements Runnable, MouseMotionListener, MouseListener, 
             KeyListener, ChChanged, ChMouseDown, ChMouseMove, ChPrintable
{
  Applet theApplet = this ;
  Frame theFrame = null ;
  /**
   * Shared handler from GramFileHandler.getInstance, also handed to EditviewIonoGrms by
   * initGramFileHandler.
   */
  GramFileHandler gramFileHandler;
  Image buffer = null, anImage = null, availableImage = null;

  /**
   * Size of the off-screen buffer, compared in paint to detect resizing.
   */
  int bW = 0, bH = 0;
  alphaButton mySign, otherSign;
  long mainMilliSeconds;

  Sequence currentMidSequence;
  Sequencer aSequencer ;

  EditYearPictButton yearBut;
  String param = "";
  String paramAvailable,  paramYearCheck = "";  
  int numGrams = 24;
  String ionogramBase = null, compactBase = null, writeBase = null;

  String paramnumYears = "", paramstartYear = "";
  int startYear = 1975, numYears = 15;

  private int unsigned(byte b) {   
      return (b >= 0) ? b : 256 + b;   
  }    

  /**
   * Falls back to the built-in map names when a parameter is absent, then sets up the handler
   * before asking it to read all three maps.
   */
  void initStationMaps() {
    param = theApplet.getParameter("mapFileK");
    String mapFileK = (param != null) ? param : "kirunamap";
    param = theApplet.getParameter("mapFileL");
    String mapFileL = (param != null) ? param : "lyckselemap";
    param = theApplet.getParameter("mapFileU");
    String mapFileU = (param != null) ? param : "uppsalamap";

    //  Open the binc files
    initGramFileHandler();
    gramFileHandler.readBinc(mapFileK, mapFileL, mapFileU);
  }

  /**
   * Must run after init has read the three base parameters, since they are passed on here and stay
   * null when not given.
   */
  void initGramFileHandler() {
    GramFileHandler oldHandler = gramFileHandler;
    
    
    // First check if the object already has been allocated.
    gramFileHandler = GramFileHandler.getInstance();
    gramFileHandler.theApplet = this;
    EditviewIonoGrms.gramFileHandler = gramFileHandler;
    // Any value of fromTheNet, even an empty one, turns the flag on; when it is absent the flag
    // keeps whatever value the handler already had.
    if ( (theApplet.getParameter("fromTheNet")) != null)   
      gramFileHandler.fromTheNet = true ;
 
    gramFileHandler.setIonogramBase( ionogramBase);
    gramFileHandler.setCompactBase( compactBase);
    gramFileHandler.setWriteBase( writeBase);
  } 
  
  public void init() {
    addMouseMotionListener(this);
    addMouseListener(this);
    addKeyListener(this);
    System.out.println("init starts");

    param = getParameter("writeBase");
    if (param != null) writeBase = param;

    param = getParameter("ionogramBase");
    if (param != null) ionogramBase = param;
    param = getParameter("compactBase");
    if (param != null) compactBase = param;

    if (theApplet != null) {
      try { 
        MediaTracker tracker =  new MediaTracker(this);
        // A non-numeric numGrams throws into the outer catch, which skips the remaining
        // parameters, the images and the music.
        param = getParameter("numGrams");
        if (param != null)           
          numGrams =  Integer.parseInt(param) ;

        param = getParameter("yearPict");
        paramAvailable = getParameter("yearPictAvailable") ;

        paramstartYear = getParameter("startYear");
        if (paramstartYear != null)  
          startYear = Integer.parseInt(paramstartYear);

        paramnumYears = getParameter("numYears");  
        if (paramnumYears != null)  
          numYears = Integer.parseInt(paramnumYears);

        if (param != null) { 
          anImage = getImage(new URL(getDocumentBase(), param));
          tracker.addImage(anImage, 1);
        }

        if (paramAvailable != null) { 
          availableImage = getImage(new URL(getDocumentBase(), paramAvailable));
          tracker.addImage(availableImage, 2);
        }      

        // Blocks until both images are loaded so getWidth and getHeight below return real sizes
        // instead of -1.
        tracker.waitForAll();

        String music = getParameter("music");
        // If the sequence or sequencer fails, aSequencer stays null and is passed on as null to
        // yearBut.
        if (music != null) {
          try {
            currentMidSequence = MidiSystem.getSequence(new URL(getDocumentBase(), music));
            Sequencer sequencer = MidiSystem.getSequencer();
            sequencer.open();
            sequencer.setSequence(currentMidSequence);
            aSequencer = sequencer;
          }
          catch (Exception e) {
            System.out.println("noSequencer " + e.toString());
          }
        }

      }        
      catch (Exception e) {
        System.out.println("noImage");
      }
    }

    // The signature buttons sit 30 pixels below the bottom of the year image.
    mySign = new alphaButton("", 550, anImage.getHeight(this) + 30, 50, 20);
    mySign.scaleX = 20;
    mySign.scaleY = 30;
    mySign.theText = "alex berg";
    mySign.addButton (otherSign = new alphaButton("", 550, mySign.y + 20, 50, 20));
    otherSign.scaleX = 20;
    otherSign.scaleY = 30;
    otherSign.theText = "kim dahl";
    // Only these two start years read the station maps; other years get the handler configured
    // without maps.
    if (startYear == 1957 || startYear == 1976) initStationMaps(); else
      initGramFileHandler();

    // The year button covers the year image's full size at offset 10,10 and is attached to mySign,
    // which receives the click, move and paint calls.
    mySign.addButton (yearBut = new EditYearPictButton("theYears", 10, 10, 
      anImage.getWidth(this), anImage.getHeight(this)));

    yearBut.numGrams = numGrams;
    yearBut.backColor = Color.lightGray;
    yearBut.myColor = Color.red;
    yearBut.theUser = this;
    yearBut.theApplet = theApplet;
    yearBut.setAvailableImage(availableImage);
    yearBut.setImage(anImage);
    yearBut.aSequencer = aSequencer;
    yearBut.startYear = startYear;
    yearBut.numYears = numYears;
    System.out.println("init ready");
  }

  public void chPrint(Graphics g, steamButton theButton)  {
  }

  public void chMouseDown(Graphics g, steamButton theButton)  {    
  }

  public void chMouseMove(Graphics g, steamButton theButton)  {
  }
  
  /**
   * Reports a change for every row and event.
   */
  public boolean hasChanged(int rowNumber, int event) {
    return true;
  }
  public void run() {
  }
  
  
  public void start()  {
  }
  public void stop() {
  }
  
  public void mousePressed(MouseEvent event) {
  }
  public void mouseReleased(MouseEvent event) {
  }
  public void mouseEntered(MouseEvent event) {
  }
  public void mouseExited(MouseEvent event) {
  }
  
  public void mouseDragged(MouseEvent event) {
  }

  /**
   * Each click gets a fresh Graphics, lets the button tree react, repaints the whole applet and
   * then releases the Graphics.
   */
  public void mouseClicked(MouseEvent event) { 
    Graphics g = getGraphics() ;
    int x = event.getX() ;
    int y = event.getY() ;
    mySign.checkAllForClick(g, x, y);
    paint(g);
    g.dispose() ;
  }

  public void keyPressed(KeyEvent e) {
  }
  
  public void keyTyped(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }

  
  public void mouseMoved(MouseEvent event) {
    Graphics g = getGraphics() ;
    int x = event.getX();
    int y = event.getY();
    mySign.checkAllForMove(g, x, y);
    g.dispose() ;
  }

  public void paint(Graphics g) {
    // The buffer is recreated only on the first paint or after the applet's size changes, so
    // ordinary repaints reuse it.
    if (buffer == null || bW != getSize().width || bH != getSize().height) {
      bW = getSize().width;
      bH = getSize().height;
      buffer = createImage(bW, bH);
    }
    Graphics bufferG = buffer.getGraphics();
    bufferG.setColor(Color.lightGray);
    bufferG.fillRect(0, 0, bW, bH);
    bufferG.setColor(Color.black);
    mySign.paintAll(bufferG);
    g.drawImage(buffer, 0, 0, this);
    bufferG.dispose() ;
  }
}
