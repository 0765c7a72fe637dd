package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Generator of a synthetic sample archive, a stand-in for the real station archive that can't be
 * had: year and availability pictures, binc maps with their picture files and a reference
 * picture (from 1976), De Svnsk day files and scaled parameters (March 1999), a short tune and
 * one page per way of reading.
 */
public class SampleArchive {
    static final String[] STATIONS = {"kiruna", "lycksele", "uppsala"};
    static final int NUM_YEARS = 3, PICTURE_WIDTH = 250, PICTURE_HEIGHT = 128, FILES_PER_STATION = 3;
    /**
     * Days of March 1999 with De Svnsk data; the middle one has per-hour files too.
     */
    static final int[] DAYS = {14, 15, 16};
    static final String LAST_FILE = "editmap1999_net.html";
    File archive;

    public static void main(String[] args) throws Exception {
        make(new File(args[0]));
    }

    /**
     * Makes the archive in the folder unless it is there already; the last page is written last.
     */
    public static void make(File archive) throws Exception {
        if (new File(archive, LAST_FILE).exists()) return;
        SampleArchive sample = new SampleArchive();
        sample.archive = archive;
        sample.yearPictures(1976, false);
        sample.yearPictures(1999, true);
        sample.bincMaps();
        sample.deSvnsk();
        sample.tune();
        sample.page("editmap1976_local.html", 1976, "");
        sample.page("editmap1976_net.html", 1976, "<param name=\"fromTheNet\" value=\"true\">\n");
        sample.page("editmap1999_local.html", 1999, "");
        sample.page(LAST_FILE, 1999, "<param name=\"fromTheNet\" value=\"true\">\n");
    }

    /**
     * foF2 (MHz), h'F (km) and MUF (MHz) of a station at an hour: higher by day, in summer and
     * near the solar maximum, lower further south.
     */
    static double[] parameters(int station, int year, int month, int day, int hour) {
        double sun = Math.max(0, Math.cos(Math.PI * (hour - 12) / 12));
        double season = 1 + 0.3 * Math.cos(2 * Math.PI * (month - 6) / 12);
        double cycle = 1 + 0.4 * Math.sin(2 * Math.PI * (year - 1977) / 11.0);
        double foF2 = (2.5 + 5 * sun * season * cycle) * (1 - 0.08 * station) + 0.2 * Math.sin(day);
        return new double[] {Math.round(foF2 * 10) / 10.0, Math.round(320 - 90 * sun + 10 * station),
            Math.round(foF2 * 32) / 10.0};
    }

    /**
     * Amplitudes of an ionogram, 0.1 MHz a column and 6.25 km a row up from the bottom: noise, the
     * F trace bending up towards foF2 and a weaker second hop.
     */
    static byte[] ionogram(double[] p, long seed) {
        byte[] a = new byte[PICTURE_WIDTH * PICTURE_HEIGHT];
        Random noise = new Random(seed);
        for (int i = 0; i < a.length; i++) a[i] = (byte) (10 + noise.nextInt(40));
        for (int x = 10; x < p[0] * 10 && x < PICTURE_WIDTH; x++) {
            double f = x / (p[0] * 10);
            double h = p[1] + 40 * (1 / Math.sqrt(1 - f * f) - 1);
            for (int hop = 1; hop <= 2; hop++) {
                int row = PICTURE_HEIGHT - 1 - (int) (hop * h / 6.25);
                for (int r = row - 1; r <= row + 1; r++)
                    if (r >= 0 && r < PICTURE_HEIGHT) a[r * PICTURE_WIDTH + x] = (byte) (hop == 1 ? 230 : 130);
            }
        }
        return a;
    }

    /**
     * ViewGramPicture's layout: 4 header bytes, width and height as little-endian shorts, then
     * the pictures.
     */
    static void pictureHeader(ByteArrayOutputStream out) {
        out.writeBytes(new byte[] {'I', 'O', 'N', 'O', (byte) PICTURE_WIDTH, (byte) (PICTURE_WIDTH >> 8),
            (byte) PICTURE_HEIGHT, (byte) (PICTURE_HEIGHT >> 8)});
    }

