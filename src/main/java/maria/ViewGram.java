/*
 * Base for the picture views: a steamButton that takes mouse-down and mouse-move callbacks, keeps
 * a date and owns a static stack shared by every view class. init(Component, x, y) stores the
 * owning component and position and then calls init(), which adds the small-picture and push child
 * buttons, each given a chActionDown built on this view.
 */
package maria;

import java.awt.Component;
import java.awt.Graphics;

import steam.ChMouseDown;
import steam.ChMouseMove;
import steam.chActionDown;
import steam.steamAltNameButton;
import steam.steamButton;

public class ViewGram extends steamButton implements ChMouseDown, ChMouseMove {

	static ViewGram[] stack = new ViewGram[100];
	/**
	 * Index of the top entry of stack; -1 means empty, and a push pre-increments it before
	 * storing.
	 */
	static int posStack = -1;
	public Component theUser;
	int lastX = 0; // last position of the mouse when draging
	int lastY = 0;
	int hour;
	int day;
	int month;
	int year;
	steamButton pushButton;
	steamAltNameButton smallButton;

	public ViewGram() {
		super();
	}

	public ViewGram(String name, int x, int y, int dx, int dy) {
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
		addButton(smallButton = new steamAltNameButton("smallPicture", 40, -20, 60, 15, "restore"));
		smallButton.theModel = new chActionDown(this);
		smallButton.theModelWhenActive = new chActionDown(this);

		addButton(pushButton = new steamButton("push", 0, -20, 30, 15));
		pushButton.theModel = new chActionDown(this);

	}

	/**
	 * Maps a signed byte to 0..255, e.g. -1 gives 256 + -1 = 255 and -128 gives 128.
	 */
	int unsigned(byte b) {
		if (b >= 0)
			return b;
		else
			return (256 + b);
	}

	@Override
	public void chMouseMove(Graphics g, steamButton b) {
	}

	@Override
	public void chMouseDown(Graphics g, steamButton b) {
	}

}
