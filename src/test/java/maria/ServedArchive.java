package maria;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.AppletHost;
import standin.DataServers;
import standin.SampleArchive;

/**
 * The sample archive in the working folder, served by the data servers once a JVM.
 */
class ServedArchive {
    static final int WIDTH = 250, HEIGHT = 128;
    static boolean started = false;
    static Component user = new Canvas();

    static synchronized void start() throws Exception {
        if (started) return;
        File archive = new File(".").getAbsoluteFile();
        SampleArchive.make(archive);
        DataServers.start(archive, Integer.getInteger("http.proxyPort"));
        started = true;
    }

    /**
     * The applet host on a page of the archive, EditMap created with its stub but not started.
     */
    static AppletHost host(String page) throws Exception {
        start();
        return new AppletHost(new URL("http://www.ionosonde.example/" + page));
    }

    static EditMap init(String page) throws Exception {
        EditMap map = (EditMap) host(page).applet;
        map.init();
        return map;
    }

    /**
     * The amplitudes at offset + index * (skip + picture size) of a file of the archive.
     */
    static byte[] picture(String file, long offset, int skip, int index) throws IOException {
        byte[] picture = new byte[WIDTH * HEIGHT];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.skipNBytes(offset + (long) index * (skip + picture.length));
            in.readFully(picture);
        }
        return picture;
    }

    /**
     * The amplitudes of a grey picture, read back from its blue channel.
     */
    static byte[] amplitudes(Image image) throws InterruptedException {
        int[] pixels = new int[WIDTH * HEIGHT];
        new PixelGrabber(image, 0, 0, WIDTH, HEIGHT, pixels, 0, WIDTH).grabPixels();
        byte[] amplitudes = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) amplitudes[i] = (byte) pixels[i];
        return amplitudes;
    }

    /**
     * foF2, h'F and MUF of an hour in a scaled parameter file of the archive.
     */
    static double[] scaled(String file, int hour) throws IOException {
        String[] values = Files.readAllLines(Paths.get(file)).get(hour).split(" ");
        return new double[] {Double.parseDouble(values[1]), Double.parseDouble(values[2]), Double.parseDouble(values[3])};
    }

    /**
     * The first absolute hour of a day, as EditMonthButton and readHourFile count it.
     */
    static long firstHour(int year, int month, int day) {
        return new CheckDate().setSeconds(year, month, day, 0) / 24 * 24;
    }
}
