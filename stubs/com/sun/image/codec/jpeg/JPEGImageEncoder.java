package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the old JDK JPEG encoder: encode writes the picture as JPEG with javax.imageio.
 */
public class JPEGImageEncoder {
    OutputStream out;

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    public void encode(BufferedImage bi) throws IOException {
        ImageIO.write(bi, "jpg", out);
    }
}
