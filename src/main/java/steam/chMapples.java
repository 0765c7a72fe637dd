/*
 * Hosts an array of child applets and shows one at a time. The init, start and stop lifecycle
 * calls go to every child, while input and painting go only to the child at index pos. Escape (key
 * 27) cycles to the next child; any other key goes to the current child, and every key press
 * repaints. When theApplets is null, each handler does nothing beyond returning true.
 */
package steam;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;

public class chMapples extends Applet implements ChMouseDown,ChMouseMove
{
 public Applet[] theApplets;
 public Applet curApplet;
 /**
  * pos indexes the child that receives input and painting; it starts at 0.
  */
 int pos,lastKey;
 
 public void chMouseDown (Graphics g,steamButton sb){}
 public void chMouseMove (Graphics g,steamButton sb){}
 
 public
 void init()
 {
  if (theApplets!=null)
  {
   for(int i=0;i<theApplets.length;i++)
   {
    theApplets[i].init();
   }
  }
 }
 public 
 void start()
 {
  if (theApplets!=null)
  {
   for(int i=0;i<theApplets.length;i++)
   {
    theApplets[i].start();
   }
  }
 }
 public 
 void stop()
 {
  if (theApplets!=null)
  {
   for(int i=0;i<theApplets.length;i++)
   {
    theApplets[i].stop();
   }
  }
 }
 public boolean keyDown(Event e, int key)
 {
  if (theApplets!=null)  
  {
   if (key==27)
   {
    pos++;
    // The modulo wraps the index, so with three children pos goes 0, 1, 2, 0.
    pos%=theApplets.length;
    curApplet=theApplets[pos];
   }
   else
   {
    theApplets[pos].keyDown(e,key);
   }
  }
  // The repaint goes through this applet's own Graphics, which is disposed afterwards.
  Graphics g=getGraphics();
  paint(g);
  g.dispose();
  return true;
 }
 public boolean mouseDown(Event e, int x,int y)
 {
  if (theApplets!=null)
  {
   theApplets[pos].mouseDown(e,x,y);
  }
  return true;
 }
 public boolean mouseDrag(Event e, int x,int y)
 {
  if (theApplets!=null)
  {
   theApplets[pos].mouseDrag(e,x,y);
  }
  return true;
 }
 public boolean mouseUp(Event e, int x,int y)
 {
  if (theApplets!=null)
  {
   theApplets[pos].mouseUp(e,x,y);
  }
  return true;
 }
 public boolean mouseMove(Event e, int x,int y)
 {
  if (theApplets!=null)
  {
   theApplets[pos].mouseMove(e,x,y);
  }
  return true;
 }
 public void paint(Graphics g)
 {
  if (theApplets!=null)
  {
   theApplets[pos].paint(g);
  }
 }
}
