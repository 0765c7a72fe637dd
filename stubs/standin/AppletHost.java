/*
 * Reads the first applet tag and its param tags from a page, builds the applet named by code and
 * runs it in a Frame of the tag's width and height.
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an applet viewer, which no registry serves: reads a page with one applet tag and
 * its param tags, creates the applet named by code with this as its stub and context, and runs it
 * in a Frame of the page's size.
 */
public class AppletHost implements AppletStub, AppletContext {
    URL page;
    Map<String, String> params = new HashMap<>();
    public Applet applet;
    int width, height;

    /**
     * Opens the page given by its URL and exits when the frame is closed.
     */
    public static void main(String[] args) throws Exception {
        new AppletHost(new URL(args[0])).show().addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    public AppletHost(URL page) throws Exception {
        this.page = page;
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes());
        }
        Matcher tag = Pattern.compile("<applet([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
        if (!tag.find()) throw new IllegalArgumentException("no applet tag in " + page);
        Map<String, String> attributes = attributes(tag.group(1));
        Matcher param = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            params.put(p.get("name").toLowerCase(), p.get("value"));
        }
        width = Integer.parseInt(attributes.get("width"));
        height = Integer.parseInt(attributes.get("height"));
        String code = attributes.get("code").replaceAll("\\.class$", "");
        applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
    }

    static Map<String, String> attributes(String tagText) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s\"]+))").matcher(tagText);
        while (m.find()) attributes.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        return attributes;
    }

    /**
     * Puts the applet in a Frame of the page's size, runs init() and start(), then shows the frame.
     */
    public Frame show() {
        Frame frame = new Frame(page.toString());
        applet.setPreferredSize(new Dimension(width, height));
        frame.add(applet);
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
        return frame;
    }

    /**
     * Always true here, while an applet viewer reports an applet active only between start and
     * stop.
     */
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() {
        try {
            return new URL(page, ".");
        } catch (MalformedURLException e) {
            return page;
        }
    }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
    /**
     * Gives null here, where an applet viewer returns a playable clip.
     */
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showDocument(URL url) {}
    public void showDocument(URL url, String target) {}
    public void showStatus(String status) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
