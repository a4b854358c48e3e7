/*
 * Runs Banner on project files built the way the example builds them: a PropertyProject and an
 * ActionList of bean items, each written by its own ObjectOutputStream into target/, then loaded
 * through AppletHost with a banner parameter naming the file. Standard output is captured before
 * each test and restored after, so the status and showDocument lines that appear there can be
 * compared; printed() hands back what has gathered and clears it. The tests cover the project's
 * size, colour and bean bounds, the expired demo date, missing and corrupt files, the swap
 * thread's start and stop, and clicks on tree, button and panel links.
 */
import static kaa.TestWindow.await;
import static kaa.TestWindow.bands;
import static kaa.TestWindow.mouse;
import static kaa.TestWindow.running;
import static kaa.TestWindow.shown;
import static kaa.TestWindow.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kaa.beans.ImagePanel;
import kaa.beans.SpeedButton;
import kaa.beans.SwapImages;
import kaa.beans.TreeNode;
import kaa.beans.TreeViewHTML;
import kaa.design.ActionItem;
import kaa.design.ActionList;
import kaa.net.LinkDocument;
import kaa.utils.Loader;

/** Banner on the stand-in applet host, with project files written as the example writes them. */
public class BannerTest {
  /**
   * One day in milliseconds, 86,400,000; the expiry test dates its project 15 days back.
   */
  private static final long DAY = 1000L * 60 * 60 * 24;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final PrintStream stdout = System.out;
  /**
   * Set by run and by the missing-file test; close stops its applet and disposes it.
   */
  private AppletHost host;

  @Before
  public void capture() {
    // Banner runs in applet mode. The setting is static in Loader, and TestWindow.show switches it
    // off, so it is set again before every test.
    Loader.setIsApplet(true);
    // Redirected so that printed() can read what each run writes.
    System.setOut(new PrintStream(out, true));
  }

  @After
  public void close() {
    System.setOut(stdout);
    if (host != null) {
      // The applet is stopped before the window goes, which must also end bean threads such as the
      // one in SwapImages.run.
      host.applet.stop();
      host.dispose();
    }
  }

  /** Saves a project dated so, holding the functions, and starts Banner on it. */
  private AppletHost run(String name, long date, Component... functions) throws Exception {
    // The project is written first and the actions second, each with its own ObjectOutputStream,
    // so the file holds two serialization streams back to back. The date goes into project.date,
    // and each component keeps the bounds set on it. The new host is stored in the field so that
    // close cleans it up.
    PropertyProject project = new PropertyProject();
    project.width = 200;
    project.height = 60;
    project.background = Color.yellow;
    project.date = date;
    ActionList actions = new ActionList();
    for (Component function : functions) {
      ActionItem item = new ActionItem();
      item.setFunction(function);
      actions.addElement(item);
    }
    try (FileOutputStream file = new FileOutputStream(new File("target", name))) {
      new ObjectOutputStream(file).writeObject(project);
      new ObjectOutputStream(file).writeObject(actions);
    }
    return host = new AppletHost(new Banner(), "banner=target/" + name);
  }

  private static LinkDocument link(String url, String status, String frame) {
    LinkDocument link = new LinkDocument();
    link.setTextURL(url);
    link.setStatus(status);
    link.setFrame(frame);
    return link;
  }

  /**
   * Returns the captured output and empties the buffer, so each check sees only what the latest
   * actions wrote.
   */
  private String printed() {
    String printed = out.toString();
    out.reset();
    return printed;
  }

  @Test
  public void showsProjectUnlessDemoExpired() throws Exception {
    SpeedButton button = new SpeedButton("Go");
    button.setBounds(5, 6, 50, 25);
    // A date of now keeps the demo running; the shown bean keeps its class and its bounds.
    run("shown.pab", System.currentTimeMillis(), button);
    assertEquals(new Dimension(200, 60), host.applet.getSize());
    assertEquals(Color.yellow, host.applet.getBackground());
    assertTrue(host.applet.getComponent(0) instanceof SpeedButton);
    assertEquals(new Rectangle(5, 6, 50, 25), host.applet.getComponent(0).getBounds());
    // Disposed here because the next run replaces host, and close only handles the last one.
    host.dispose();

    // A date fifteen days back is expected to lie past the demo period, so nothing is added and
    // the message is printed.
    run("expired.pab", System.currentTimeMillis() - 15 * DAY, button);
    assertEquals(0, host.applet.getComponentCount());
    assertTrue(printed().contains("Demo time expired."));
  }

  @Test
  public void missingOrCorruptProjectShowsNothing() throws Exception {
    // Banner.project is static; clearing it makes the outcome depend only on the missing file.
    Banner.project = null;
    host = new AppletHost(new Banner(), "banner=target/missing.pab");
    assertEquals(0, host.applet.getComponentCount());
    host.dispose();

    try (FileOutputStream file = new FileOutputStream(new File("target", "corrupt.pab"))) {
      // These bytes are not a serialization stream; Banner is expected to show nothing rather than
      // throw.
      file.write("not a project".getBytes());
    }
    host = new AppletHost(new Banner(), "banner=target/corrupt.pab");
    assertEquals(0, host.applet.getComponentCount());
  }

