/*
 * Implements java.awt.Graphics by writing PostScript text instead of drawing pixels. openTheFile
 * opens the output stream, init writes the prolog and a gsave, each drawing call emits operators
 * through writeChars, writeInt and writeDouble, and dispose writes grestore showpage and closes
 * the stream. Every y is negated, so the screen's downward y runs below the PostScript origin.
 * Fonts and metrics come from the wrapped screen Graphics, and many operations such as clipping,
 * arcs and most drawImage overloads do nothing. Overriding the three write methods redirects all
 * output.
 */
package steam;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TextField;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.AttributedCharacterIterator;

public class postScriptGraphics extends Graphics {

	public postScriptGraphics(Graphics screenGraphics) {
		theScreenGraphics = screenGraphics;
	}

	public postScriptGraphics() {
	}

	public postScriptGraphics(Graphics screenGraphics,String name) {
		theScreenGraphics = screenGraphics;
	}

	/**
	 * Must run before init or any drawing, since every write goes to aStream. It returns false if
	 * the file cannot be created, and later writes then catch their failure.
	 */
	public boolean openTheFile(String someString){
		File aFile;
		FileOutputStream aFileStream;
		try {
			aFile = new File("d:\\myjava\\",someString);
			aFileStream = new FileOutputStream(aFile);
			aStream = new DataOutputStream(aFileStream);
		}
		catch(Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * writeBytes keeps only the low byte of each char. Any exception yields false.
	 */
	public boolean writeChars(String someChars) {
		try{
			aStream.writeBytes(someChars);
		}
		catch(Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Always returns true, because an exception from the stream is swallowed; writeDouble behaves
	 * the same way.
	 */
	public boolean writeInt(int someInt) {
		String someChars;
		try{
			someChars = Integer.toString(someInt);
			aStream.writeBytes(someChars);
		}
		catch(Exception e) {
		}
		return true;
	}

	public boolean writeDouble(double someDouble) {
		String someChars;
		try{
			someChars = Double.toString(someDouble);
			aStream.writeBytes(someChars);
		}
		catch(Exception e) {
		}
		return true;
	}

	/**
	 * The prolog resets the graphics state, opens a gsave that the grestore in dispose closes, and
	 * selects 10-point Courier.
	 */
	public boolean init(){
		String aBuf = "%!-Adobe- 1.0 \n initgraphics gsave\n/F001 /Courier findfont def F001[10 0 0 10 0 0] makefont setfont\n";
		writeChars(aBuf);
		return(true);
	}

	/**
	 * Errors are swallowed. After this call the stream is closed, so further writes only return
	 * false.
	 */
	public void dispose() {
		String aBuf = "grestore showpage\n";
		try {
			aStream.writeBytes(aBuf);
			aStream.close();
		}
		catch(Exception e) {
			return;
		}
	}

	/**
	 * Collects the iterator's characters into plain text, dropping the attributes, then reuses the
	 * String version.
	 */
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		String someString = "";
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next())
			someString = someString + c;
		drawString(someString, x, y);
	}

	/**
	 * The text is placed between parentheses, with backslashes and parentheses escaped, then shown
	 * at x, -y.
	 */
	public void drawString(String someString,int x,int y) {
		writeInt(x);
		writeChars(" ");
		writeInt(-y);
		// Backslashes must be doubled first. Otherwise the backslash added before a parenthesis
		// would itself be doubled: ( would become \\(, which PostScript reads as a literal
		// backslash followed by an unescaped parenthesis.
		someString = someString.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
		writeChars(" moveto (" + someString + ") show\n");
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		writeChars("newpath ");
		writeInt(x1);
		writeChars(" ");
		writeInt(-y1);
		writeChars(" moveto ");
		// A zero-length line would stroke nothing, so the end point is moved one unit right. For
		// example, drawLine(5,5,5,5) emits 5 -5 moveto 6 -5 lineto.
		if ((x2 != x1) | (y2 != y1)){
			writeInt(x2);
			writeChars(" ");
			writeInt(-y2);
		}
		else {
			writeInt(x2 + 1);
			writeChars(" ");
			writeInt(-y2);
		}
		writeChars(" lineto stroke\n");
	}

	/**
	 * Only width/2 is used as the radius, and height only shifts the centre. For example,
	 * (10,20,30,40) gives centre 25 -40 and radius 15.
	 */
	public void drawOval(int x, int y, int width, int height) {
		writeChars("newpath ");
		writeInt( x + width / 2);
		writeChars(" ");
		writeInt(-y - height / 2);
		writeChars(" ");
		writeInt(width / 2);
		writeChars(" ");
		writeInt(0);
		writeChars(" ");
		writeInt(360);
		writeChars(" arc stroke\n");
	}

	public void fillOval(int x, int y, int width, int height) {
		// Nothing is written when color is the same object as backColor, which is white.
		if (color != backColor){
			writeChars("newpath ");
			writeInt( x + width / 2);
			writeChars(" ");
			writeInt(-y - height / 2);
			writeChars(" ");
			writeInt(width / 2);
			writeChars(" ");
			writeInt(0);
			writeChars(" ");
			writeInt(360);
			writeChars(" arc closepath fill\n");
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		// Only a color that is the Color.black object is filled; every other color writes nothing.
		// The moveto is followed by three rlineto edges, and the final 0 0 rlineto adds no
		// distance before closepath.
		if (color == Color.black )
			{
				writeChars("newpath ");
				writeInt(x);
				writeChars(" ");
				writeInt(-y);
				writeChars(" moveto ");
				writeInt(width);
				writeChars(" ");
				writeInt(0);
				writeChars(" rlineto\n");
				writeInt(0);
				writeChars(" ");
				writeInt(-height);
				writeChars(" rlineto\n");
				writeInt(-width);
				writeChars(" ");
				writeInt(0);
				writeChars(" rlineto\n");
				writeInt(0);
				writeChars(" ");
				writeInt(0);
				writeChars(" rlineto\n");
				writeChars(" closepath fill\n");
			}
	}

	public void setPaintMode() {
		return ;
	}

	public void setXORMode(Color someColor) {
		return ;
	}

	/**
	 * Identity comparisons pick red, green, blue, yellow or black; any other color, white
	 * included, writes 1 1 1. The Color is kept in color for getColor and for the checks in
	 * fillRect and fillOval.
	 */
	public void setColor(Color someColor) {
		color = someColor;
		if (someColor == Color.red){
			writeInt(1);
			writeChars(" ");
			writeInt(0);
			writeChars(" ");
			writeInt(0);
			}
			else {
				if (someColor == Color.green) {
					writeInt(0);
					writeChars(" ");
					writeInt(1);
					writeChars(" ");
					writeInt(0);
				}
			else {
				if (someColor == Color.blue) {
					writeInt(0);
					writeChars(" ");
					writeInt(0);
					writeChars(" ");
					writeInt(1);
				}
			else {
				if (someColor == Color.yellow) {
					writeInt(1);
					writeChars(" ");
					writeInt(1);
					writeChars(" ");
					writeInt(0);
				}
			else{
				if (someColor == Color.black) {
					writeInt(0);
					writeChars(" ");
					writeInt(0);
					writeChars(" ");
					writeInt(0);
				}
				else {
					writeInt(1);
					writeChars(" ");
					writeInt(1);
					writeChars(" ");
					writeInt(1);
					}
				}
			}
			}
		}
		writeChars(" setrgbcolor\n ");
	}

	public void setFont(Font someFont) {
		return ;
	}

	/**
	 * Shifts the current PostScript transformation and lasts until the next grestore; create
	 * brackets such changes with gsave.
	 */
	public void translate(int x, int y) {
		writeInt(x);
		writeChars(" ");
		writeInt(-y);
		writeChars(" translate\n ");
	}

	/**
	 * ang goes straight to the PostScript rotate operator as degrees.
	 */
	public void rotate(int ang) {
		writeInt(ang);
		writeChars(" rotate\n ");
	}

	public void scale(double x, double y) {
		writeDouble(x );
		writeChars(" ");
		writeDouble(y);
		writeChars(" scale\n ");
	}

	/**
	 * Writes raw PostScript unchanged, followed by a newline.
	 */
	public void doCommand(String someCommand) {
		writeChars( someCommand + "\n ");
	}


	public void 	clearRect(int x, int y, int width, int height){
		return;
	}
	public void 	clipRect(int x, int y, int width, int height){
		return;
	}
	public void 	copyArea(int x, int y, int width, int height, int dx, int dy){
		return;
	}
	/**
	 * The derived graphics writes into the same PostScript between gsave and the grestore of its
	 * dispose, so its translations and colors end there.
	 */
	public Graphics 	create(){
		writeChars("gsave\n");
		// The derived object forwards every write to this one, so it needs no stream of its own
		// and output stays in call order. Its dispose writes only grestore, leaving showpage and
		// closing the stream to this object.
		postScriptGraphics derived = new postScriptGraphics(theScreenGraphics) {
			public boolean writeChars(String someChars) {
				return postScriptGraphics.this.writeChars(someChars);
			}
			public boolean writeInt(int someInt) {
				return postScriptGraphics.this.writeInt(someInt);
			}
			public boolean writeDouble(double someDouble) {
				return postScriptGraphics.this.writeDouble(someDouble);
			}
			public void dispose() {
				writeChars("grestore\n");
			}
		};
		// Only the Java-side color is copied; the PostScript color is already current after the
		// gsave.
		derived.color = color;
		return derived;
	}
	public Graphics 	create(int x, int y, int width, int height){
		Graphics derived = create();
		// Only the origin moves; width and height are ignored, since clipping does nothing.
		derived.translate(x, y);
		return derived;
	}
	public void 	draw3DRect(int x, int y, int width, int height, boolean raised){
		return;
	}
	public void 	drawArc(int x, int y, int width, int height, int startAngle, int arcAngle){
		return;
	}
	public void 	drawBytes(byte[] data, int offset, int length, int x, int y){
		return;
	}
	public void 	drawChars(char[] data, int offset, int length, int x, int y){
		return;
	}
	public boolean 	drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer){
		return true;
	}
	public boolean 	drawImage(Image img, int x, int y, ImageObserver observer){

		// Hex dump of the image as an RGB colorimage, bottom row first.
		int numberComponents = 3;
		int imageX = img.getWidth(null);
		int imageY = img.getHeight(null);
		int[] rawPixels;
		rawPixels = new int[imageX * imageY];
		// PixelGrabber fills rawPixels with default RGB ints, imageX entries per row. A failed
		// grab is ignored, and untouched entries stay 0, which writes as black.
		PixelGrabber grabber = new PixelGrabber(img, 0, 0, imageX, imageY, rawPixels, 0, imageX);
		try{
			grabber.grabPixels();
		}
		catch(Exception  e){
		}
		writeChars("gsave\n");
		String buffer = "/picstr "
		+ Integer.toString(imageX * numberComponents) + " "
		+ "string def ";
		writeChars( buffer);
		writeInt(x);
		writeChars(" ");
		// The bottom edge of the image sits at -y - imageY. Translating there and scaling by
		// imageX and imageY maps the unit square onto the image area.
		writeInt(-y - imageY);
		writeChars(" translate\n");
		writeInt(imageX);
		writeChars(" ");
		writeInt(imageY);
		writeChars(" scale\n");
		writeInt(imageX);
		writeChars(" ");
		writeInt(imageY);
		// The operands are width, height, 8 bits per component and the matrix [w 0 0 h 0 0].
		// Because rows are sent bottom first, no flip is needed.
		writeChars(" 8\n");
		writeChars("[");
		writeInt(imageX);
		writeChars(" 0 0 ");
		writeInt(imageY);
		writeChars(" 0 ");
		writeInt(0);
		writeChars("]\n");
		buffer = "{currentfile picstr readhexstring pop} false "
			+ Integer.toString(numberComponents) + " "
			+ "colorimage\n" ;
		writeChars( buffer);
		for (int j = 1; j <= imageY; j++)
		{
			for (int i = 0; i < imageX; i++)
            {
				// Each pixel becomes six hex digits, two each for red, green and blue; for example
				// 0xFF3366 writes ff3366. Rows are taken from index imageY-1 down to 0.
				int rawPixel =(rawPixels[ (imageY - j) * imageX + i] & 0x00FF0000) /0x00010000;
				writeChars(Integer.toHexString(rawPixel / 16) );
				writeChars( Integer.toHexString(rawPixel % 16) );
				rawPixel =(rawPixels[ (imageY - j) * imageX + i] & 0x0000FF00) /0x00000100;
				writeChars(Integer.toHexString(rawPixel / 16) );
				writeChars( Integer.toHexString(rawPixel % 16) );
				rawPixel =(rawPixels[ (imageY - j) * imageX + i] & 0x000000FF);
				writeChars( Integer.toHexString(rawPixel / 16) );
				writeChars( Integer.toHexString(rawPixel % 16) );
				// A newline follows each pixel whose rawPixels index is a multiple of 32.
				// readhexstring skips this whitespace.
				if (((imageY - j) * imageX + i) % 32 == 0){
					writeChars("\n");
					}
            }
		}
		writeChars("grestore\n");
		return true;
	}
	public boolean 	drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer){
		return true;
	}
	public boolean 	drawImage(Image img, int x, int y, int width, int height, ImageObserver observer){
		return true;
	}
	public boolean 	drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer){
		return true;
	}
	public boolean 	drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer){
		return true;
	}
	public void 	setClip(Shape clip){
		return ;
	}
	public void 	setClip(int x, int y, int width, int height){
		return ;
	}
	public Shape 	getClip(){
		return(null);
	}
	public Rectangle 	getClipBounds(){
		return(null);
	}
	public Rectangle 	getClipRect(){
		return new Rectangle();
	}
	public void 	drawPolyline(int[] xPoints, int[] yPoints, int nPoints){
		return ;
	}
	/**
	 * Fewer than two points writes nothing, and closepath joins the last point back to the first.
	 */
	public void 	drawPolygon(Polygon p){
		if (p.npoints > 1){
			writeChars("newpath ");
			writeInt(p.xpoints[0]);
			writeChars(" ");
			writeInt(-p.ypoints[0]);
			writeChars(" moveto ");
			for (int i=1;i<p.npoints;i++){
				writeInt(p.xpoints[i]);
				writeChars(" ");
				writeInt(-p.ypoints[i]);
				writeChars(" lineto ");
			}
			writeChars(" closepath stroke\n");
		}
	}
	public void 	fillPolygon(int[] xPoints, int[] yPoints, int nPoints){
		// Fewer than two points writes nothing.
		if (nPoints > 1){
			writeChars("newpath ");
			writeInt(xPoints[0]);
			writeChars(" ");
			writeInt(-yPoints[0]);
			writeChars(" moveto ");
			for (int i=1;i<nPoints;i++){
				writeInt(xPoints[i]);
				writeChars(" ");
				writeInt(-yPoints[i]);
				writeChars(" lineto ");
			}
			writeChars(" closepath fill\n");
		}
	}
	/**
	 * Closes the outline, as the Polygon version does.
	 */
	public void 	drawPolygon(int[] xPoints, int[] yPoints, int nPoints){
		if (nPoints > 1){
			writeChars("newpath ");
			writeInt(xPoints[0]);
			writeChars(" ");
			writeInt(-yPoints[0]);
			writeChars(" moveto ");
			for (int i=1;i<nPoints;i++){
				writeInt(xPoints[i]);
				writeChars(" ");
				writeInt(-yPoints[i]);
				writeChars(" lineto ");
			}
			writeChars(" closepath stroke\n");
		}
	}
	/**
	 * Three relative edges are drawn, and closepath supplies the fourth.
	 */
	public void 	drawRect(int x, int y, int width, int height){
		writeChars("newpath ");
		writeInt(x);
		writeChars(" ");
		writeInt(-y);
		writeChars(" moveto ");
		writeInt(width);
		writeChars(" ");
		writeInt(0);
		writeChars(" rlineto\n");
		writeInt(0);
		writeChars(" ");
		writeInt(-height);
		writeChars(" rlineto\n");
		writeInt(-width);
		writeChars(" ");
		writeInt(0);
		writeChars(" rlineto\n");
		writeChars(" closepath stroke\n");
	}
	public void 	drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){
		return ;
	}
	public void 	fill3DRect(int x, int y, int width, int height, boolean raised){
		return ;
	}
	public void 	fillArc(int x, int y, int width, int height, int startAngle, int arcAngle){
		return ;
	}
	public void 	fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){
		return ;
	}
	public Color 	getColor(){
		return color;
	}
	public Font 	getFont(){
		// Fonts and metrics come from the screen Graphics, so text is measured as on screen;
		// setFont changes nothing here.
		return theScreenGraphics.getFont();
	}
	public FontMetrics 	getFontMetrics(){
		return theScreenGraphics.getFontMetrics();
	}
	public FontMetrics 	getFontMetrics(Font f){
		return theScreenGraphics.getFontMetrics(f);
	}
	Graphics theScreenGraphics;

	/**
	 * The current color. setColor, fillRect and fillOval compare it by reference.
	 */
	Color color = Color.black;
	Color backColor = Color.white;
	TextField aDialog;
	/**
	 * Set by openTheFile; it is not used when the write methods are overridden.
	 */
	DataOutputStream aStream = null;
}
