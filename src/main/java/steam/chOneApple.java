/*
 * Lets an applet run on its own or inside a chMapples host. While chParent is set, image creation,
 * graphics and parameter lookups go to that host; otherwise they go to the applet itself.
 * getChImage returns the image it is given, or else creates one sized to the host or to the
 * applet.
 */
package steam;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

public class chOneApple extends Applet {
	public chMapples chParent = null;
	public Image createImage(MemoryImageSource imageSource) {
		if (chParent != null) {
			return (chParent.createImage(imageSource));
		} else {
			return (super.createImage(imageSource));
		}
    	}
	public Image createImage(int theW, int theH) {
		if (chParent != null) {
			return (chParent.createImage(theW,theH));
		} else {
			return (super.createImage(theW,theH));
		}
    	}
		public Graphics getGraphics() {
			if (chParent != null) {
				return (chParent.getGraphics());
			} else {
				return (super.getGraphics());
				}
    		}
		public String getParameter(String Name) {
			if (chParent != null) {
				return (chParent.getParameter(Name));
			} else {
				return (super.getParameter(Name));
				}
		}
	public Image getChImage(Image someImage) {
		if (someImage == null) {
			if (chParent != null) {
				bW = chParent.size().width;
				bH = chParent.size().height;
			} else {
				bW = size().width;
				bH = size().height;
				}
			// bW and bH keep the size just used, so callers can read it after the call. The call
			// goes through this class's createImage, so the host creates the image when there is
			// one.
			return (createImage(bW,bH));
		} else {
			return someImage;
		}
	}
	public int bW;
	public int bH;
}
