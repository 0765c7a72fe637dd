/*
 * Exercises BincHandler on the kirunamap station map, fetched from the data servers, through the
 * two entries it keeps per absolute hour: picture file and picture. One handler is shared by both
 * tests and is filled once before them. The edit test goes through the entries it expects after
 * addCow, shiftPos, shiftAccPos, substitute, addManyCows, undo and pop, and ends by checking what
 * saveMap writes.
 */
package maria;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class BincHandlerTest {
    static BincHandler binc = new BincHandler();
    /**
     * Hour 20 of a day; the sample map points day D at hour h of picture file D%3.
     */
    static int n = (int) ServedArchive.firstHour(1977, 3, 15) + 20;

    @BeforeClass
    public static void readMap() throws Exception {
        ServedArchive.start();
        binc.readBincfile("kirunamap");
    }

    static void assertEntry(int file, int picture, int hour) {
        assertEquals("file of " + hour, file, binc.posForFilename(hour));
        assertEquals("picture of " + hour, picture, binc.posForPicture(hour));
    }

    @Test
    public void readsTheMapAndItsNamesOverHttp() {
        // n / 24 is the day count, so the file of the day is that count mod 3.
        int file = n / 24 % 3;
        assertEntry(file, 20, n);
        assertEquals("kigrams" + file + ".pic", binc.filename(n));
        assertEquals("kiruna", binc.fileDirectory(binc.posForFilename(n)));
        // n - 15 is hour 5 of the same day, and adding stationMapSize must come back to that
        // entry.
        assertEquals("the index wraps round the map", 5, binc.posForPicture(n - 15 + binc.stationMapSize));
    }

    @Test
    public void editsGiveTheRightEntriesAndSaveMapWritesThem() throws Exception {
        int f = n / 24 % 3;
        // Entry n becomes 0,0 and the day's later hours move up one: n+1 gets 20 and n+3 gets 22.
        // n+4, hour 0 of the next day, keeps that day's first picture.
        binc.addCow(n);
        assertEntry(0, 0, n);
        assertEntry(f, 20, n + 1);
        assertEntry(f, 22, n + 3);
        assertEntry((f + 1) % 3, 0, n + 4);
        binc.undo();
        assertEntry(f, 20, n);
        assertEntry(f, 23, n + 3);

        // With true, every hour from n to the day's end moves up 3 pictures, and the next day is
        // untouched.
        binc.shiftPos(n, 3, true);
        assertEntry(f, 23, n);
        assertEntry(f, 26, n + 3);
        assertEntry((f + 1) % 3, 0, n + 4);
        // With false only entry n goes back, from 23 to 20, while n+1 keeps 24.
        binc.shiftPos(n, -3, false);
        assertEntry(f, 20, n);
        assertEntry(f, 24, n + 1);

        // m is hour 10 of the next day, still picture 10 before the shift.
        int m = n + 14;
        // The expected shift grows by one per hour: +1 at m (10 to 11), +2 at m+1 (11 to 13), +14
        // at m+13 (23 to 37). It stops at the day's end.
        binc.shiftAccPos(m, 2, 1);
        assertEntry((f + 1) % 3, 11, m);
        assertEntry((f + 1) % 3, 13, m + 1);
        assertEntry((f + 1) % 3, 37, m + 13);
        assertEntry((f + 2) % 3, 0, m + 14);

        binc.substitute(n + 48, 4);
        assertEntry((f + 2) % 3, 24, n + 48);
        binc.undo();
        assertEntry((f + 2) % 3, 20, n + 48);
        // Picture 20 minus 21 gives -1, which the entry keeps.
        binc.substitute(n + 48, -21);
        assertEntry((f + 2) % 3, -1, n + 48);

        // a is hour 3, three days after n's day.
        int a = n + 55;
        // Both ends of the range become 0,0 and the rest of the day moves up two: hour 5 at a+2
        // gets 3 and hour 23 at a+20 gets 21.
        binc.addManyCows(a, a + 1);
        assertEntry(0, 0, a);
        assertEntry(0, 0, a + 1);
        assertEntry(f, 3, a + 2);
        assertEntry(f, 21, a + 20);
        binc.undo();
        assertEntry(f, 3, a);
        binc.pop(a);
        assertEntry(f, 3, a);

        binc.addCow(a);
        binc.substitute(a, 4);
        binc.addCow(a + 24);
        assertEntry(0, 0, a + 24);
        int last = binc.stationMapSize - 1, lastFile = last / 24 % 3;
        // Hours 22 and 23 at the map's end become 24 and 25. addCow(last-1) then pushes 24 into
        // the last entry.
        binc.shiftPos(last - 1, 2, true);
        assertEntry(lastFile, 25, last);
        binc.addCow(last - 1);
        assertEntry(lastFile, 24, last);

        binc.saveMap();
        byte[] saved = Files.readAllBytes(new File("kirunamap1.binc").toPath());
        // Four bytes per hour: file then picture, each a low-byte-first short.
        assertEquals(binc.stationMapSize * 4, saved.length);
        for (int i : new int[] {n, n + 1, m + 13, n + 48, a}) {
            // The cast to short makes 0xffff read back as the -1 stored at n+48.
            assertEquals(binc.posForFilename(i), (short) ((saved[4 * i] & 0xff) + 256 * (saved[4 * i + 1] & 0xff)));
            assertEquals(binc.posForPicture(i), (short) ((saved[4 * i + 2] & 0xff) + 256 * (saved[4 * i + 3] & 0xff)));
        }
    }
}
