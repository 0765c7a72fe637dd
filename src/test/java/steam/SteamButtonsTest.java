package steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SteamButtonsTest {
    Graphics g = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).getGraphics();

    @Test
    public void intButtonClickPicksTheValueWithinMinMax() {
        steamButton owner = new steamButton("owner", 0, 0, 400, 100);
        steamIntButton hour = new steamIntButton("picture", 70, 5, 200, 20, null);
        hour.min = 0;
        hour.max = 23;
        owner.addButton(hour);
        final int[] actions = {0};
        hour.theModel = new doingAction() {
            public void doAction(Graphics g, steamButton b) { actions[0]++; }
        };
        owner.checkAllForClick(g, 170, 10);
        assertEquals(12, hour.value());
        owner.checkAllForClick(g, 269, 10);
        assertEquals(23, hour.newPrimValue);
        assertEquals("a click runs the model whether the toggle turned on or off", 2, actions[0]);
        assertTrue(hour.hasChanged);

        steamIntButton shift = new steamIntButton("parameter", 0, 0, 120, 20, null);
        shift.min = -20;
        shift.max = 20;
        shift.click(g, -5, 10);
        assertEquals(-20, shift.newPrimValue);
        shift.click(g, 130, 10);
        assertEquals(20, shift.newPrimValue);
    }

    @Test
    public void printButtonHandsItselfToItsPrintable() {
        final steamButton[] printed = {null};
        steamPrintButton print = new steamPrintButton("skriv ut", 920, 50, 40, 20, new ChPrintable() {
            public void chPrint(Graphics g, steamButton sb) { printed[0] = sb; }
        });
        steamButton owner = new steamButton("owner", 0, 0, 0, 0);
        owner.addButton(print);
        owner.checkAllForClick(g, 940, 60);
        assertSame(print, printed[0]);
    }
}
