/*
 * Drives the EditMap applet in a shown window through its mouse handlers. Picking a day and hour
 * in the year picture and the month strip opens the day viewer. Pictures pushed from that viewer
 * are gathered in the ShowPictures frame, saved as JPEG and printed to PostScript. The
 * add-many-cows button takes start and end presses, and the year picture's margins start and stop
 * the sequencer. All tests share the one map opened before them, and openDay repeats the clicks
 * that each test needs.
 */
package maria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Graphics;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.sound.midi.Sequencer;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class EditMapWindowTest {
    static EditMap map;

    @BeforeClass
    public static void open() throws Exception {
        // MouseEvent is initialised before the window shows: initialising it takes the toolkit's lock,
        // which the toolkit thread holds while it waits for the same class on a pointer crossing.
        Class.forName(MouseEvent.class.getName());
        // The local 1976 page, which reads the sample archive from the working folder.
        standin.AppletHost host = ServedArchive.host("editmap1976_local.html");
        host.show();
        map = (EditMap) host.applet;
    }

    static void move(int x, int y) {
        // Events go straight to the applet's listener methods, at the given pixel, with no
        // modifiers.
        map.mouseMoved(new MouseEvent(map, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
    }

    static void click(int x, int y) {
        map.mouseClicked(new MouseEvent(map, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    /**
     * Hovers over and clicks hour 6 of 15 March 1977 at kiruna in the year picture, then that
     * hour in the month strip.
     */
    static EditviewIonoGrms openDay() {
        EditYearPictButton year = map.yearBut;
        // Days are 24 pixels wide after an 11-pixel margin; day 15 is index 14, and 6 more pixels
        // pick hour 6.
        move(year.x + 11 + 24 * 14 + 6, year.y + 1 + 13 + 2);
        click(year.x + 11 + 24 * 14 + 6, year.y + 1 + 13 + 2);
        EditMonthButton month = year.monthBut[0];
        click(month.x + 65, month.y + 25);
        return month.theViewer;
    }

    @Test
    public void clickingADayAndAnHourOpensTheMonthStripAndTheDayViewer() throws Exception {
        EditviewIonoGrms viewer = openDay();
        EditMonthButton month = map.yearBut.monthBut[0];
        BufferedImage year = ImageIO.read(new File("year1976.png"));
        // The red channel of year1976.png at that hour's pixel must equal the foF2 that the month
        // strip keeps for hour 6.
        assertEquals("foF2 of the hour", (year.getRGB(10 + 24 * 14 + 6, 16) >> 16) & 0xff, month.foF2[6]);
        assertEquals(6, viewer.currentImage());
        long day = ServedArchive.firstHour(1977, 3, 15);
        assertEquals(day, viewer.myHour);
        for (int hour : new int[] {0, 6, 23})
            assertArrayEquals(ServedArchive.picture("kiruna/kigrams" + day / 24 % 3 + ".pic", 8, 0, hour),
                ((ViewGramPicture) viewer.viewGram[hour]).sampleOrgPictBytes);
        // A click further right in the strip selects hour 23 without moving the viewer off its
        // day.
        click(month.x + 235, month.y + 25);
        assertEquals("hour 23 is still that day's", 23, viewer.currentImage());
        assertEquals(day, viewer.myHour);
    }

    @Test
    public void pushedPicturesAreCollectedSavedAsJpegAndPrinted() throws Exception {
        EditviewIonoGrms viewer = openDay();
        click(viewer.pushBut.x + 30, viewer.pushBut.y + 10);
        click(viewer.savePushPictBut.x + 40, viewer.savePushPictBut.y + 10);
        ShowPictures pictures = null;
        // The saved pictures open in their own frame, found among the JVM's frames.
        for (Frame frame : Frame.getFrames())
            if (frame instanceof ShowPictures) pictures = (ShowPictures) frame;
        assertEquals(1, pictures.numIonoGram);
        ViewGramPicture gram = (ViewGramPicture) pictures.theGrms[0];
        // The one collected picture holds the bytes of the viewed hour 6.
        assertArrayEquals(((ViewGramPicture) viewer.viewGram[6]).sampleOrgPictBytes, gram.sampleOrgPictBytes);

        pictures.paint(pictures.getGraphics());
        File jpeg = new File("SAVEDIONO.jpg");
        // Deleting first means the file read below was written by this click.
        jpeg.delete();
        pictures.mouseClicked(new MouseEvent(pictures, MouseEvent.MOUSE_CLICKED, 0, 0,
            gram.saveJpgBut.x + 20, gram.saveJpgBut.y + 7, 1, false));
        BufferedImage saved = ImageIO.read(jpeg);
        assertEquals(ServedArchive.WIDTH, saved.getWidth());
        assertEquals(ServedArchive.HEIGHT, saved.getHeight());

        GramFileHandler handler = ShowPictures.gramFileHandler;
        File print = new File(handler.getWriteBase() + handler.lastFileName + ".ps");
        print.delete();
        // The click at 940, 60 hits the print button, which the assert below expects to be off
        // again afterwards.
        pictures.mouseClicked(new MouseEvent(pictures, MouseEvent.MOUSE_CLICKED, 0, 0, 940, 60, 1, false));
        String postScript = new String(Files.readAllBytes(print.toPath()));
        assertTrue(postScript.startsWith("%!-Adobe"));
        assertTrue("the picture is printed", postScript.contains("colorimage"));
        assertFalse(pictures.printButton.active);

        // Pushes until posStack reaches 99, then pops until 100 pictures are shown.
        Graphics g = pictures.getGraphics();
        while (ViewGram.posStack < 99) gram.chMouseDown(g, gram.pushButton);
        while (pictures.numIonoGram < 100) pictures.chMouseDown(g, pictures.popButton);
        // One more pop leaves the count at 100 and the stack at 0.
        pictures.chMouseDown(g, pictures.popButton);
        assertEquals(100, pictures.numIonoGram);
        assertEquals("the last view waits on the stack", 0, ViewGram.posStack);
    }

    @Test
    public void aThirdAddingCowsPressStartsANewRange() {
        EditviewIonoGrms viewer = openDay();
        BincHandler binc = viewer.theBincHandler;
        // Hour 2's picture is noted before the presses, to show the open range leaves it alone.
        int picture = binc.posForPicture(viewer.myHour + 2);
        // the button stays on after a start press, so an end press takes two clicks
        for (int hour : new int[] {8, 9, 9, 2}) {
            // The selector is 200 pixels wide for 24 hours; hour 8 falls at 8 * 200 / 24 + 4 = 70.
            // The presses are hour 8 (start), hour 9 twice (end), then hour 2, which starts a new
            // range.
            click(viewer.pictureNumBut.x + hour * 200 / 24 + 4, viewer.pictureNumBut.y + 10);
            click(viewer.addManyCowsBut.x + 30, viewer.addManyCowsBut.y + 10);
        }
        // Hours 8 and 9 of the closed range were set to picture 0.
        assertEquals(0, binc.posForPicture(viewer.myHour + 8));
        assertEquals(picture, binc.posForPicture(viewer.myHour + 2));
        click(viewer.undoBut.x + 12, viewer.undoBut.y + 10);
        assertEquals(8, binc.posForPicture(viewer.myHour + 8));
    }

    @Test
    public void theMarginsOfTheYearPictureStartAndStopTheMusic() {
        EditYearPictButton year = map.yearBut;
        Sequencer sequencer = year.aSequencer;
        assertNotNull("a sequencer for the music parameter", sequencer);
        // A click 5 pixels inside the left margin starts the music, and one 6 pixels inside the
        // right margin stops it.
        click(year.x + 5, year.y + 95);
        assertTrue(sequencer.isRunning());
        click(year.x + year.dx - 6, year.y + 95);
        assertFalse(sequencer.isRunning());
    }
}
