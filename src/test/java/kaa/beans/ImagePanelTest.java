/*
 * Tests ImagePanel with Fill, a small MemoryAnimation that paints green into a fixed rectangle of
 * the panel's raster. The effect must show only inside that rectangle while enabled, and it must
 * vanish, with its thread, once disabled. Other cases check that the loaded image returns after an
 * overlay when the panel is resized or given a new image, and that ActionList finds an animation's
 * own panel as its parent.
 */
package kaa.beans;

import static kaa.TestWindow.await;
import static kaa.TestWindow.bands;
import static kaa.TestWindow.running;
import static kaa.TestWindow.show;
import static kaa.TestWindow.shown;
import static kaa.TestWindow.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Frame;
import java.awt.Rectangle;
import java.util.Arrays;

import org.junit.Test;

import kaa.awt.MemoryAnimation;
import kaa.design.ActionItem;
import kaa.design.ActionList;

public class ImagePanelTest {
  private static final int RED = 0xffff0000, GREEN = 0xff00ff00;

  /** The caller's effect: fills the rectangle (2,2,4,4) with green. */
  static class Fill extends MemoryAnimation {
    Fill(ImagePanel panel) {
      super(panel);
      Interval = 5;
    }

    public boolean inside(int x, int y) {
      return rect.contains(x, y);
    }

    public void nextImage() {
      // Fills the whole next raster; only the part within rect is expected to reach the panel,
      // which the red checks at (0,0) and (7,7) confirm.
      Arrays.fill(nextRaster, GREEN);
    }

    public void execRectangle() {
      // Covers x and y from 2 to 5, so (3,3) lies inside and (0,0) and (7,7) lie outside.
      rect = new Rectangle(2, 2, 4, 4);
    }
  }

  private static ActionList list(Object... functions) {
    ActionList list = new ActionList();
    for (Object function : functions) {
      ActionItem item = new ActionItem();
      item.setFunction(function);
      list.addElement(item);
    }
    return list;
  }

  @Test
  public void animationDrawsIntoItsRectangleUntilDisabled() throws Exception {
    ImagePanel panel = new ImagePanel();
    panel.setBounds(0, 0, 10, 10);
    Frame frame = show(panel);
    panel.setImageURL(write(bands(10, 10, false, RED), "panel.png"));
    Fill fill = new Fill(panel);
    shown(panel);

    fill.setEnabled(true);
    await("green drawn", () -> shown(panel).getRGB(3, 3) == GREEN);
    assertEquals(RED, shown(panel).getRGB(0, 0));
    assertEquals(RED, shown(panel).getRGB(7, 7));

    fill.setEnabled(false);
    // Disabling must end the thread in MemoryAnimation.run and bring back the red image under the
    // rectangle.
    await("animation thread ended", () -> !running("kaa.awt.MemoryAnimation.run"));
    assertEquals(RED, shown(panel).getRGB(3, 3));
    frame.dispose();
  }

  @Test
  public void imageShowsAgainAfterAnOverlayWhenResizedOrSet() throws Exception {
    ImagePanel panel = new ImagePanel();
    panel.setBounds(0, 0, 10, 10);
    Frame frame = show(panel);
    panel.setImageURL(write(bands(10, 10, false, RED), "panel.png"));
    shown(panel);
    // A green 2 by 2 overlay at the corner, over the red image.
    panel.setAddImage(bands(2, 2, false, GREEN), new Rectangle(0, 0, 2, 2));

    // After the resize, the red image must be drawn again.
    panel.setSize(12, 12);
    assertEquals(RED, shown(panel).getRGB(5, 5));
    panel.setAddImage(bands(2, 2, false, GREEN), new Rectangle(0, 0, 2, 2));
    panel.setImageURL(write(bands(10, 10, false, GREEN), "panel-green.png"));
    assertEquals(GREEN, shown(panel).getRGB(5, 5));
    frame.dispose();
  }

  @Test
  public void parentAnimationIsThePanelInTheList() {
    ImagePanel panel = new ImagePanel();
    Fill fill = new Fill(panel);
    // The panel is found only when it is the very panel Fill was built with; another ImagePanel in
    // the list gives null.
    assertSame(panel, list(new SpeedButton(), panel, fill).getParentAnimation(fill));
    assertNull(list(new ImagePanel(), fill).getParentAnimation(fill));
  }
}
