/*
 * Exercises the steam button classes through their click, move, up and drag entry points on
 * off-screen Graphics, then checks the values, flags and positions the buttons hold afterwards. A
 * click either goes through an owner's checkAllForClick, which must find the sub-button under the
 * point, or straight to a button's click, which skips that search. Each model is an anonymous
 * doingAction that bumps a one-element array, so the callback can change a count the test reads.
 */
package steam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Date;

import org.junit.Test;

public class SteamButtonsTest {
    /**
     * Off-screen graphics shared by the tests, so painting during a click needs no screen.
     */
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
        // The point lies halfway across hour, 100 pixels into its 200 from x 70, and 12 is the
        // value expected there for the range 0 to 23.
        owner.checkAllForClick(g, 170, 10);
        assertEquals(12, hour.value());
        // At 269 the point is one pixel inside the right edge, which reaches the maximum 23.
        owner.checkAllForClick(g, 269, 10);
        assertEquals(23, hour.newPrimValue);
        assertEquals("a click runs the model whether the toggle turned on or off", 2, actions[0]);
        assertTrue(hour.hasChanged);

        steamIntButton shift = new steamIntButton("parameter", 0, 0, 120, 20, null);
        shift.min = -20;
        shift.max = 20;
        // Called directly, click takes points outside the button: 5 left of it is expected to give
        // the minimum, and 10 past its right edge the maximum.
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
        // The owner has zero size, yet the click at 940,60 is expected to reach the print button
        // at 920,50 of size 40 by 20.
        steamButton owner = new steamButton("owner", 0, 0, 0, 0);
        owner.addButton(print);
        owner.checkAllForClick(g, 940, 60);
        assertSame(print, printed[0]);
    }

    @Test
    public void aClickTurnsOnTheClickedButtonOfItsRingAndReachesShownAndRelativeButtons() {
        steamButton panel = new steamButton("panel", 0, 0, 0, 0), box = new steamButton("box", 200, 50, 0, 0);
        steamButton a = new steamButton("a", 10, 10, 40, 20), b = new steamButton("b", 60, 10, 40, 20),
            c = new steamButton("c", 110, 10, 40, 20), inner = new steamButton("inner", 5, 5, 20, 10);
        panel.addButton(a);
        panel.addButton(b);
        panel.addButton(c);
        panel.addButton(box);
        // b and c become dependents of a; the test expects a click on any of the three to turn off
        // the other two.
        a.addDependent(b);
        a.addDependent(c);
        final int[] actions = {0};
        b.theModel = new doingAction() {
            public void doAction(Graphics g, steamButton s) { actions[0]++; }
        };
        a.active = c.active = true;
        // 80,20 lies inside b (60 to 100 across, 10 to 30 down), so b turns on while a and c, set
        // active just before, go off.
        panel.checkAllForClick(g, 80, 20);
        assertTrue(b.active);
        assertFalse("the rest of the ring is reset", a.active || c.active);
        assertEquals(1, actions[0]);
        assertTrue(panel.hasChanged());
        panel.resetChanged();
        assertFalse(panel.hasChanged());

        // While the sub-buttons are hidden, the click at 30,20 inside a is expected to reach none
        // of them.
        panel.hideSubButtons();
        panel.checkAllForClick(g, 30, 20);
        assertFalse(a.active);
        panel.showSubButtons();
        panel.checkAllForClick(g, 30, 20);
        assertTrue(a.active);
        assertFalse(b.active);

        inner.relative = true;
        box.addButton(inner);
        // box sits at 200,50, so the point becomes 15,10 in its coordinates, inside inner's 5..25
        // by 5..15.
        panel.checkAllForClick(g, 215, 60);
        assertTrue("hit in the box's coordinates", inner.active);
        inner.theMovingModel = inner.theUpModel = b.theModel;
        // Both calls run b's counting model through inner, taking the count from 1 to 3.
        panel.checkAllForMove(g, 215, 60);
        panel.checkAllForUp(g, 215, 60);
        assertEquals("moved over and released on in the box's coordinates", 3, actions[0]);
        inner.draggable = inner;
        // The pointer is 17,12 in box coordinates; the expected 7,7 equals that point less half of
        // inner's 20 by 10 size.
        panel.checkAllForDrag(g, 217, 62);
        assertArrayEquals("dragged to the pointer in the box's coordinates", new int[] {7, 7}, new int[] {inner.x, inner.y});
    }

    @Test
    public void alphaButtonDrawsItsTextAsStrokesAndItsInspectClicksWalkItsSubButtons() {
        // A white background and a black pen let the test check that every point the strokes cover
        // is black.
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics drawing = image.getGraphics();
        drawing.setColor(Color.white);
        drawing.fillRect(0, 0, 200, 100);
        drawing.setColor(Color.black);
        alphaButton text = new alphaButton("", 20, 10, 50, 40);
        text.theText = "ab 12";
        text.paint(drawing);
        int[][] points = text.asArray();
        assertTrue(points.length > 20);
        // asArray gives points relative to the button, hence the offset by text.x and text.y.
        for (int[] point : points)
            assertEquals("a point of the strokes is drawn", Color.black.getRGB(),
                image.getRGB(text.x + point[0], text.y + point[1]));

        steamButton first = new steamButton("first", 100, 60, 20, 20), second = new steamButton("second", 130, 60, 20, 20);
        text.addButton(first);
        text.addButton(second);
        int third = text.dx / 3;
        // y 20 falls inside the text; the x values lie 5 pixels past text.x plus one and two times
        // third.
        text.checkAllForClick(g, text.x + third + 5, 20);
        assertSame("the first sub-button is dragged by the text", text, first.draggable);
        text.checkAllForClick(g, text.x + 2 * third + 5, 20);
        assertNull("the right third ends", first.draggable);
        assertNull(second.draggable);
        // With no sub-button being dragged, this right-third click changes nothing, and the
        // middle-third click after it moves on from first to second.
        text.checkAllForClick(g, text.x + 2 * third + 5, 20);
        text.checkAllForClick(g, text.x + third + 5, 20);
        assertNull(first.draggable);
        assertSame("the middle third moves on", text, second.draggable);
    }

    @Test
    public void dateMatrixPositionAndAltNameButtonsReadTheirClicks() {
        // day is one day in milliseconds, and start is 1000 days after the epoch.
        long day = 24L * 3600 * 1000, start = 1000 * day;
        steamDateButton date = new steamDateButton("date", 0, 0, 120, 20, new Date(start));
        // A click near the left end (10 of 120) steps a year, 365 days, back; one at 60 then steps
        // ten days back from the date the first click left.
        date.click(g, 10, 10);
        assertEquals("a year back", start - 365 * day, date.theDate.getTime());
        date.click(g, 60, 10);
        assertEquals("ten days back", start - 375 * day, date.theDate.getTime());

        steamMatrixButton matrix = new steamMatrixButton("matrix", 0, 0, 100, 60);
        matrix.chars = new String[] {"abc", "def"};
        matrix.numStrings = 2;
        // With two strings of three characters, the point 60,25 is expected to pick 'e' at place
        // 1.
        matrix.click(g, 60, 25);
        assertEquals(1, matrix.place);
        assertEquals('e', matrix.newValue);
        steamMatrixButton letters = new steamMatrixButton("letters", 0, 0, 20, 150);
        letters.chars = new String[] {"abcdefghij"};
        // 122 lies 3 pixels above the 125 baseline the message gives for 'h'.
        letters.click(g, 10, 122);
        assertEquals("the h, painted on the baseline at 20 + 7 * 15", 'h', letters.newValue);

        steamPosIntHorizButton horizontal = new steamPosIntHorizButton("horizontal", 10, 10, 100, 20);
        steamPosIntVertButton vertical = new steamPosIntVertButton("vertical", 20, 30, 20, 100);
        // Both expect the point less the button's corner: 17-10 and 23-10 give 7,13, and 25-20 and
        // 90-30 give 5,60.
        horizontal.click(g, 17, 23);
        vertical.click(g, 25, 90);
        assertArrayEquals(new int[] {7, 13, 5, 60}, new int[] {horizontal.posX, horizontal.posY, vertical.posX, vertical.posY});

        steamAltNameButton small = new steamAltNameButton("smallPicture", 0, 0, 60, 15, "restore");
        small.active = true;
        // paint picks the name from active: the alternate "restore" while active, the first name
        // otherwise.
        small.paint(g);
        assertEquals("restore", small.name);
        small.active = false;
        small.paint(g);
        assertEquals("smallPicture", small.name);
    }
}
