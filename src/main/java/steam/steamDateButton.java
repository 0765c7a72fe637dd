package steam;

import java.awt.Graphics;
import java.util.Date;

public class steamDateButton extends steamButton implements ChIntValue {
    public Date theDate;
    long offset=0;
    public int min=-30,max=10; // respectively to the left and to the right the day may move

    public steamDateButton(){}
    public steamDateButton(String s,int x1, int y1, int dx1, int dy1, Date theDate1){
        name=s; x=x1; y=y1; dx=dx1; dy=dy1; theDate=theDate1;
    }

    public steamButton paint(Graphics g) {
        // paint in color BackColor the rectangle will turn it on.
        g.setColor(backColor);
        g.fillRect(x, y, dx, 16);
        g.setColor(myColor);
        g.drawString(name+":"+theDate.toGMTString(),x, y+15);
        return this;
    }

    public int value(){return 0;}

    public steamButton click(Graphics G,int x, int y){
        hasChanged = true;
        // The leftmost 20 pixels step back 365 days, ignoring leap years.
        if ((x-this.x)<20) {theDate.setTime(theDate.getTime()-365L*24*3600*1000);  // one year back
        } else {
            // Maps the pointer to a day offset: min=-30, max=10, dx=120 and a pointer 60 px in
            // give -30+40*50/100 = -10 days. Not clamped here, unlike move; dx must not be 20.
            offset=min+((max-min)*((x-this.x-10))/(dx-20)); // otherwise move to a distance
            // offset is long, so the millisecond product is computed in long arithmetic.
            theDate.setTime(theDate.getTime()+ 24*3600*1000*offset); // specified by the mouse
        }
        offset=0;
        doAction(G);
        return this;
        }

    public steamButton move(Graphics G, int x, int y) {
        G.setColor(backColor);
        // The preview text runs wider than the button, so 2*dx+20 is cleared.
        G.fillRect(this.x, this.y, 2*dx+20, 16);
        G.setColor(myColor);
        offset=min+((max-min)*((x-this.x-10))/(dx-20));
        if (offset<min) offset=min; else if (offset>max) offset=max;
        Date x1=new Date(theDate.getTime());
        x1.setTime(x1.getTime()+ 24*3600*1000*offset);
        G.drawString("| <"+name+":"+theDate.toGMTString()+" <= "+x1.toGMTString(),
                    this.x, this.y+15);
        return this;
    }

}