    void write(String name, byte[] content) throws IOException {
        File file = new File(archive, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /**
     * EditYearPictButton's layout: per station 13*NUM_YEARS+5 rows, row 0 empty, then per year
     * 12 month rows and a separator; day d at columns 10+24*(d-1), one an hour. A pixel packs
     * foF2*10, h'F/2 and MUF*5 into red, green and blue; the availability picture is green
     * where the archive has the hour's ionogram.
     */
    void yearPictures(int startYear, boolean onlyDeSvnskDays) throws IOException {
        int height = STATIONS.length * (13 * NUM_YEARS + 5);
        BufferedImage year = new BufferedImage(10 + 24 * 31 + 26, height, BufferedImage.TYPE_INT_RGB);
        BufferedImage available = new BufferedImage(year.getWidth(), height, BufferedImage.TYPE_INT_RGB);
        for (int s = 0; s < STATIONS.length; s++)
            for (int y = 0; y < NUM_YEARS; y++)
                for (int m = 1; m <= 12; m++)
                    for (int d = 1; d <= YearMonth.of(startYear + y, m).lengthOfMonth(); d++)
                        for (int h = 0; h < 24; h++) {
                            int row = s * (13 * NUM_YEARS + 5) + 1 + 13 * y + m - 1, column = 10 + 24 * (d - 1) + h;
                            double[] p = parameters(s, startYear + y, m, d, h);
                            year.setRGB(column, row, (int) Math.min(255, p[0] * 10) << 16
                                | (int) Math.min(255, p[1] / 2) << 8 | (int) Math.min(255, p[2] * 5));
                            boolean deSvnskDay = startYear + y == 1999 && m == 3 && d >= DAYS[0] && d <= DAYS[2];
                            if (deSvnskDay || !onlyDeSvnskDays) available.setRGB(column, row, 0x00ff00);
                        }
        ImageIO.write(year, "png", new File(archive, "year" + startYear + ".png"));
        ImageIO.write(available, "png", new File(archive, "year" + startYear + "available.png"));
    }

    /**
     * Per station a binc map with an entry an hour from 1956 to two days into 1979, as the map
     * is indexed by hours from 1956: day D points at hour h of picture file D%3. The names and
     * directories of those files go one a line into the map's .txt and Directory.txt.
     */
    void bincMaps() throws IOException {
        int days = (int) ChronoUnit.DAYS.between(LocalDate.of(1956, 1, 1), LocalDate.of(1979, 1, 3));
        for (int s = 0; s < STATIONS.length; s++) {
            String st = STATIONS[s].substring(0, 2);
            byte[] map = new byte[days * 24 * 4];
            for (int i = 0; i < days * 24; i++) {
                map[4 * i] = (byte) (i / 24 % FILES_PER_STATION);
                map[4 * i + 2] = (byte) (i % 24);
            }
            write("data/" + STATIONS[s] + "map.binc", map);
            StringBuilder names = new StringBuilder(), dirs = new StringBuilder();
            for (int f = 0; f < FILES_PER_STATION; f++) {
                names.append(st).append("grams").append(f).append(".pic\n");
                dirs.append(STATIONS[s]).append("\n");
                ByteArrayOutputStream pictures = new ByteArrayOutputStream();
                pictureHeader(pictures);
                for (int h = 0; h < 24; h++)
                    pictures.writeBytes(ionogram(parameters(s, 1977, 3 + 3 * f, 15, h), 1000 * s + 100 * f + h));
                write(STATIONS[s] + "/" + st + "grams" + f + ".pic", pictures.toByteArray());
            }
            write("data/" + STATIONS[s] + "map.txt", names.toString().getBytes());
            write("data/" + STATIONS[s] + "mapDirectory.txt", dirs.toString().getBytes());
        }
        ByteArrayOutputStream reference = new ByteArrayOutputStream();
        pictureHeader(reference);
        for (int i = 0; i < PICTURE_WIDTH * PICTURE_HEIGHT; i++) reference.write(20 + i % PICTURE_WIDTH / 3);
        write("~archive/digital/refPicture/refTest4h", reference.toByteArray());
    }

    /**
     * Named as GramFileHandler builds the names: the day file of 24 records under compactData
     * (local) and compactdata (net), the scaled parameters "hour foF2 hPrimF MUF" beside it, and
     * for the middle day per-hour files and the scaled parameters under slashIonogram.
     */
    void deSvnsk() throws IOException {
        for (int s = 0; s < STATIONS.length; s++)
            for (int d : DAYS) {
                String folder = STATIONS[s].substring(0, 2) + "99/m03/", yymmdd = "9903" + d;
                String suffix = ".00" + STATIONS[s].charAt(0);
                ByteArrayOutputStream day = new ByteArrayOutputStream();
                StringBuilder scaled = new StringBuilder();
                for (int h = 0; h < 24; h++) {
                    double[] p = parameters(s, 1999, 3, d, h);
                    ByteArrayOutputStream record = new ByteArrayOutputStream();
                    pictureHeader(record);
                    record.writeBytes(ionogram(p, 10000 * s + 100 * d + h));
                    day.writeBytes(record.toByteArray());
                    scaled.append(h + " " + p[0] + " " + p[1] + " " + p[2] + "\n");
                    if (d == DAYS[1])
                        write("slashIonogram/" + folder + "day" + d + "/" + yymmdd + (h / 10) + (h % 10) + suffix,
                            record.toByteArray());
                }
                for (String compact : new String[] {"compactData/", "compactdata/"}) {
                    write(compact + folder + "day" + d, day.toByteArray());
                    write(compact + folder + yymmdd + suffix, scaled.toString().getBytes());
                }
                if (d == DAYS[1])
                    write("slashIonogram/" + folder + "day" + d + "/" + yymmdd + suffix, scaled.toString().getBytes());
            }
    }

    void tune() throws Exception {
        Sequence sequence = new Sequence(Sequence.PPQ, 4);
        Track track = sequence.createTrack();
        int[] notes = {60, 64, 67, 72, 67, 64, 60, 55, 60};
        for (int i = 0; i < notes.length; i++) {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, notes[i], 90), 4 * i));
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, notes[i], 0), 4 * i + 3));
        }
        MidiSystem.write(sequence, 0, new File(archive, "tune.mid"));
    }

    /**
     * A page of EditMap's parameters. Read locally, the pictures are opened below the current
     * folder as page folder + ionogramBase + dir + "/" + name, so "./" with the page's
     * 22-character name at the top gives ./dir/name.
     */
    void page(String name, int startYear, String more) throws IOException {
        try (PrintWriter out = new PrintWriter(new File(archive, name))) {
            out.println("<html><head><title>" + name + "</title></head><body>");
            out.println("<applet code=\"maria.EditMap.class\" width=\"1900\" height=\"1000\">");
            String[][] params = {{"yearPict", "year" + startYear + ".png"},
                {"yearPictAvailable", "year" + startYear + "available.png"}, {"startYear", "" + startYear},
                {"numYears", "" + NUM_YEARS}, {"numGrams", "24"}, {"writeBase", "./"}, {"ionogramBase", "./"},
                {"compactBase", "./"}, {"music", "tune.mid"}};
            for (String[] p : params) out.println("<param name=\"" + p[0] + "\" value=\"" + p[1] + "\">");
            out.print(more);
            out.println("</applet></body></html>");
        }
    }
}
