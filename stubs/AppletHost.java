// Stands in for the web browser that runs an applet: the page's <applet> tag (code, width, height and the
// <param>s) comes from applet-parameters.properties, the code base from -Dapplet.codebase (default the
// VceServletStandIn on 127.0.0.1). Sizes the applet, calls init() then start(), shows status lines and,
// on showDocument, leaves the applet for the page shown.
import static java.nio.charset.StandardCharsets.UTF_8;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class AppletHost implements AppletStub, AppletContext {
    final Properties params;
    final URL codeBase;
    final Applet applet;
    final JFrame frame = new JFrame();
    final JLabel status = new JLabel(" ");
    JEditorPane page;
    boolean active;

    public AppletHost(Properties params, URL codeBase) throws Exception {
        this.params = params;
        this.codeBase = codeBase;
        applet = (Applet) Class.forName(params.getProperty("code")).getDeclaredConstructor().newInstance();
        applet.setSize(Integer.parseInt(params.getProperty("width")), Integer.parseInt(params.getProperty("height")));
        applet.setPreferredSize(applet.getSize());
        applet.setStub(this);
        frame.setTitle(codeBase.toString());
        frame.add(applet);
        frame.add(status, BorderLayout.SOUTH);
        applet.init();
        frame.pack();
        frame.setVisible(true);
        active = true;
        applet.start();
    }

    static Properties parameters() throws IOException {
        Properties p = new Properties();
        try (InputStream in = AppletHost.class.getResourceAsStream("/applet-parameters.properties")) {
            p.load(new InputStreamReader(in, UTF_8));
        }
        return p;
    }

    public boolean isActive() { return active; }
    /**
     * Both bases are the code base here, unlike a browser, where getDocumentBase gives the URL of
     * the page that embeds the applet and getCodeBase the directory its classes load from.
     */
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return params.getProperty(name); }
    public AppletContext getAppletContext() { return this; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public void showStatus(String text) { status.setText(text); }

    public void showDocument(URL url) {
        try {
            URLConnection c = url.openConnection();
            page = new JEditorPane(c.getContentType(), new String(c.getInputStream().readAllBytes(), UTF_8));
        } catch (IOException e) {
            page = new JEditorPane("text/plain", e.toString());
        }
        active = false;
        applet.stop();
        applet.destroy();
        page.setEditable(false);
        frame.setTitle(url.toString());
        frame.getContentPane().remove(applet);
        frame.add(new JScrollPane(page));
        frame.validate();
        frame.repaint();
    }

    /**
     * The target is ignored, so the page always replaces the applet in this one frame, unlike a
     * browser, which shows it in the named frame or window, such as a new window for "_blank".
     */
    public void showDocument(URL url, String target) { showDocument(url); }

    // The rest of the browser's side is never asked for by the room viewer.
    public void appletResize(int width, int height) { throw new UnsupportedOperationException(); }
    public AudioClip getAudioClip(URL url) { throw new UnsupportedOperationException(); }
    public Applet getApplet(String name) { throw new UnsupportedOperationException(); }
    public Enumeration<Applet> getApplets() { throw new UnsupportedOperationException(); }
    public void setStream(String key, InputStream stream) { throw new UnsupportedOperationException(); }
    public InputStream getStream(String key) { throw new UnsupportedOperationException(); }
    public Iterator<String> getStreamKeys() { throw new UnsupportedOperationException(); }

    public static void main(String[] args) throws Exception {
        URL base = new URL(System.getProperty("applet.codebase",
                "http://127.0.0.1:" + VceServletStandIn.PORT + VceServletStandIn.CODE_BASE));
        new AppletHost(parameters(), base).frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
