/*
 * View that shows an ionogram drawn by a gramButton instead of its own image. getIonogram builds a
 * 500x256 gramButton at the view's position, takes its size and loads it from a stream. paint
 * moves the ionogram and the push button along with the view, move hands drags to the ionogram,
 * and the push button stores a copy on the stack shared with ViewGram. init must run before paint,
 * and getIonogram before paint or move, since both use pushButton and theIonogram.
 */
package maria;

import ionograms.gramButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.InputStream;

import steam.ChMouseDown;
import steam.chActionDown;
import steam.steamAltNameButton;
import steam.steamButton;

public class ViewGramDeSvnsk extends ViewGram implements ChMouseDown {

	/**
	 * These fields hide the same-named ViewGram fields. This class's init creates only pushButton,
	 * so smallButton here stays null.
	 */
	public Component theUser;
	int lastX = 0; // last position of the mouse when draging
	int lastY = 0;
	Image theImages;
	Image smallImage = null;
	int pictX, pictY;
	gramButton theIonogram = null;
	steamButton pushButton;
	steamAltNameButton smallButton;

	public ViewGramDeSvnsk() {
		super();
	}

	public ViewGramDeSvnsk(String name, int x, int y, int dx, int dy) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
	}

	public void init(Component c, int x, int y) {
		this.theUser = c;
		this.x = x;
		this.y = y;
		init();
	}

	public void init() {

		addButton(pushButton = new steamButton("push", 0, -20, 30, 15));
		pushButton.theModel = new chActionDown(this);

	}

	public ViewGramDeSvnsk copy() {
		// The copy sits 10 px right and below, and shares the image and ionogram objects rather
		// than loading its own.
		ViewGramDeSvnsk vg2 = new ViewGramDeSvnsk(name, this.x + 10, this.y + 10, this.dx, this.dy);
		vg2.hour = hour;
		vg2.day = day;
		vg2.month = month;
		vg2.year = year;
		vg2.init();
		vg2.theImages = this.theImages;
		vg2.theIonogram = this.theIonogram;
		vg2.smallImage = this.smallImage;
		vg2.dx = dx;
		vg2.dy = dy;
		vg2.theUser = this.theUser;
		vg2.draggable = null;

		return vg2;
	}

	@Override
	public void chMouseMove(Graphics g, steamButton b) {
	}

	@Override
	public void chMouseDown(Graphics g, steamButton b) {
		if (b == pushButton) {
			ViewGramDeSvnsk vg = this.copy();
			stack[++posStack] = vg;
		} else if (b == smallButton) {
		}
	}

	public void getIonogram(InputStream theStream, int pictu) {
		theIonogram = new gramButton("ionogram",x, y, 500, 256);
		theIonogram.scaleX = 1.0f;
		theIonogram.scaleY = 1.0f;
		theIonogram.polanScaling = null;
		theIonogram.theUser = theUser;
		theIonogram.ionoImage = null;
		// The view takes the gramButton's size before the stream is read into it.
		this.dx = theIonogram.dx;
		this.dy = theIonogram.dy;
		theIonogram.init(theStream);
	}

	public steamButton click(Graphics g, int mx, int my) {
		lastX = mx - x;
		// lastY is measured up from the bottom edge, e.g. y=100, dy=256, my=150 gives 256 - 50 =
		// 206.
		lastY = dy - (my - y);
		return this;
	}

	public steamButton move(Graphics g, int mx, int my) {
		theIonogram.move(g,mx,my);
		return this;
	}

	public steamButton paint(Graphics g) {
		super.paint(g);
		Color c0 = g.getColor();
		theIonogram.x = x;
		theIonogram.y = y;
		theIonogram.paint(g);
		pushButton.x = x;
		// The push button sits 10 px below the view's bottom edge.
		pushButton.y = y + dy + 10;
		g.setColor(c0);
		return this;
	}

}
