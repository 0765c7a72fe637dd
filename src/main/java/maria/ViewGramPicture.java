/*
 * Grayscale picture view: it loads 8-bit pixels from a stream or a network server, turns each byte
 * into an opaque gray ARGB pixel, builds an AWT image through MemoryImageSource, waits for it with
 * MediaTracker and then sizes the view to the picture. chMouseDown dispatches on the pressed
 * button: copy onto the shared stack, half-size toggle, divide by a reference picture, show the
 * reference, save a JPEG or delete. paint picks which of the stored images to draw from the button
 * states. getWithRefIonogram needs sampleOrgPictBytes, so getIonogram or getIonogramFromNet must
 * run first.
 */
package maria;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

import steam.ChMouseDown;
import steam.chActionDown;
import steam.steamAltNameButton;
import steam.steamButton;
import steam.steamIntButton;

public class ViewGramPicture extends ViewGram implements ChMouseDown {

	public Component theUser;
	Applet theApplet;
	int lastX = 0; // last position of the mouse when draging
	int lastY = 0;
	/**
	 * theImages is the full sample, theRefImage the raw reference, refImages the sample divided by
	 * the reference, and the small images are half-size versions.
	 */
	Image theImages, refImages, smallImage = null, smallRefImage = null, theRefImage;
	int pictX, pictY;
	/**
	 * Row-major ARGB arrays indexed j*pictX+i.
	 */
	int[] samplePictPixels, refPictPixels, sampleRefPictPixels;
	/**
	 * Raw sample bytes, kept so the reference division can use the original gray values.
	 */
	byte[] sampleOrgPictBytes;
	double[] refIntense;
	steamButton pushButton;
	steamButton deleteBut;
	steamButton saveJpgBut;
	steamAltNameButton smallButton;
	steamAltNameButton setRefBut;
	steamAltNameButton seeRefBut;
	steamIntButton refLevelBut;

	public ViewGramPicture() {
		super();
	}

	public ViewGramPicture(String name, int x, int y, int dx, int dy) {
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

		addButton(deleteBut = new steamButton("delete", 0, -20, 30, 15));
		deleteBut.theModel = new chActionDown(this);

		addButton(saveJpgBut = new steamButton("saveJpg", 0, -20, 40, 15));
		saveJpgBut.theModel = new chActionDown(this);

		// These start at dy + 70, but paint moves them under the picture.
		setRefBut = new steamAltNameButton("setRef", 10, dy + 70, 50, 20, "skipRef");
		seeRefBut = new steamAltNameButton("seeRef", 10, dy + 70, 60, 20, "seeOriginal");
		refLevelBut = new steamIntButton("refLevel", 10, dy + 70, 240, 20, null);

		// reference buttons are only offered for the "uppsala" station
		if (name.equals("uppsala")) {
			addButton(setRefBut);
			setRefBut.activeMyColor = Color.red;
			setRefBut.theModel = new chActionDown(this);
			addButton(seeRefBut);
			seeRefBut.theModel = new chActionDown(this);
			addButton(refLevelBut);
			// Range of the threshold below which getWithRefIonogram treats a reference pixel as
			// 255.
			refLevelBut.max = 170;
			refLevelBut.min = 1;
		}

	}

