/*
 * Tests SwapText and its Text3D: text drawn on a transparent ground, a shadow in the light colour
 * set off from the text, how setTransparent treats out-of-range values, and one frame per line of
 * text stacked down the image.
 */
package kaa.beans;

import static kaa.TestWindow.rgb;
import static kaa.TestWindow.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;

import org.junit.After;
import org.junit.Test;

import kaa.awt.Text3D;

public class SwapTextTest {
  private final SwapText swap = new SwapText();
  private final Frame frame = show(swap);
  private final Text3D text = swap.getText3D();

  @After
  public void close() {
    frame.dispose();
  }

  /** The columns, from left, in which the image holds the colour; -1 where none. */
  private static int[] firstAndLastColumn(Image img, int from, int to, int argb) {
    int first = -1, last = -1;
    for (int x = 0; x < img.getWidth(null); x++)
      for (int y = from; y < to; y++)
        if (rgb(img, x, y) == argb) {
          last = x;
          if (first < 0) first = x;
        }
    return new int[] {first, last};
  }

  @Test
  public void textHasClearGroundAndShadowInItsDirection() {
    text.setForeground(Color.red);
    text.setLightColor(Color.blue);
    text.setDepth(3);
    text.setDirect(5);
    text.setText("H");
    Image img = text.getImage();
    int h = img.getHeight(null);
    // The top-left pixel lies outside the glyph and is expected to be fully transparent.
    assertEquals(0, rgb(img, 0, 0) >>> 24);
    int[] red = firstAndLastColumn(img, 0, h, 0xffff0000);
    int[] blue = firstAndLastColumn(img, 0, h, 0xff0000ff);
    // Blue starting and ending further right than red means that, with direct set to 5, the shadow
    // lies to the right of the text.
    assertTrue(red[0] >= 0 && blue[0] > red[0] && blue[1] > red[1]);

    // Out-of-range values: -5 gives an opaque ground and 150 a clear one.
    text.setTransparent(-5);
    assertEquals(0xff, rgb(text.getImage(), 0, 0) >>> 24);
    text.setTransparent(150);
    assertEquals(0, rgb(text.getImage(), 0, 0) >>> 24);
  }

  @Test
  public void eachLineIsAFrame() {
    text.setForeground(Color.red);
    swap.setText("A");
    int line = swap.getImage().getHeight(null);
    swap.setText("A\nB\nC");
    Image img = swap.getImage();
    // Three lines give three line-high frames stacked down the image, and each band holds some
    // red.
    assertEquals(3 * line, img.getHeight(null));
    assertEquals(3, swap.getCountFrame());
    for (int frame = 0; frame < 3; frame++)
      assertTrue(firstAndLastColumn(img, frame * line, (frame + 1) * line, 0xffff0000)[0] >= 0);
  }
}
