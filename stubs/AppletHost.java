/*
 * Stand-in for a browser's applet host: no browser runs an applet here, so this plain
 * host creates the applet, gives it a code base, a document base and its params, and
 * calls init(), start() and stop(). Documents and status text are printed, not shown.
 *
 *   java -cp target/classes stubs/AppletHost.java Banner [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletHost extends Frame implements AppletStub, AppletContext {
  public final Applet applet;
  private final URL base;
  private final Map<String, String> params = new HashMap<>();

  /** Runs the applet in a shown window, params given as name=value. */
  public AppletHost(Applet applet, String... nameValues) throws Exception {
    super(applet.getClass().getName());
    this.applet = applet;
    base = new File("").getAbsoluteFile().toURI().toURL();
    for (String nameValue : nameValues) {
      int eq = nameValue.indexOf('=');
      params.put(nameValue.substring(0, eq), nameValue.substring(eq + 1));
    }
    applet.setStub(this);
    add(applet);
    applet.init();
    applet.setPreferredSize(applet.getSize());
    pack();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    setVisible(true);
    applet.start();
  }

  public static void main(String[] args) throws Exception {
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    new AppletHost(applet, java.util.Arrays.copyOfRange(args, 1, args.length));
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
  public void showDocument(URL url) { System.out.println("showDocument " + url); }
  public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
  public void showStatus(String status) { System.out.println("status: " + status); }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
