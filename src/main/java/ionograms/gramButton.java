package ionograms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.InputStream;

import steam.steamButton;

/**
 * One ionogram of a day stream, drawn as a grey picture scaled by scaleX and scaleY, with the
 * hour's scaled parameters written on it when polanScaling is set.
 */
public class gramButton extends steamButton {
    public float scaleX = 1, scaleY = 1;
    public Component theUser;
    public Image ionoImage;
    /**
     * foF2 (MHz), h'F (km) and MUF (MHz) of the hour, or null.
     */
    public double[] polanScaling;

    public gramButton(String s, int x1, int y1, int dx1, int dy1) {
        name = s; x = x1; y = y1; dx = dx1; dy = dy1;
    }

    /**
     * Reads one record and leaves the stream at the next: 4 header bytes, width and height as
     * little-endian unsigned shorts, then width*height bytes of amplitude. dx and dy become the
     * scaled picture size.
     */
    public void init(InputStream theStream) {
        try {
            DataInputStream in = new DataInputStream(theStream);
            byte[] header = new byte[8];
            in.readFully(header);
            int w = (header[4] & 0xff) + 256 * (header[5] & 0xff);
            int h = (header[6] & 0xff) + 256 * (header[7] & 0xff);
            byte[] amplitudes = new byte[w * h];
            in.readFully(amplitudes);
            int[] pixels = new int[w * h];
            for (int i = 0; i < w * h; i++)
                pixels[i] = 0xff000000 | (amplitudes[i] & 0xff) * 0x10101;
            MediaTracker mt = new MediaTracker(theUser);
            ionoImage = theUser.createImage(new MemoryImageSource(w, h, pixels, 0, w));
            mt.addImage(ionoImage, 0);
            mt.waitForAll();
            dx = (int) (w * scaleX);
            dy = (int) (h * scaleY);
        } catch (Exception e) {
            System.out.println("ionogram not read " + e.toString());
        }
    }

    public steamButton paint(Graphics g) {
        if (ionoImage == null) return this;
        g.drawImage(ionoImage, x, y, dx, dy, theUser);
        if (polanScaling != null) {
            Color c0 = g.getColor();
            g.setColor(Color.red);
            g.drawString("foF2 " + polanScaling[0] + " h'F " + polanScaling[1] + " MUF " + polanScaling[2],
                x + 5, y + 15);
            g.setColor(c0);
        }
        return this;
    }

    /**
     * Writes the pointer's column and its row counted up from the bottom edge, in picture pixels.
     */
    public steamButton move(Graphics g, int mx, int my) {
        g.setColor(backColor);
        g.fillRect(x, y + dy, 130, 12);
        g.setColor(myColor);
        g.drawString("pos:" + (int) ((mx - x) / scaleX) + " " + (int) ((dy - (my - y)) / scaleY), x, y + dy + 12);
        return this;
    }
}
