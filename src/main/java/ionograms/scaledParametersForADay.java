package ionograms;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import steam.steamButton;

/**
 * One station's scaled parameters for a day, read as text with one line per hour:
 * "hour foF2 hPrimF MUF".
 */
public class scaledParametersForADay extends steamButton {
    public Component theUser;
    /**
     * Per hour foF2 (MHz), h'F (km) and MUF (MHz); null for an hour the day has none for.
     */
    double[][] hours = new double[24][];

    public scaledParametersForADay(String s, int x1, int y1, int dx1, int dy1) {
        name = s; x = x1; y = y1; dx = dx1; dy = dy1;
    }

    public void readScaledParameters(String stationCode, InputStream theStream) {
        if (theStream == null) {
            System.out.println("no scaled parameters for " + stationCode);
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(theStream));
            String aLine;
            while ((aLine = in.readLine()) != null) {
                try {
                    StringTokenizer tok = new StringTokenizer(aLine);
                    int hour = Integer.parseInt(tok.nextToken());
                    hours[hour] = new double[] {Double.parseDouble(tok.nextToken()),
                        Double.parseDouble(tok.nextToken()), Double.parseDouble(tok.nextToken())};
                } catch (Exception e) {
                    System.out.println("bad scaled line of " + stationCode + ": " + aLine + " " + e.toString());
                }
            }
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    public void upDateIonogram(gramButton theIonogram, int hour) {
        theIonogram.polanScaling = hours[hour];
    }
}
