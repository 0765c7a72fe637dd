package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Stand-in for the old JDK JPEG codec, which is gone from the JDK and served by no registry: it
 * hands out encoders that write through javax.imageio's JPEG writer.
 */
public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
