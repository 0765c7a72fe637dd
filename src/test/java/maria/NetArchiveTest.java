/*
 * Fetches pictures over the network: straight from the picture server by file and index, and
 * through the net pages of EditMap for a picture chosen by the station map and for whole days of
 * grams with their scaled parameters. Each expected value is read from the same sample archive
 * files that the servers hand out.
 */
package maria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ionograms.scaledParametersForADay;

import org.junit.Test;

public class NetArchiveTest {

    @Test
    public void pictureServerGivesThePictureByIndex() throws Exception {
        ServedArchive.start();
        // A connection to the picture server that the data servers run.
        ServerFromNet server = new ServerFromNet("www.ionosonde.example", 14769);
        byte[] picture = server.readPict("kiruna", "kigrams2.pic", 17);
        server.close();
        // pictX and pictY are set by the read, from the size the server reports.
        assertEquals(ServedArchive.WIDTH, server.pictX);
        assertEquals(ServedArchive.HEIGHT, server.pictY);
        assertArrayEquals(ServedArchive.picture("kiruna/kigrams2.pic", 8, 0, 17), picture);

        server = new ServerFromNet("www.ionosonde.example", 14769);
        // A stuck read fails after 10 seconds instead of hanging.
        server.client.setSoTimeout(10000);
        // Seventy "/." add 140 bytes, taking the directory name past 127 bytes while it still
        // names the same folder.
        picture = server.readPict("kiruna" + "/.".repeat(70), "kigrams2.pic", 17);
        server.close();
        assertArrayEquals("a name of more than 127 bytes", ServedArchive.picture("kiruna/kigrams2.pic", 8, 0, 17), picture);
    }

    @Test
    public void readGramForHourGetsThePictureOfTheMapFromTheNet() throws Exception {
        EditMap map = ServedArchive.init("editmap1976_net.html");
        long hour = ServedArchive.firstHour(1978, 11, 2) + 13;
        ViewGramPicture gram = map.gramFileHandler.readGramForHourAndStation(ServedArchive.user, hour, "uppsala");
        assertEquals(ServedArchive.WIDTH, gram.dx);
        assertArrayEquals(ServedArchive.picture("uppsala/upgrams" + hour / 24 % 3 + ".pic", 8, 0, 13),
            gram.sampleOrgPictBytes);
    }

    @Test
    public void readsDeSvnskDaysFromHourFilesOrElseTheDayFile() throws Exception {
        EditMap map = ServedArchive.init("editmap1999_net.html");
        // Per the test's name, the days come from hour files or else from the day file, and both
        // must give the same results.
        for (int day : new int[] {15, 16}) {
            long first = ServedArchive.firstHour(1999, 3, day);
            ViewGramDeSvnsk[] grams =
                map.gramFileHandler.readGramsDeSvnskForHourAndStation(ServedArchive.user, first, "kiruna");
            scaledParametersForADay scaled =
                map.gramFileHandler.readScaledDeSvnskForDayAndStation(ServedArchive.user, first, "kiruna");
            for (int hour : new int[] {0, 23}) {
                // Each day file has an 8-byte header before every picture, so hour i starts at 8 +
                // i * (8 + 250 * 128).
                assertArrayEquals(ServedArchive.picture("compactdata/ki99/m03/day" + day, 8, 8, hour),
                    ServedArchive.amplitudes(grams[hour].theIonogram.ionoImage));
                scaled.upDateIonogram(grams[hour].theIonogram, hour);
                // Line hour of that day's scaled file gives the expected foF2, h'F and MUF.
                assertArrayEquals(ServedArchive.scaled("compactdata/ki99/m03/9903" + day + ".00k", hour),
                    grams[hour].theIonogram.polanScaling, 0);
            }
        }
    }
}
