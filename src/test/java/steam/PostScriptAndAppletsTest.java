/*
 * Paints a steamButton tree into PostScript twice: once into a string that is then sent to the
 * data servers' file receiver, once into a file written directly. Both must give the same page. It
 * checks that a graphics made by create starts with its parent's colour, wraps its own drawing in
 * gsave and grestore, and leaves the parent's colour alone. It also checks that chMapples forwards
 * keys and clicks to one applet at a time, with Escape moving on to the next.
 */
package steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.DataServers;

/**
 * The toolkit's jobs that need the file receiver of the data servers or a window.
 */
public class PostScriptAndAppletsTest {

    @BeforeClass
    public static void startTheDataServers() throws Exception {
        // Integer.getInteger gives null when the proxy port property is not set.
        DataServers.start(new File(".").getAbsoluteFile(), Integer.getInteger("http.proxyPort"));
    }

    @Test
    public void aPaintedTreeIsSentToTheFileReceiverAndWrittenToAFile() throws Exception {
        steamButton panel = new steamButton("panel", 0, 0, 300, 100);
        alphaButton text = new alphaButton("", 10, 30, 50, 40);
        text.theText = "steam 12\nink"; // handwriting enough for a page of more than one block of the transfer
        panel.addButton(new steamButton("on", 10, 10, 40, 20));
        panel.addButton(text);
        Graphics screen = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
        postScriptGraphicsString sent = new postScriptGraphicsString(screen);
        // init must come before painting, and dispose finishes the page.
        sent.init();
        panel.paintAll(sent);
        sent.dispose();
        String page = sent.buffer.toString();
        // The page must be longer than 8192 bytes, so the transfer needs more than one block.
        assertTrue(page.startsWith("%!-Adobe") && page.contains("(on) show") && page.length() > 8192);
        File received = new File("ionogram/starMaps/panel.ps");
        // Deleting first means the comparison below sees what this send wrote.
        received.delete();
        assertTrue(sent.saveAsSomething("panel"));
        assertEquals(page, new String(Files.readAllBytes(received.toPath())));
        // With nothing listening on that port, the send reports false instead of throwing.
        assertFalse("no receiver on the port", sent.saveAsSomething("/ionogram/starMaps", "panel", 14767, "files.example", null));

        File file = new File("d:\\myjava\\", "panel.ps");
        // openTheFile writes into this folder, so the test creates it first.
        file.getParentFile().mkdirs();
        file.delete();
        postScriptGraphics written = new postScriptGraphics(screen);
        assertTrue(written.openTheFile("panel.ps"));
        written.init();
        panel.paintAll(written);
        written.dispose();
        // Written directly, the page must match the string version byte for byte.
        assertEquals(page, new String(Files.readAllBytes(file.toPath())));

        postScriptGraphicsString colored = new postScriptGraphicsString(screen);
        colored.setColor(Color.red);
        Graphics derived = colored.create(5, 5, 10, 10);
        assertSame(Color.red, derived.getColor());
        derived.setColor(Color.blue);
        derived.drawString("x", 1, 2);
        derived.dispose();
        assertSame(Color.red, colored.getColor());
        // The derived origin (5, 5) becomes "5 -5 translate", since y is negated, just as the
        // string's point (1, 2) becomes "1 -2 moveto". Blue is "0 0 1", and dispose closes with
        // grestore.
        assertTrue(colored.buffer.toString().endsWith("gsave\n5 -5 translate\n 0 0 1 setrgbcolor\n 1 -2 moveto (x) show\ngrestore\n"));
    }

    static class RecordingApplet extends chOneApple {
        /**
         * Records each call this applet gets, in order.
         */
        StringBuilder calls = new StringBuilder();

        public void init() { calls.append("init "); }
        public void start() { calls.append("start "); }
        public boolean keyDown(Event e, int key) { calls.append("key ").append((char) key).append(' '); return true; }
        public boolean mouseDown(Event e, int x, int y) { calls.append("mouse ").append(x).append(' '); return true; }
    }

    @Test
    public void chMapplesHandsInputToOneAppletUntilEscape() {
        chMapples mapples = new chMapples();
        RecordingApplet first = new RecordingApplet(), second = new RecordingApplet();
        mapples.theApplets = new Applet[] {first, second};
        Event event = new Event(mapples, Event.KEY_PRESS, null);
        Frame frame = new Frame("chMapples");
        frame.add(mapples);
        frame.setSize(300, 200);
        frame.setVisible(true);
        try {
            mapples.init();
            mapples.start();
            mapples.keyDown(event, 'a');
            mapples.mouseDown(event, 3, 4);
            // Key 27, Escape, is not passed on: it makes the second applet current.
            mapples.keyDown(event, 27);
            assertSame(second, mapples.curApplet);
            mapples.keyDown(event, 'b');
            mapples.mouseDown(event, 5, 6);
            // Each applet logs its own init and start, then only the input sent while it was
            // current.
            assertEquals("init start key a mouse 3 ", first.calls.toString());
            assertEquals("init start key b mouse 5 ", second.calls.toString());

            first.chParent = mapples;
            // Once chParent is set, the image matches the chMapples panel's current size.
            Image image = first.getChImage(null);
            assertEquals(mapples.getWidth(), image.getWidth(null));
            assertEquals(mapples.getHeight(), image.getHeight(null));
        } finally {
            frame.dispose();
        }
    }
}
