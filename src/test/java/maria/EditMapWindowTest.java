package maria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class EditMapWindowTest {
    static EditMap map;

    @BeforeClass
    public static void open() throws Exception {
        standin.AppletHost host = ServedArchive.host("editmap1976_local.html");
        host.show();
        map = (EditMap) host.applet;
    }

    static void move(int x, int y) {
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
        assertEquals("foF2 of the hour", (year.getRGB(10 + 24 * 14 + 6, 16) >> 16) & 0xff, month.foF2[6]);
        assertEquals(6, viewer.currentImage());
        long day = ServedArchive.firstHour(1977, 3, 15);
        assertEquals(day, viewer.myHour);
        for (int hour : new int[] {0, 6, 23})
            assertArrayEquals(ServedArchive.picture("kiruna/kigrams" + day / 24 % 3 + ".pic", 8, 0, hour),
                ((ViewGramPicture) viewer.viewGram[hour]).sampleOrgPictBytes);
    }
}