  @Test
  public void startSwapsAndStopEndsTheThread() throws Exception {
    SwapImages swap = new SwapImages();
    // A 20 by 30 strip of three 10-pixel bands, red, green and blue, gives three frames for the 20
    // by 10 bean.
    swap.setImageURL(write(bands(20, 30, false, 0xffff0000, 0xff00ff00, 0xff0000ff), "banner-swap.png"));
    swap.setSwapInterval(20);
    swap.setStep(2);
    swap.setDelay(20);
    swap.setBounds(0, 0, 20, 10);
    run("swap.pab", System.currentTimeMillis(), swap);
    SwapImages shown = (SwapImages) host.applet.getComponent(0);
    Set<Integer> seen = new HashSet<>();
    // seen.add returns false for a colour already seen, so the check passes only on the call that
    // adds the third colour.
    await("three frames shown", () -> seen.add(shown(shown).getRGB(5, 5)) && seen.size() == 3);
    assertTrue(running("kaa.beans.SwapImages.run"));

    host.applet.stop();
    await("swap thread ended", () -> !running("kaa.beans.SwapImages.run"));
  }

  @Test
  public void treeExpandsThePageNodeAndShowsClickedLinks() throws Exception {
    // The working folder as a file URI ending in a slash; Home links to it, and the expected URLs
    // below start with it.
    String page = new File("").getAbsoluteFile().toURI().toString();
    TreeViewHTML tree = new TreeViewHTML();
    TreeNode home = new TreeNode("Home", tree);
    home.setDataObject(link(page, null, ""));
    tree.append(null, home);
    TreeNode child = new TreeNode("Child", tree);
    child.setDataObject(link("child.html", null, ""));
    tree.append(home, child);
    TreeNode news = new TreeNode("News", tree);
    news.setDataObject(link("news.html", null, "main"));
    tree.append(null, news);
    tree.setBounds(0, 0, 100, 60);
    run("tree.pab", System.currentTimeMillis(), tree);

    Component shown = host.applet.getComponent(0);
    // No image URL is set, so a row is as tall as the font, as TreeView.rowHeight computes it.
    int row = shown.getFontMetrics(shown.getFont()).getHeight();
    // Clears the output from loading, so the first check sees only the click.
    printed();
    // mouse sends a click count of 1, so these clicks rely on the tree acting on single clicks.
    // Row 2 holds News only while Home is expanded, so this also checks that the page node starts
    // expanded.
    mouse(shown, MouseEvent.MOUSE_CLICKED, 5, 2 * row + 2);
    assertEquals("showDocument " + page + "news.html main", printed().trim());
    // Clicking Home toggles it and shows its link.
    mouse(shown, MouseEvent.MOUSE_CLICKED, 5, 2);
    assertEquals("showDocument " + page, printed().trim());
    // With Home collapsed, News has moved up to row 1.
    mouse(shown, MouseEvent.MOUSE_CLICKED, 5, row + 2);
    assertEquals("showDocument " + page + "news.html main", printed().trim());
  }

  @Test
  public void beansShowTheirLinksAndStatus() throws Exception {
    SpeedButton button = new SpeedButton("Go");
    button.setLinkDocument(link("page.html", "Go there", ""));
    button.setBounds(0, 0, 40, 25);
    ImagePanel panel = new ImagePanel();
    panel.setLinkDocument(link("panel.html", null, "side"));
    panel.setBounds(50, 0, 40, 40);
    SpeedButton plain = new SpeedButton("None");
    plain.setBounds(100, 0, 40, 25);
    run("links.pab", System.currentTimeMillis(), button, panel, plain);
    // Relative links are expected to resolve against the host's code base.
    String base = host.getCodeBase().toString();

    Component shown = host.applet.getComponent(0);
    // Entering shows the status text; clicking shows the page, with no frame name because the
    // frame is empty.
    mouse(shown, MouseEvent.MOUSE_ENTERED, 1, 1);
    mouse(shown, MouseEvent.MOUSE_CLICKED, 1, 1);
    assertEquals("status: Go there\nshowDocument " + base + "page.html\n", printed());
    assertEquals(Cursor.HAND_CURSOR, shown.getCursor().getType());

    shown = host.applet.getComponent(1);
    mouse(shown, MouseEvent.MOUSE_ENTERED, 1, 1);
    mouse(shown, MouseEvent.MOUSE_CLICKED, 1, 1);
    mouse(shown, MouseEvent.MOUSE_EXITED, 1, 1);
    // With no status text, the panel's URL is shown as status. The frame name follows the URL, and
    // leaving clears the status.
    assertEquals("status: panel.html\nshowDocument " + base + "panel.html side\nstatus: \n", printed());

    shown = host.applet.getComponent(2);
    mouse(shown, MouseEvent.MOUSE_ENTERED, 1, 1);
    mouse(shown, MouseEvent.MOUSE_CLICKED, 1, 1);
    // A bean with no link clears the status, shows no page and keeps the default cursor.
    assertEquals("status: \n", printed());
    assertEquals(Cursor.DEFAULT_CURSOR, shown.getCursor().getType());
  }
}
