package kaa;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import kaa.utils.Loader;

/** Test helper: beans in a shown window in application mode, image files, pixels. */
public final class TestWindow {

  /** Shows the components, at their bounds, in a window; images load from plain paths. */
  public static Frame show(Component... components) {
    Frame frame = new Frame();
    frame.setLayout(null);
    Loader.setIsApplet(false);
    Loader.setParent(frame);
    Loader.setAddPath("");
    for (Component c : components)
      frame.add(c);
    frame.setSize(200, 100);
    frame.setVisible(true);
    return frame;
  }

  /** An image of bands of flat colours, stacked down or laid across. */
  public static BufferedImage bands(int w, int h, boolean across, int... argb) {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    for (int x = 0; x < w; x++)
      for (int y = 0; y < h; y++)
        img.setRGB(x, y, argb[(across ? x * argb.length / w : y * argb.length / h)]);
    return img;
  }

  /** Writes the image as a PNG file in target/ and returns its path from the current folder. */
  public static String write(BufferedImage img, String name) throws Exception {
    File file = new File("target", name);
    ImageIO.write(img, "png", file);
    return file.getPath();
  }

  public static int rgb(Image img, int x, int y) {
    int[] px = new int[1];
    try {
      new PixelGrabber(img, x, y, 1, 1, px, 0, 1).grabPixels();
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    return px[0];
  }

  /** What the component shows now: its update(Graphics) drawn into an image. */
  public static BufferedImage shown(Component c) {
    BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
    c.update(img.getGraphics());
    return img;
  }

  public static void mouse(Component c, int id, int x, int y) {
    c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false));
  }

  public static void await(String what, BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(2))
      if (System.currentTimeMillis() > end)
        fail(what);
  }

  private static boolean inside(StackTraceElement[] stack, String method) {
    return Arrays.stream(stack).anyMatch(e -> method.equals(e.getClassName() + "." + e.getMethodName()));
  }

  /** Whether a live thread is inside the method, named as class.method. */
  public static boolean running(String method) {
    return Thread.getAllStackTraces().values().stream().anyMatch(stack -> inside(stack, method));
  }

  /** Interrupts each live thread that is inside the method, named as class.method. */
  public static void interrupt(String method) {
    Thread.getAllStackTraces().forEach((thread, stack) -> {
      if (inside(stack, method))
        thread.interrupt();
    });
  }
}
