/*
 * Checks that gramButton reads ionogram records one after another from a single stream, each into
 * a grey image of the size its own header gives, and that a cut-off or null stream leaves
 * ionoImage null. It also checks that scaledParametersForADay gives a gram the foF2, h'F and MUF
 * of its hour, and null for an hour no good line set.
 */
package ionograms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class GramButtonTest {
    /**
     * init needs a component, both for its MediaTracker and for createImage.
     */
    Component user = new Canvas();

    static byte[] record(int w, int h, int amplitude) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Four filler bytes, then width and height low byte first; for w = 300 the bytes are 44
        // and 1, since 300 = 1 * 256 + 44.
        out.write(new byte[] {9, 9, 9, 9, (byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8)}, 0, 8);
        for (int i = 0; i < w * h; i++) out.write(amplitude);
        return out.toByteArray();
    }

    gramButton gram() {
        gramButton gram = new gramButton("ionogram", 0, 0, 500, 256);
        gram.theUser = user;
        return gram;
    }

    @Test
    public void readsRecordsBackToBackIntoPicturesOfTheirOwnSize() throws Exception {
        ByteArrayOutputStream day = new ByteArrayOutputStream();
        day.write(record(300, 2, 200));
        // The second record follows straight on, so the second init reads the right header only if
        // the first consumed exactly 8 + 300 * 2 bytes.
        day.write(record(4, 1, 7));
        InputStream in = new ByteArrayInputStream(day.toByteArray());
        gramButton first = gram(), second = gram();
        first.init(in);
        second.init(in);
        assertEquals(300, first.ionoImage.getWidth(null));
        assertEquals(2, first.ionoImage.getHeight(null));
        assertEquals(4, second.ionoImage.getWidth(null));
        assertEquals(1, second.ionoImage.getHeight(null));
        int[] pixel = new int[1];
        // Pixel (299, 1) is the last one of the 300 by 2 picture.
        new PixelGrabber(first.ionoImage, 299, 1, 1, 1, pixel, 0, 1).grabPixels();
        // 200 is 0xc8, and 0xc8 * 0x10101 puts it in all three colour bytes, with 0xff000000 as
        // full alpha.
        assertEquals("amplitude 200 is a light grey", 0xffc8c8c8, pixel[0]);
    }

    @Test
    public void shortStreamLeavesNoImage() {
        byte[] whole = record(10, 10, 1);
        gramButton gram = gram();
        // readFully hits the end one byte early, and init catches the exception before ionoImage
        // is set.
        gram.init(new ByteArrayInputStream(whole, 0, whole.length - 1));
        assertNull(gram.ionoImage);
        // Reading from a null stream throws too, and the same catch swallows it.
        gram.init(null);
        assertNull(gram.ionoImage);
    }

    @Test
    public void scaledParametersGiveEachGramItsHour() {
        // Only hours 0 and 5 parse; "not a line" fails parseInt, "7 1.0" runs out of tokens and
        // hour 30 is outside the 24-slot array, each caught on its own line.
        String day = "0 3.1 250 9.5\n5 4.5 230.5 12\nnot a line\n7 1.0\n30 1 2 3\n";
        scaledParametersForADay scaled = new scaledParametersForADay("kiruna", 30, 60, 800, 800);
        scaled.readScaledParameters("kiruna", new ByteArrayInputStream(day.getBytes()));
        gramButton five = gram(), seven = gram();
        scaled.upDateIonogram(five, 5);
        scaled.upDateIonogram(seven, 7);
        assertArrayEquals(new double[] {4.5, 230.5, 12}, five.polanScaling, 0);
        assertNull(seven.polanScaling);

        scaledParametersForADay none = new scaledParametersForADay("kiruna", 30, 60, 800, 800);
        none.readScaledParameters("kiruna", null);
        // A null stream sets no hour, so this call replaces the array that five got above with
        // null.
        none.upDateIonogram(five, 5);
        assertNull(five.polanScaling);
    }
}