	/**
	 * Loops because read may return fewer bytes than asked. Returns false if the stream ends or
	 * throws, and ads must hold at least len bytes.
	 */
	public boolean readFromStream(InputStream is, byte[] ads, int len) {
		int read = 0;
		try {
			while (read < len) {
				int n = is.read(ads, read, len - read);
				if (n < 0) {
					return false;
				}
				read = read + n;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * E.g. bytes 0x34, 0x12 give 0x12*256 + 0x34 = 4660. If the stream ends early or is null, the
	 * exception is printed and the unread bytes stay 0.
	 */
	public int readShortFromStream(InputStream theStream) {
		byte[] ads = new byte[2];
		int read = 0;
		try {
			while (read < 2) {
				int n = theStream.read(ads, read, 2 - read);
				if (n < 0) {
					break;
				}
				read = read + n;
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		// little-endian unsigned short
		return (unsigned(ads[1]) * 256 + unsigned(ads[0]));
	}

	private boolean pictureSizeFits(int w, int h, long available) {
		// The product is taken in long so the check itself cannot overflow, e.g. 500x256 = 128000
		// fits.
		if (w < 0 || h < 0 || (long) w * h > available) {
			System.out.println("picture size " + w + "x" + h + " out of range");
			return false;
		}
		return true;
	}

	/**
	 * Loops because skip may skip fewer bytes than asked. Returns false when the stream ends first,
	 * as skip then skips nothing.
	 */
	public boolean skipFromStream(InputStream is, long len) {
		long skipped = 0;
		try {
			while (skipped < len) {
				long n = is.skip(len - skipped);
				if (n <= 0) {
					return false;
				}
				skipped = skipped + n;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public ViewGramPicture copy() {
		// The copy gets the picture size as dx/dy and fresh buttons from init, so it starts at
		// full size. Pixel arrays and images are shared by reference with the original.
		ViewGramPicture vg2 = new ViewGramPicture(name, this.x + 10, this.y + 10, pictX, pictY);
		vg2.hour = hour;
		vg2.day = day;
		vg2.month = month;
		vg2.year = year;
		vg2.init();
		vg2.theImages = this.theImages;
		vg2.samplePictPixels = this.samplePictPixels;
		vg2.refPictPixels = this.refPictPixels;
		vg2.theRefImage = this.theRefImage;
		vg2.refImages = this.refImages;
		vg2.smallRefImage = this.smallRefImage;
		vg2.sampleRefPictPixels = this.sampleRefPictPixels;
		vg2.sampleOrgPictBytes = this.sampleOrgPictBytes;
		vg2.pictX = pictX;
		vg2.pictY = pictY;
		vg2.theUser = this.theUser;
		vg2.theApplet = this.theApplet;
		vg2.draggable = null;

		return vg2;
	}

	@Override
	public void chMouseMove(Graphics g, steamButton b) {
	}

	@Override
	public void chMouseDown(Graphics g, steamButton b) {
		if (b == pushButton) {
			ViewGramPicture vg = this.copy();
			stack[++posStack] = vg;
		} else if (b == smallButton) {
			if (b.active) {
				// Takes every second pixel of every second row: with pictX=500, small pixel (i, j)
				// reads source index 2i + j*1000, which is the pixel at (2i, 2j).
				int[] smPixels = new int[(pictX / 2) * (pictY / 2)];
				MediaTracker mt = new MediaTracker(theUser);
				// With the reference set and divided, the small picture is built from the
				// reference-divided pixels.
				if (setRefBut.active && refPictPixels != null) {
					for (int i = 0; i < pictX / 2; i++) {
						for (int j = 0; j < pictY / 2; j++) {
							smPixels[j * (pictX / 2) + i] = refPictPixels[(i * 2) + (j * pictX * 2)];
						}
					}
					MemoryImageSource mis = new MemoryImageSource(pictX / 2, pictY / 2, smPixels, 0, pictX / 2);
					smallRefImage = theUser.createImage(mis);
					mt.addImage(smallRefImage, 0);
				} else {
					for (int i = 0; i < pictX / 2; i++)
						for (int j = 0; j < pictY / 2; j++)
							smPixels[j * (pictX / 2) + i] = samplePictPixels[(i * 2) + (j * pictX * 2)];
					MemoryImageSource mis = new MemoryImageSource(pictX / 2, pictY / 2, smPixels, 0, pictX / 2);
					smallImage = theUser.createImage(mis);
					mt.addImage(smallImage, 0);
				}
				try {
					// Blocks until the image is built; an interruption is ignored.
					mt.waitForAll();
				} catch (Exception e) {
				}
				// The view shrinks to half size while the button is active and returns to pictX x
				// pictY when it is released.
				dx = pictX / 2;
				dy = pictY / 2;
			} else {
				dx = pictX;
				dy = pictY;
			}
		} else if (b == setRefBut) {

			// Only pressing loads the reference; releasing just changes what paint shows. If the
			// URL fails, theStream stays null and getWithRefIonogram returns without changes.
			if (b.active) {
				InputStream theStream = null;
				try {
					theStream = new URL("http://www.ionosonde.example/~archive/digital/refPicture/refTest4h").openStream();
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				this.getWithRefIonogram(theStream, 0);

			}
		} else if (b == seeRefBut) {
			if (b.active) {
				InputStream theStream = null;
				try {
					theStream = new URL("http://www.ionosonde.example/~archive/digital/refPicture/refTest4h").openStream();
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				this.getRefIonogram(theStream, 0);
			}
		} else if (b == saveJpgBut) {
			createJPG();
			// Cleared at once, so each press saves one file.
			b.active = false;
		} else if (b == deleteBut) {
			// owner is null when the view has not been added anywhere.
			if (owner != null)
				owner.removeButton(this);
		}
	}

	/**
	 * The first 4 header bytes are read and ignored, then width and height. A pic above 0 skips
	 * that many whole frames, e.g. pic=2 at 500x256 skips 256000 bytes. On a bad size the view
	 * keeps its old picture.
	 */
	public void getRefIonogram(InputStream theStream, int pic) {
		byte[] header = new byte[4];
		MediaTracker mt = new MediaTracker(theUser);
		readFromStream(theStream, header, 4);
		int w = readShortFromStream(theStream);
		int h = readShortFromStream(theStream);
		// The Integer.MAX_VALUE bound keeps pictX*pictY from overflowing int in the allocations
		// below. Without a stream the view keeps its size.
		if (theStream == null || !pictureSizeFits(w, h, Integer.MAX_VALUE)) {
			return;
		}
		pictX = w;
		pictY = h;
		byte[] pixels = new byte[pictX * pictY];
		sampleRefPictPixels = new int[pictX * pictY];
		try {
			if (pic > 0) {
				skipFromStream(theStream, (long) pic * pictX * pictY);
			}

			readFromStream(theStream, pixels, pictX * pictY);

			for (int i = 0; i < pictX; i++)
				for (int j = 0; j < pictY; j++) {
					// Multiplying a gray byte by 0x10101 copies it into the red, green and blue
					// bytes, e.g. 0x80 gives 0x808080, and the OR with 0xff000000 makes the pixel
					// opaque.
					sampleRefPictPixels[j * pictX + i] = 0xff000000 | unsigned(pixels[i + j * pictX]) * 65793; // 65793 = 0x10101
				}

			MemoryImageSource mis = new MemoryImageSource(pictX, pictY, sampleRefPictPixels, 0, pictX);
			theRefImage = theUser.createImage(mis);
			mt.addImage(theRefImage, 0);
			mt.waitForAll();
			theStream.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		// Runs even when the try block failed, so the view still takes the new size.
		dx = pictX;
		dy = pictY;
	}

	public void getIonogram(InputStream theStream, int pic) {
		byte[] header = new byte[4];
		MediaTracker mt = new MediaTracker(theUser);
		readFromStream(theStream, header, 4);
		int w = readShortFromStream(theStream);
		int h = readShortFromStream(theStream);
		if (!pictureSizeFits(w, h, Integer.MAX_VALUE)) {
			return;
		}
		pictX = w;
		pictY = h;
		// Raw bytes stay in sampleOrgPictBytes for later division by a reference.
		sampleOrgPictBytes = new byte[pictX * pictY];
		samplePictPixels = new int[pictX * pictY];
		try {
			if (pic > 0) {
				skipFromStream(theStream, (long) pic * pictX * pictY);
			}

			readFromStream(theStream, sampleOrgPictBytes, pictX * pictY);
			for (int i = 0; i < pictX; i++)
				for (int j = 0; j < pictY; j++) {
					// Same gray mapping as in getRefIonogram.
					samplePictPixels[j * pictX + i] = 0xff000000 | (unsigned(sampleOrgPictBytes[i + j * pictX]) * 65793);
					// 65793 = 0x10101
				}

			MemoryImageSource mis = new MemoryImageSource(pictX, pictY, samplePictPixels, 0, pictX);
			theImages = theUser.createImage(mis);
			mt.addImage(theImages, 0);
			mt.waitForAll();
			theStream.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		dx = pictX;
		dy = pictY;
	}

	public void getIonogramFromNet(String adr, String key, int pic) {
		MediaTracker mt = new MediaTracker(theUser);

		ServerFromNet aServer = new ServerFromNet("www.ionosonde.example", 14769);
		byte[] pictBytes = aServer.readPict(adr, key, pic);
		// The size is checked against the received byte count, so every index i + j*pictX stays
		// inside pictBytes. A null result keeps the current picture.
		if (pictBytes == null || !pictureSizeFits(aServer.pictX, aServer.pictY, pictBytes.length)) {
			return;
		}
		sampleOrgPictBytes = pictBytes;
		pictX = aServer.pictX;
		pictY = aServer.pictY;
		samplePictPixels = new int[pictX * pictY];
		try {
			for (int i = 0; i < pictX; i++)
				for (int j = 0; j < pictY; j++) {
					samplePictPixels[j * pictX + i] = 0xff000000 | (unsigned(sampleOrgPictBytes[i + j * pictX]) * 65793);
					// 65793 = 0x10101
				}

			MemoryImageSource mis = new MemoryImageSource(pictX, pictY, samplePictPixels, 0, pictX);
			theImages = theUser.createImage(mis);
			mt.addImage(theImages, 0);
			mt.waitForAll();
			// The server connection is closed only when image building succeeds.
			aServer.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		dx = pictX;
		dy = pictY;
	}

	public void getWithRefIonogram(InputStream theStream, int pic) {
		byte[] header = new byte[4];
		MediaTracker mt = new MediaTracker(theUser);
		readFromStream(theStream, header, 4);
		int w = readShortFromStream(theStream);
		int h = readShortFromStream(theStream);
		// A sample and a reference stream are needed, and the reference may not have more pixels
		// than the sample, since both use the same i+j*pictX index. pictX/pictY then take the
		// reference size.
		if (theStream == null || sampleOrgPictBytes == null || !pictureSizeFits(w, h, sampleOrgPictBytes.length)) {
			return;
		}
		pictX = w;
		pictY = h;
		byte[] pixels = new byte[pictX * pictY];
		refPictPixels = new int[pictX * pictY];
		refIntense = new double[pictX * pictY];
		try {
			if (pic > 0) {
				skipFromStream(theStream, (long) pic * pictX * pictY);
			}

			readFromStream(theStream, pixels, pictX * pictY);
			// The largest ratio, used to stretch the result so the largest value maps to 255.
			double aMaxIntense = 0;
			for (int i = 0; i < pictX; i++) {
				for (int j = 0; j < pictY; j++) {
					// Reference bytes under the threshold count as 255. With a threshold of at
					// least 1, a zero reference byte is always replaced, so the division never
					// divides by zero.
					if (unsigned(pixels[i + j * pictX]) < refLevelBut.newPrimValue) {
						refIntense[j * pictX + i] = 255;
					} else {
						refIntense[j * pictX + i] = unsigned(pixels[i + j * pictX]);
					}
					// E.g. sample 50 over reference 100 gives 0.5, and sample 200 over a
					// below-threshold reference gives 200/255 ≈ 0.784.
					refIntense[j * pictX + i] = unsigned(sampleOrgPictBytes[i + j * pictX])
							/ refIntense[j * pictX + i];
					if (refIntense[j * pictX + i] > aMaxIntense) {
						aMaxIntense = refIntense[j * pictX + i];
					}
				}
			}
			for (int i = 0; i < pictX; i++) {
				for (int j = 0; j < pictY; j++) {
					// E.g. with aMaxIntense 2.0, a ratio of 0.5 gives (int)(127.5 * 0.5) = 63 as
					// its gray level.
					refPictPixels[j * pictX + i] = 0xff000000
							| (int) (255 / aMaxIntense * refIntense[j * pictX + i]) * 65793;
					// 65793 = 0x10101
				}
			}
			MemoryImageSource mis = new MemoryImageSource(pictX, pictY, refPictPixels, 0, pictX);
			refImages = theUser.createImage(mis);
			mt.addImage(refImages, 0);
			mt.waitForAll();
			theStream.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		dx = pictX;
		dy = pictY;
	}

	/**
	 * Saves only theImages, the full sample, whichever image is shown.
	 */
	public void createJPG() {
		try {

			// ImageIcon waits for the image to get its size, and TYPE_INT_RGB drops alpha. Output
			// replaces SAVEDIONO.jpg in the working directory, and errors are printed.
			ImageIcon ii = new ImageIcon(theImages);
			int width = ii.getIconWidth();
			int height = ii.getIconHeight();

			BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = bi.createGraphics();
			g2.drawImage(theImages, 0, 0, null);
			g2.dispose();

			FileOutputStream out = new FileOutputStream("SAVEDIONO.jpg");
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
			encoder.encode(bi);
			out.close();
		} // try
		catch (Exception ex) {
			System.out.println("saveJpg failed " + ex.toString());
		}
	}

	public steamButton click(Graphics g, int mx, int my) {
		lastX = mx - x;
		// lastY is measured up from the bottom edge, e.g. y=100, dy=256, my=150 gives 206.
		lastY = dy - (my - y);
		return this;
	}

	public steamButton move(Graphics g, int mx, int my) {
		Color c0 = g.getColor();
		g.setColor(backColor);
		g.setColor(c0);
		return this;
	}

	@Override
	public void paintAll(Graphics g) {
		// While deleteBut is active, neither the view nor its buttons are painted.
		if (deleteBut.active)
			return;
		super.paintAll(g);
	}

	public steamButton paint(Graphics g) {
		super.paint(g);
		Color c0 = g.getColor();

		// Frame inset 2 px at the sides and starting 20 px below the top, e.g. dx=500, dy=256
		// gives 496x232 at (x+2, y+20).
		g.drawRect(x + 2, y + 20, dx - 4, dy - 24);

		// Buttons are placed again on each paint so they follow the view; the top row sits 20 px
		// above it.
		smallButton.x = x + 50;
		smallButton.y = y - 20;
		pushButton.x = x;
		pushButton.y = y - 20;
		deleteBut.x = x + 300;
		deleteBut.y = y - 20;
		saveJpgBut.x = x + 350;
		saveJpgBut.y = y - 20;
		Image im = null;
		// For uppsala, an active setRef wins and shows the small or full divided picture.
		// Otherwise small beats seeRef, which beats the plain sample.
		if (name.equals("uppsala")) {

			setRefBut.x = x;
			setRefBut.y = dy + y + 5;
			seeRefBut.x = x + 80;
			seeRefBut.y = dy + y + 5;
			refLevelBut.x = x + 80 + 70;
			refLevelBut.y = dy + y + 5;
			if (setRefBut.active) {
				if (smallButton.active) {
					im = smallRefImage;
				} else {
					im = refImages;
				}
			} else {
				if (smallButton.active) {
					if (setRefBut.active) {
						im = smallRefImage;
					} else {
						im = smallImage;
					}
				} else if (seeRefBut.active) {
					im = theRefImage;
				} else if (theImages != null) {
					im = theImages;
				}
			}
		} else {
			if (smallButton.active) {
				im = smallImage;
			} else if (theImages != null) {
				im = theImages;
			}
		}

		// With nothing loaded only the frame and date are drawn.
		if (im != null) {
			g.drawImage(im, x, y, theUser);
		}

		// Printed in hour, day, month, year order, just above the view's top edge.
		g.drawString("Date: " + Integer.toString(hour) + " " + Integer.toString(day) + " "
				+ Integer.toString(month) + " " + Integer.toString(year), x + 130, y - 5);

		g.setColor(c0);
		return this;
	}

}
