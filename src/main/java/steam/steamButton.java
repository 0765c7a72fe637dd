package steam;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A toggle button that owns a singly linked list of sub-buttons in other and belongs to a circular
 * ring of dependents. Paint and mouse events are pushed down that tree.
 */
public class steamButton implements ChIfActive {
    public doingAction theModel = null;
    public doingAction theMovingModel = null;
    public doingAction theDragModel = null;
    public doingAction theUpModel = null;
    public doingAction theModelWhenActive = null;
    public boolean hasChanged;
    public boolean relative = false; // true if located  relative to owner
    public ChIfActive draggable = null; // (if this when active; then the button is draggable
    public int x, y;                // where to paint it
    public int dx, dy;              // dimensions of the button
    public int xnow,ynow;           // to store the point where we move, just before moving
    public String name;             // name to be painted on the button
    public Color backColor=Color.lightGray;
    public Color myColor=Color.black;
    public Color activeBackColor=Color.lightGray;
    public Color activeMyColor=Color.black;
    public boolean active=false;     // toggled on each click
    public linkSteamButton other;
    public linkSteamButton saved;
    public steamButton owner;
    /**
     * Ring rule: following dependent from any member leads back to that member, and null means the
     * button stands alone. Only the clicked member stays active once it turns on.
     */
    steamButton dependent=null;      // a list of dependent buttons whose state we set to off
    // if the actual one is turned on

    public steamButton(){}
    public steamButton(String s,int x1, int y1, int dx1, int dy1){
        name=s; x=x1; y=y1; dx=dx1; dy=dy1;
    }
    
    public boolean active(){return active;}
    
    public steamButton hideSubButtons(){
        // The list is parked in saved so showSubButtons can bring it back; hiding twice keeps the
        // first saved list.
        if (other!=null) {saved=other;other=null;}
        return this;
    }

    public steamButton showSubButtons(){
        if (other==null) {other=saved;}
        return this;
    }

    public steamButton addButton(steamButton other1){ // add other to this
        linkSteamButton iterator;
        linkSteamButton prev;
        // Appends at the tail, so sub-buttons paint and get events in insertion order; the same
        // button may be added twice.
        if (other==null) {other=new linkSteamButton(); other.theSteamButton=other1;} else
        {iterator=other; prev=other; while (iterator.next!=null) {prev=iterator.next;iterator=iterator.next;}
            prev.next=new linkSteamButton(); prev.next.theSteamButton=other1;}
        return this;
    }

    public steamButton removeButton(steamButton other1){
        linkSteamButton iterator,prev;
        iterator=other;
        prev=other;
        // Unlinks every link holding other1, matched by identity. When the head is dropped, other
        // moves forward and prev stays put.
        while (iterator!=null) {
            if (iterator.theSteamButton==other1)
                if (iterator==other) other=iterator.next; else
                    prev.next=iterator.next;
            else prev=iterator;
            iterator=iterator.next;
        }
        return this;
    }

    public steamButton addDependent(steamButton other1){ // add other to dependent list of this
        steamButton toAppend, prev;
        // Walks to the ring member whose dependent is this, the ring's last; the same is done for
        // other1 below, so both rings are spliced into one closed ring.
        if (dependent!=null) {prev=dependent; while (prev.dependent!=this) prev=prev.dependent;}
        else prev=this;
        if (other1.dependent!=null) {toAppend=other1.dependent; while (toAppend.dependent!=other1)
            toAppend=toAppend.dependent;}
        else toAppend=other1;
        prev.dependent=other1;
        toAppend.dependent=this;
        return this;
    }

    public steamButton paint(Graphics g1) {
        // paint in color BackColor the rectangle will turn it on.
        Color scratchColor = g1.getColor();
        g1.setColor(backColor);
        // Height is fixed at 18 whatever dy is; the label baseline sits at y+15.
        g1.fillRect(x, y, dx, 18);
        g1.setColor(myColor);
        if (active) g1.setColor(activeMyColor);
        else g1.setColor(myColor);
        g1.drawString(name,x, y+15);
        if (draggable!=null && draggable.active() ) g1.drawRect(x, y, dx, dy); // show it is a draggable one
        g1.setColor(scratchColor);
        return this;
    }

    /**
     * Only one level deep: sub-buttons of sub-buttons are not painted, unlike paintAll.
     */
    public void paintAllClean(Graphics g){ // paint by propagating paint to all subbuttons after
        // finishing painting on this one
        linkSteamButton iterator=other;
        paint(g);
        while (iterator!=null) {
            // Relative children are painted with the origin shifted to this button's corner, then
            // shifted back.
            if (iterator.theSteamButton.relative) g.translate(x,y);
            iterator.theSteamButton.paint(g);
            if (iterator.theSteamButton.relative) g.translate(-x,-y);
            iterator=iterator.next;
        }
    }

    public void paintAll(Graphics g1){ // paint by propagating paint to all subbuttons after
        // finishing painting on this one
        linkSteamButton iterator=other;
        paint(g1);
        while (iterator!=null) {
            if (iterator.theSteamButton.relative) g1.translate(x,y);
            iterator.theSteamButton.paintAll(g1);
            if (iterator.theSteamButton.relative) g1.translate(-x,-y);
            iterator=iterator.next;
        }
    }

