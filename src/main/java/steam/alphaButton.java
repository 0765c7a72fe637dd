/*
 * Renders text as smoothed strokes. Each lowercase letter or digit is looked up as a list of
 * control points, measured in 1/256 of a character cell. Each point is run through a two-stage
 * follow filter that yields ten samples per point, and the samples are scaled by scaleX and scaleY
 * and placed from the button's bottom-left corner (x, y+dy). paintText draws the samples as line
 * segments, while savePoints runs the same pass but records them into points, which asArray
 * returns. Both passes reset dx to the measured text width. Clicks in the right two thirds of the
 * button step currentInspectLink through a linked list, marking each linked button's draggable.
 */
package steam;

import java.awt.Graphics;

public class alphaButton extends steamButton
{
 /**
  * Text that paint and asArray lay out; both call length() on it, so it must be assigned before
  * either runs.
  */
 public  String     theText;
 /**
  * One row per letter 'a' to 'z', indexed by ch-97, each holding up to 15 (x,y) control points; a
  * point whose x is 0 ends the letter's list.
  */
 int[][][] alphabet={
  {{80,116},{120,130},{118,130},{94,122},{68,85},{80,65},{110,91},{122,130},{120,128},{110,84},{115,66},{0,0},{0,0},{0,0},{0,0}},
  {{85,124},{134,175},{142,210},{135,210},{105,150},{80,80},{92,65},{118,80},{123,118},{120,117},{130,95},{0,0},{0,0},{0,0},{0,0}},
  {{76,118},{108,130},{125,125},{120,128},{100,125},{76,105},{85,68},{130,75},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{71,115},{108,130},{120,125},{118,127},{100,130},{75,100},{80,66},{104,70},{115,94},{130,140},{150,200},{145,200},{125,160},{115,95},{115,70}},
  {{80,90},{128,108},{128,122},{95,122},{70,90},{82,68},{108,68},{140,83},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{85,94},{140,148},{150,195},{140,195},{110,120},{68,15},{62,0},{110,82},{140,100},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{60,115},{120,130},{125,130},{85,120},{75,68},{95,68},{123,110},{127,120},{84,25},{60,0},{40,0},{70,50},{140,94},{0,0},{0,0}},
  {{77,105},{135,155},{150,195},{140,200},{115,160},{85,70},{80,115},{115,123},{125,115},{110,72},{120,70},{145,90},{0,0},{0,0},{0,0}},
  {{67,92},{95,122},{99,128},{94,107},{88,82},{90,67},{100,67},{135,85},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{68,92},{96,124},{102,130},{87,85},{68,10},{50,10},{52,55},{85,75},{125,92},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{80,100},{127,150},{135,186},{125,186},{105,128},{89,75},{86,65},{95,100},{125,115},{120,112},{105,100},{105,65},{112,65},{140,90},{0,0}},
  {{80,105},{130,155},{150,185},{135,185},{105,140},{85,75},{105,70},{140,90},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{65,115},{75,130},{82,130},{71,68},{71,68},{105,130},{115,130},{100,65},{100,65},{130,130},{140,127},{120,72},{128,70},{145,85},{0,0}},
  {{70,110},{88,130},{95,128},{75,65},{75,65},{118,130},{125,95},{105,75},{115,70},{140,85},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{80,116},{120,130},{118,130},{94,122},{68,85},{80,65},{110,91},{122,130},{120,128},{140,115},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{90,130},{90,130},{75,90},{55,10},{75,90},{90,130},{85,115},{98,128},{115,128},{120,115},{110,80},{105,68},{120,68},{140,90},{0,0}},
  {{65,105},{110,130},{115,130},{60,100},{70,75},{90,75},{115,120},{120,125},{75,40},{60,0},{65,10},{50,15},{55,13},{80,40},{105,70}},
  {{70,90},{95,125},{98,130},{98,120},{105,122},{103,117},{85,80},{88,68},{100,68},{128,80},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{75,95},{105,125},{104,130},{100,125},{120,115},{123,100},{110,85},{90,70},{85,75},{120,90},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{80,100},{125,160},{140,195},{133,200},{105,140},{88,75},{86,70},{100,110},{103,108},{130,110},{0,0},{0,0},{0,0},{0,0},{0,0}},
  {{63,87},{85,130},{85,120},{80,80},{88,65},{100,70},{123,130},{120,120},{110,70},{115,65},{128,73},{0,0},{0,0},{0,0},{0,0}},
  {{65,90},{95,125},{105,130},{108,125},{90,105},{75,75},{82,65},{95,70},{125,125},{122,130},{118,125},{115,105},{125,100},{0,0},{0,0}},
  {{65,100},{80,128},{88,128},{88,68},{94,68},{105,130},{105,125},{110,70},{115,70},{135,128},{130,128},{125,120},{140,110},{0,0},{0,0}},
  {{80,90},{100,100},{120,125},{125,130},{100,100},{100,100},{85,120},{80,130},{100,100},{115,70},{125,70},{140,85},{0,0},{0,0},{0,0}},
  {{65,110},{76,128},{90,128},{70,70},{90,70},{120,100},{130,128},{124,128},{90,30},{70,1},{50,1},{90,60},{140,100},{0,0},{0,0}},
  {{70,120},{100,130},{125,128},{125,115},{65,70},{70,65},{110,70},{140,80},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}}
 };
 /**
  * Flat table with 30 ints per digit (15 x,y pairs) starting at 30*(ch-'0'), so '2' starts at
  * index 60; an x of 0 ends the digit.
  */
 int figures[]=  {129,115,122,143,101,157,87,143,73,115,80,87,101,66,115,87,129,115,0,0,0,0,0,0,0,0,0,0,0,0,
                   73,115,87,129,101,157,101,66,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
                  115,115,87,108,73,115,80,143,101,157,115,157,115,129,108,115,101,101,87,87,73,73,66,73,101,73,115,66,0,0,
                   73,75,94,68,108,80,115,87,108,119,80,122,87,122,108,129,122,143,108,150,101,157,80,136,0,0,0,0,0,0,
                  129,150,59,94,87,108,115,108,96,101,101,129,101,45,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
                  129,150,101,143,87,150,73,115,87,122,101,129,115,122,122,115,108,101,122,108,108,87,101,73,87,66,80,68,73,75,
                  129,150,115,150,101,157,87,150,73,129,66,115,70,87,73,73,80,70,87,66,101,73,115,87,108,108,101,115,80,101,
                   87,136,94,150,129,150,73,66,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
                  101,115,108,129,115,157,126,154,101,157,89,154,87,157,94,129,115,101,115,87,101,66,87,73,73,73,87,108,101,115,
                   73,66,94,80,108,101,115,115,101,101,87,101,80,108,73,115,80,129,87,143,101,150,115,147,115,129,115,115,0,0};
 /**
  * posPoly counts the samples of the stroke in progress, which are held in currentPolyX/Y as
  * screen coordinates. With ten samples per control point, the 10000 slots bound one stroke at
  * 1000 points. lastSize keeps posPoly as it stood after the final flush of a pass.
  */
 int lastSize,posPoly,currentPolyX[]=new int[10000], currentPolyY[]=new int[10000];
 /**
  * Pixels per character cell. With 20, a letter's 0.4-cell advance is 8 pixels.
  */
 public double scaleX=20;
 public double scaleY=20;
 /**
  * Fraction of the gap to the next control point that d4 moves in each of the ten steps for
  * letters; 0.1 makes d4 land exactly on the point. Digits always use 0.1.
  */
 public double velocity=0.1;
 /**
  * Filled by savePoints with (x,y) pairs relative to the button origin; only the first posPoints
  * rows are used.
  */
 int[][] points=null;
 int posPoints=0;
 
 /**
  * Null when no link is being inspected; otherwise the link whose button currently has draggable
  * set to this.
  */
 linkSteamButton    currentInspectLink=null;
 // internals

 public alphaButton(String m,int _x,int _y,int _dx,int _dy)
 {
  // Only the name and bounds are set; theText stays null until a caller assigns it.
  name=m;
  x=_x; y=_y; dx=_dx; dy=_dy;
 }
 public steamButton paint (Graphics g)
 {
  paintText(g,theText);
  return this;
 }
 public int[][] asArray ()
 {
  // Reruns the layout into points, then copies the used rows. Each returned row is one of points'
  // own two-element rows, replacing the placeholder allocated here.
  savePoints(theText);
  int[][] r=new int[posPoints][1];
  for (int i=0;i<posPoints;i++)
  {
   r[i]=points[i];
  }
  return r;
 }
 void savePoint (int x1,int y1,int x2,int y2)
 {
  // Only the first segment of a pass stores its start point; later calls add just the end point.
  // The result therefore reads as one chained polyline, even across separate strokes.
  if (posPoints==0)
  {
   points[posPoints][0]=x1-x;
   points[posPoints][1]=y1-y;
   posPoints++;
  }
  points[posPoints][0]=x2-x;
  points[posPoints][1]=y2-y;
  posPoints++;
 }
 public 
 steamButton click (Graphics g,int _x,int _y)
 {
  // The button is split into thirds. With dx=90, a click left of x+30 goes to the base class, one
  // between x+30 and x+60 advances the link, and any other click, including one exactly at x+30,
  // ends the inspection.
  if (_x<x+dx/3)
  {
   super.click(g,_x,_y);
  }
  else
  {
   // The first click in the right two thirds starts at the inherited other link instead of
   // stepping.
   if (currentInspectLink==null)
    currentInspectLink=other;
   else
   {
    if ((_x>x+dx/3)&(_x<x+2*dx/3))
    {
     // The previous link's button is released before moving on, so at most one button points back
     // here.
     currentInspectLink.theSteamButton.draggable=null;
     currentInspectLink=currentInspectLink.next;
    }
    else
    {
     currentInspectLink.theSteamButton.draggable=null;
     currentInspectLink=null;
    }
   }
   // After stepping past the last link (next null), no button is marked.
   if (currentInspectLink!=null)
   {
    currentInspectLink.theSteamButton.draggable=this;
   }
   // Setting active makes paintText draw the underline.
   active=true;
  }
  return this;
 }
 private void savePoints(String theText)
 {  
  // Each call starts from a fresh 20000-row buffer, so points from an earlier pass are never mixed
  // in.
  posPoints=0;
  points=new int[20000][2];
  int i,i0,l,k=-1,ch;
  double[] d1=new double[2];
  double[] d2=new double[2];
  double[] d3=new double[2];
  double[] d4=new double[2];
  double[] d5=new double[2];
  double[] d6=new double[2];
  // Pen position in character cells. dx1 grows to the right and dy1 drops by one per line.
  double dx1=0;
  double dy1=0;
  
  // Empty text skips layout entirely, but dx is still set below, to 0.7*scaleX (14 at the default
  // scale).
  if ((l=theText.length())>0)
  {
   posPoly=0;
   // Up is true while the next control point begins a new stroke.
   boolean Up=true;
   for(i0=0;i0<l;i0++)
   {
    // Only 'a' to 'z' count as letters, so capitals fall through as spacing.
    ch=theText.charAt(i0);
    if ((ch>=97)&(ch<=122))
    {
     // letters of a word are joined into one stroke
     for(i=0;(i<15)&&(alphabet[ch-97][i][0]!=0);i++)
     {
      // Control point converted to cells and offset by the pen position.
      d1[0]=alphabet[ch-97][i][0]/256.0+dx1;
      d1[1]=alphabet[ch-97][i][1]/256.0+dy1;
      // At a stroke's first point, all filter state jumps to that point, so d5 is zero and its ten
      // samples sit on the point with no lead-in from the previous stroke.
      if (Up)
      {
       d3[0]=d1[0];
       d3[1]=d1[1];
       Up=false;
       d2[0]=d3[0];
       d2[1]=d3[1];
       d4[0]=d3[0];
       d4[1]=d3[1];
      }
      d5[0]=(d1[0]-d2[0])*velocity;
      d5[1]=(d1[1]-d2[1])*velocity;
      d2[0]=d1[0];
      d2[1]=d1[1];
      // step d4 from the previous point towards d1 and let d3 follow it
      for (k=0;k<10;k++)
      {
       d4[0]+=d5[0];
       d4[1]+=d5[1];
       // d3 closes 40% of its remaining distance to d4 on each step, which rounds corners. For a
       // gap of 1 in x starting at 0, d4 goes 0.1, 0.2 while d3 goes 0.04, 0.104.
       d6[0]=(d4[0]-d3[0])*0.4;
       d6[1]=(d4[1]-d3[1])*0.4;
       d3[0]+=d6[0];
       d3[1]+=d6[1];
       // The y axis is flipped, so larger table y values are drawn higher, above the bottom edge
       // y+dy; the casts truncate toward zero.
       currentPolyX[posPoly]=(int)(d3[0]*scaleX)+x;
       currentPolyY[posPoly]=y+dy-(int)(d3[1]*scaleY);
       posPoly++;
      }
     }
     // Letters advance 0.4 cell, and the continue skips the flush below, so the next letter
     // extends the same stroke.
     dx1+=0.4;
     continue;
    }
    else if ((ch>='0')&(ch<='9'))
    {
     // A digit first flushes any pending letter stroke and starts a stroke of its own.
     for(i=1;i<posPoly-1;i++)
     {
      // For a stroke of n samples this records segments between samples 0 through n-2; a stroke
      // with fewer than three samples records nothing.
      savePoint(currentPolyX[i-1],currentPolyY[i-1],currentPolyX[i],currentPolyY[i]);
     }
     posPoly=0;
     Up=true;
     for(i=0;i<15;i++)
     {
      // Besides the zero marker, the 15-pair limit keeps reads within the digit's 30-int block.
      if (figures[30*(ch-48)+2*i]==0) break;
      d1[0]=figures[30*(ch-48)+2*i]/256.0+dx1;
      d1[1]=figures[30*(ch-48)+2*i+1]/256.0+dy1;
      if (Up)
      {
       d3[0]=d1[0];
       d3[1]=d1[1];
       Up=false;
       d2[0]=d3[0];
       d2[1]=d3[1];
       d4[0]=d3[0];
       d4[1]=d3[1];
      }
      d5[0]=(d1[0]-d2[0])*0.1;
      d5[1]=(d1[1]-d2[1])*0.1;
      d2[0]=d1[0];
      d2[1]=d1[1];
      // step d4 from the previous point towards d1 and let d3 follow it
      for (k=0;k<10;k++)
      {
       d4[0]+=d5[0];
       d4[1]+=d5[1];
       d6[0]=(d4[0]-d3[0])*0.4;
       d6[1]=(d4[1]-d3[1])*0.4;
       d3[0]+=d6[0];
       d3[1]+=d6[1];
       currentPolyX[posPoly]=(int)(d3[0]*scaleX)+x;
       currentPolyY[posPoly]=y+dy-(int)(d3[1]*scaleY);
       posPoly++;
      }
     }
     // The digit's stroke is flushed at once, so digits never join their neighbours.
     dx1+=0.4;
     for(i=1;i<posPoly-1;i++)
     {
      savePoint(currentPolyX[i-1],currentPolyY[i-1],currentPolyX[i],currentPolyY[i]);
     }
     posPoly=0;
     Up=true;
     continue;
    }
    // Any other character, such as a space, a capital or punctuation, ends the pending stroke.
    for(i=1;i<posPoly-1;i++)
    {
     savePoint(currentPolyX[i-1],currentPolyY[i-1],currentPolyX[i],currentPolyY[i]);
    }
    posPoly=0;
    Up=true;
    // A newline (10) moves the pen one row down on screen and back to column 0; every other such
    // character advances one full cell.
    if (ch==10)
    {
     dy1--;
     dx1=0;
    }
    else dx1++;
   }
   // Flushes the last stroke when the text ends with letters.
   for(i=1;i<posPoly-1;i++)
   {
    savePoint(currentPolyX[i-1],currentPolyY[i-1],currentPolyX[i],currentPolyY[i]);
   }
   lastSize=posPoly;
   posPoly=0;
  }
  // Width is the final pen x plus a 0.7-cell margin. For "ab", dx1=0.8, so dx=(int)(1.5*20)=30.
  // After a newline, only the last line's advance counts.
  dx=(int)((dx1+0.7)*scaleX);
 }
 private void paintText(Graphics g,String theText)
 {  
  // paintText follows the same layout steps as savePoints but draws each segment on g instead of
  // recording it.
  posPoints=0;
  int i,i0,l,k=-1,ch;
  double[] d1=new double[2];
  double[] d2=new double[2];
  double[] d3=new double[2];
  double[] d4=new double[2];
  double[] d5=new double[2];
  double[] d6=new double[2];
  double dx1=0;
  double dy1=0;
  
  if ((l=theText.length())>0)
  {
   posPoly=0;
   boolean Up=true;
   for(i0=0;i0<l;i0++)
   {
    ch=theText.charAt(i0);
    if ((ch>=97)&(ch<=122))
    {
     // letters of a word are joined into one stroke
     for(i=0;(i<15)&&(alphabet[ch-97][i][0]!=0);i++)
     {
      d1[0]=alphabet[ch-97][i][0]/256.0+dx1;
      d1[1]=alphabet[ch-97][i][1]/256.0+dy1;
      if (Up)
      {
       d3[0]=d1[0];
       d3[1]=d1[1];
       Up=false;
       d2[0]=d3[0];
       d2[1]=d3[1];
       d4[0]=d3[0];
       d4[1]=d3[1];
      }
      d5[0]=(d1[0]-d2[0])*velocity;
      d5[1]=(d1[1]-d2[1])*velocity;
      d2[0]=d1[0];
      d2[1]=d1[1];
      // step d4 from the previous point towards d1 and let d3 follow it
      for (k=0;k<10;k++)
      {
       d4[0]+=d5[0];
       d4[1]+=d5[1];
       d6[0]=(d4[0]-d3[0])*0.4;
       d6[1]=(d4[1]-d3[1])*0.4;
       d3[0]+=d6[0];
       d3[1]+=d6[1];
       currentPolyX[posPoly]=(int)(d3[0]*scaleX)+x;
       currentPolyY[posPoly]=y+dy-(int)(d3[1]*scaleY);
       posPoly++;
      }
     }
     dx1+=0.4;
     continue;
    }
    else if ((ch>='0')&(ch<='9'))
    {
     // Draws any pending letter stroke before the digit starts its own.
     for(i=1;i<posPoly-1;i++)
     {
      g.drawLine(currentPolyX[i-1],currentPolyY[i-1],currentPolyX[i],currentPolyY[i]);
     }
     posPoly=0;
     Up=true;
     for(i=0;i<15;i++)
     {
      if (figures[30*(ch-48)+2*i]==0) break;
      d1[0]=figures[30*(ch-48)+2*i]/256.0+dx1;
      d1[1]=figures[30*(ch-48)+2*i+1]/256.0+dy1;
      if (Up)
      {
       d3[0]=d1[0];
       d3[1]=d1[1];
       Up=false;
       d2[0]=d3[0];
       d2[1]=d3[1];
       d4[0]=d3[0];
       d4[1]=d3[1];
      }
      d5[0]=(d1[0]-d2[0])*0.1;
      d5[1]=(d1[1]-d2[1])*0.1;
      d2[0]=d1[0];
      d2[1]=d1[1];
      // step d4 from the previous point towards d1 and let d3 follow it
      for (k=0;k<10;k++)
      {
       d4[0]+=d5[0];
       d4[1]+=d5[1];
       d6[0]=(d4[0]-d3[0])*0.4;
       d6[1]=(d4[1]-d3[1])*0.4;
       d3[0]+=d6[0];
       d3[1]+=d6[1];
       currentPolyX[posPoly]=(int)(d3[0]*scaleX)+x;
       currentPolyY[posPoly]=y+dy-(int)(d3[1]*scaleY);
       posPoly++;
      }
     }
     dx1+=0.4;
     for(i=1;i<posPoly-1;i++)
     {
      g.drawLine(currentPolyX[i-1],currentPolyY[i-1],currentPolyX[i],currentPolyY[i]);
     }
     posPoly=0;
     Up=true;
     continue;
    }
    // Draws the pending stroke before the pen moves for a space, newline or other character.
    for(i=1;i<posPoly-1;i++)
    {
     g.drawLine(currentPolyX[i-1],currentPolyY[i-1],currentPolyX[i],currentPolyY[i]);
    }
    posPoly=0;
    Up=true;
    if (ch==10)
    {
     dy1--;
     dx1=0;
    }
    else dx1++;
   }
   // Draws the last stroke when the text ends with letters.
   for(i=1;i<posPoly-1;i++)
   {
    g.drawLine(currentPolyX[i-1],currentPolyY[i-1],currentPolyX[i],currentPolyY[i]);
   }
   lastSize=posPoly;
   posPoly=0;
  }
  dx=(int)((dx1+0.7)*scaleX);
  // When active, an underline runs along the bottom edge from x across the measured width.
  if (active) g.drawLine(x,y+dy,x+(int)((dx1+0.7)*scaleX),y+dy);
 }
}
