package maria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ionograms.scaledParametersForADay;

import org.junit.Test;

public class LocalArchiveTest {

    @Test
    public void readGramForHourPicksFileAndPictureThroughTheMap() throws Exception {
        EditMap map = ServedArchive.init("editmap1976_local.html");
        long hour = ServedArchive.firstHour(1977, 3, 15) + 7;
        ViewGramPicture gram = map.gramFileHandler.readGramForHourAndStation(ServedArchive.user, hour, "lycksele");
        assertEquals(ServedArchive.WIDTH, gram.dx);
        assertEquals(ServedArchive.HEIGHT, gram.dy);
        assertArrayEquals(ServedArchive.picture("lycksele/lygrams" + hour / 24 % 3 + ".pic", 8, 0, 7),
            gram.sampleOrgPictBytes);
    }

    @Test
    public void readsADeSvnskDayAndItsScaledParameters() throws Exception {
        EditMap map = ServedArchive.init("editmap1999_local.html");
        long day = ServedArchive.firstHour(1999, 3, 14);
        ViewGramDeSvnsk[] grams = map.gramFileHandler.readGramsDeSvnskForHourAndStation(ServedArchive.user, day, "uppsala");
        scaledParametersForADay scaled =
            map.gramFileHandler.readScaledDeSvnskForDayAndStation(ServedArchive.user, day, "uppsala");
        assertArrayEquals(ServedArchive.picture("compactData/up99/m03/day14", 8, 8, 0),
            ServedArchive.amplitudes(grams[0].theIonogram.ionoImage));
        assertArrayEquals(ServedArchive.picture("compactData/up99/m03/day14", 8, 8, 23),
            ServedArchive.amplitudes(grams[23].theIonogram.ionoImage));
        scaled.upDateIonogram(grams[9].theIonogram, 9);
        assertArrayEquals(ServedArchive.scaled("compactData/up99/m03/990314.00u", 9),
            grams[9].theIonogram.polanScaling, 0);
    }
}