    public void resetChanged(){
        linkSteamButton iterator=other;
        hasChanged=false;
        while (iterator!=null)
            {iterator.theSteamButton.resetChanged(); iterator=iterator.next;}
    }

    public boolean hasChanged(){
        linkSteamButton iterator=other;
        if (hasChanged) return true;
        while (iterator!=null)
            if (iterator.theSteamButton.hasChanged()) return true; else
                iterator=iterator.next;
        return false;
    }

   public void checkAllForMove(Graphics scratchGraphics, int xnow, int ynow){
        linkSteamButton iterator=other;
        if (check(xnow,ynow)) move(scratchGraphics,xnow,ynow);
        while (iterator!=null) {
            // Relative children get the point in this button's coordinates, as in checkAllForClick.
            if (iterator.theSteamButton.relative)
                iterator.theSteamButton.checkAllForMove(scratchGraphics, xnow - x, ynow - y);
            else iterator.theSteamButton.checkAllForMove(scratchGraphics, xnow, ynow);
            iterator=iterator.next;
        }
    }
    

    public void checkAllForDrag(Graphics scratchGraphics, int xnow, int ynow){
        linkSteamButton iterator=other;
        if (check(xnow,ynow)) drag(scratchGraphics,xnow,ynow);
        while (iterator!=null) {
            if (iterator.theSteamButton.relative)
                iterator.theSteamButton.checkAllForDrag(scratchGraphics, xnow - x, ynow - y);
            else iterator.theSteamButton.checkAllForDrag(scratchGraphics, xnow, ynow);
            iterator=iterator.next;
        }
    }

    public void checkAllForUp(Graphics scratchGraphics, int xnow, int ynow){
        linkSteamButton iterator=other;
        if (check(xnow,ynow)) up(scratchGraphics,xnow,ynow);
        while (iterator!=null) {
            if (iterator.theSteamButton.relative)
                iterator.theSteamButton.checkAllForUp(scratchGraphics, xnow - x, ynow - y);
            else iterator.theSteamButton.checkAllForUp(scratchGraphics, xnow, ynow);
            iterator=iterator.next;
        }
    }
    public void checkAllForClick(Graphics scratchGraphics, int xnow, int ynow){
        // check which button lies under the cursor when the mouse is cliked
        // and activate it
        steamButton prev;
        linkSteamButton iterator=other;
        if (check(xnow,ynow)) {
            // The toggle flips before click, so click sees the new state.
            active=!active; click(scratchGraphics,xnow,ynow);
            if (active){// this one is active now, so we will reset all dependent buttons
                    if (dependent!=null) {// it means there is at least one such button
                        prev=dependent;
                        // Relies on the closed ring to stop at this; a chain that never returns
                        // would reach null.
                        while (prev!=this) {prev.reset(scratchGraphics,xnow,ynow); prev=prev.dependent;}
                    }
            }
        }
        while (iterator!=null) {
            // Relative children get the point in this button's coordinates.
            if (iterator.theSteamButton.relative)
                iterator.theSteamButton.checkAllForClick(scratchGraphics, xnow - x, ynow - y);
            else iterator.theSteamButton.checkAllForClick(scratchGraphics, xnow, ynow);
            iterator=iterator.next;}
    }

    public steamButton reset(Graphics scratchGraphics, int xnow, int ynow){ // reset the button
        active=false;
        return this;
    }
    public boolean check(int x1,int y1){ // check if we need to click button
        // Strict test around the centre: x=10, dx=20 hits x1 from 11 to 29. A size of 0 or 1 never
        // hits.
        if (Math.abs(x+dx/2-x1)< dx/2&&Math.abs(y+dy/2-y1)<dy/2) return true; else return false;}

    public void doAction(Graphics g){
        if (theModel!=null) theModel.doAction(g,this); // otherwise nothing to do
    }

    public void doActionWhenActive(Graphics g){
        if (theModelWhenActive!=null) theModelWhenActive.doAction(g,this);
    }
   public steamButton up(Graphics G,int x, int y){
        if (theUpModel!=null) theUpModel.doAction(G,this);
        return this;
    }
   public steamButton drag(Graphics G,int x, int y){
        // Centres the button on the pointer.
        if (draggable!=null && draggable.active() ) {this.x=x-dx/2;this.y=y-dy/2;}
        return this;
    }
    
    public steamButton click(Graphics G,int x, int y){
        // While dragging is enabled no model fires, though checkAllForClick has already flipped
        // active.
        if (draggable!=null && draggable.active() ) return this;
        else {
            hasChanged = true;
            // theModel runs when the toggle has just turned on, theModelWhenActive when it has
            // just turned off.
            if (active) doAction(G);
            else doActionWhenActive(G);
            return this;
        }
    }

    public steamButton  move(Graphics G,int x, int y) {
        // Stored first so theMovingModel can read the pointer from this button.
        xnow=x; ynow=y;
        if (theMovingModel!=null) theMovingModel.doAction(G,this);
        return this;
    }
}
