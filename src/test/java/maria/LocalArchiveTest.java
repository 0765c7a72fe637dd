/*
 * Reads pictures and scaled parameters from the sample archive through the local 1976 and 1999
 * pages, each test on an EditMap it initialises itself. It covers a picture chosen through the
 * station map, a day of 24 grams with its parameters, a day with no data opened from the year
 * picture, and an uppsala picture clicked while its reference file is moved away. The last test
 * also halves the picture and reads a header with no amplitudes after it.
 */
package maria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ionograms.scaledParametersForADay;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

public class LocalArchiveTest {

    @Test
    public void readGramForHourPicksFileAndPictureThroughTheMap() throws Exception {
        EditMap map = ServedArchive.init("editmap1976_local.html");
        // Hour 7 of 15 March 1977.
        long hour = ServedArchive.firstHour(1977, 3, 15) + 7;
        ViewGramPicture gram = map.gramFileHandler.readGramForHourAndStation(ServedArchive.user, hour, "lycksele");
        assertEquals(ServedArchive.WIDTH, gram.dx);
        assertEquals(ServedArchive.HEIGHT, gram.dy);
        // The expected bytes are picture 7 of lygrams(day mod 3).pic, after its 8-byte header.
        assertArrayEquals(ServedArchive.picture("lycksele/lygrams" + hour / 24 % 3 + ".pic", 8, 0, 7),
            gram.sampleOrgPictBytes);
    }

    @Test
    public void readsADeSvnskDayAndItsScaledParameters() throws Exception {
        EditMap map = ServedArchive.init("editmap1999_local.html");
        long day = ServedArchive.firstHour(1999, 3, 14);
        // One gram per hour of the day, indexed by hour.
        ViewGramDeSvnsk[] grams = map.gramFileHandler.readGramsDeSvnskForHourAndStation(ServedArchive.user, day, "uppsala");
        scaledParametersForADay scaled =
            map.gramFileHandler.readScaledDeSvnskForDayAndStation(ServedArchive.user, day, "uppsala");
        // Each record has its own 8-byte header, so picture i starts at 8 + i * (8 + 250 * 128),
        // the layout gramButton.init reads.
        assertArrayEquals(ServedArchive.picture("compactData/up99/m03/day14", 8, 8, 0),
            ServedArchive.amplitudes(grams[0].theIonogram.ionoImage));
        assertArrayEquals(ServedArchive.picture("compactData/up99/m03/day14", 8, 8, 23),
            ServedArchive.amplitudes(grams[23].theIonogram.ionoImage));
        scaled.upDateIonogram(grams[9].theIonogram, 9);
        assertArrayEquals(ServedArchive.scaled("compactData/up99/m03/990314.00u", 9),
            grams[9].theIonogram.polanScaling, 0);
    }

    @Test
    public void aDeSvnskDayWithoutDataOpensAnEmptyViewer() throws Exception {
        EditMap map = ServedArchive.init("editmap1999_local.html");
        Graphics g = new BufferedImage(1900, 1000, BufferedImage.TYPE_INT_RGB).getGraphics();
        EditYearPictButton year = map.yearBut;
        map.mySign.checkAllForMove(g, year.x + 11 + 24 * 16 + 6, year.y + 1 + 2); // 17 March 1999
        map.mySign.checkAllForClick(g, year.x + 11 + 24 * 16 + 6, year.y + 1 + 2);
        EditMonthButton month = year.monthBut[0];
        map.mySign.checkAllForClick(g, month.x + 65, month.y + 25);
        assertEquals(ServedArchive.firstHour(1999, 3, 17), month.theViewer.myHour);
        // With no data the hour's slot stays null, and paintAll below must still draw the viewer.
        assertNull(month.theViewer.viewGram[6]);
        map.mySign.paintAll(g);
    }

    /**
     * A stream that ends early must end the read, or the timeout fails the test after 10 seconds.
     */
    @Test(timeout = 10000)
    public void anUppsalaPictureKeepsItsSizeWithoutItsReferenceAndAShortStreamEnds() throws Exception {
        EditMap map = ServedArchive.init("editmap1976_local.html");
        ViewGramPicture gram = map.gramFileHandler.readGramForHourAndStation(ServedArchive.user,
            ServedArchive.firstHour(1977, 3, 15) + 7, "uppsala");
        gram.init();
        Graphics g = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics();
        gram.paint(g);
        File reference = new File("~archive/digital/refPicture/refTest4h"), away = new File("refTest4h.away");
        // The reference is moved away only for the one click, and the finally block restores it
        // even if the click throws.
        reference.renameTo(away);
        try {
            gram.checkAllForClick(g, gram.setRefBut.x + 10, gram.setRefBut.y + 10);
        } finally {
            away.renameTo(reference);
        }
        // Without its reference the picture keeps its full height.
        assertEquals(ServedArchive.HEIGHT, gram.dy);
        gram.checkAllForClick(g, gram.smallButton.x + 10, gram.smallButton.y + 7);
        // The small button halves the height: 128 becomes 64.
        assertEquals(ServedArchive.HEIGHT / 2, gram.dy);

        // Header only: width 250 and height 128, each low byte first, with no amplitudes after it.
        gram.getIonogram(new ByteArrayInputStream(new byte[] {'I', 'O', 'N', 'O', (byte) 250, 0, (byte) 128, 0}), 1);
        assertEquals(ServedArchive.WIDTH, gram.dx);
    }
}
