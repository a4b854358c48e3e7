/*
 * Tests SpeedButton in a shown window. One part covers the action events and enter and exit
 * messages raised by dispatched mouse events. The other covers imgGray, the grey copy the button
 * builds from its image, for both a direct-colour and a palette image. JUnit makes a new instance
 * for each test, so every test gets a fresh button and frame, and close disposes the frame.
 */
package kaa.beans;

import static java.awt.event.MouseEvent.MOUSE_ENTERED;
import static java.awt.event.MouseEvent.MOUSE_EXITED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static kaa.TestWindow.bands;
import static kaa.TestWindow.mouse;
import static kaa.TestWindow.rgb;
import static kaa.TestWindow.show;
import static kaa.TestWindow.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SpeedButtonTest {
  private final SpeedButton button = new SpeedButton("Go");
  private final Frame frame = show(button);

  @After
  public void close() {
    frame.dispose();
  }

  @Test
  public void releaseInsideFiresAndEnterExitSendMessages() {
    button.setBounds(0, 0, 40, 25);
    List<String> fired = new ArrayList<>(), sent = new ArrayList<>();
    button.setActionCommand("go");
    button.addActionListener(e -> fired.add(e.getActionCommand()));
    // Messages go to the sent list: entering sends Hello, and leaving sends an empty string.
    button.setMessage("Hello", sent::add);

    mouse(button, MOUSE_ENTERED, 1, 1);
    mouse(button, MOUSE_PRESSED, 1, 1);
    mouse(button, MOUSE_RELEASED, 1, 1);
    // This second press is followed by an exit and a release at x 50, beyond the 40-pixel width,
    // so it must not fire; only one go is expected.
    mouse(button, MOUSE_PRESSED, 1, 1);
    mouse(button, MOUSE_EXITED, 50, 1);
    mouse(button, MOUSE_RELEASED, 50, 1);
    assertEquals(Arrays.asList("go"), fired);
    assertEquals(Arrays.asList("Hello", ""), sent);
  }

  @Test
  public void grayCopyKeepsTheCornerColourAndFadesWhenDisabled() throws Exception {
    BufferedImage img = bands(8, 8, false, 0xffff0000);
    // A white top-left pixel on a red image; the grey copy must keep that corner colour unchanged.
    img.setRGB(0, 0, 0xffffffff);
    button.setImageURL(write(img, "button.png"));

    assertEquals(0xffffffff, rgb(button.imgGray, 0, 0));
    int gray = rgb(button.imgGray, 4, 4);
    float[] hsb = Color.RGBtoHSB((gray >> 16) & 0xff, (gray >> 8) & 0xff, gray & 0xff, null);
    // The centre pixel is expected to be near white, with saturation under 0.1 and brightness over
    // 0.9, and fully opaque.
    assertTrue(hsb[1] < 0.1f && hsb[2] > 0.9f);
    assertEquals(0xff, gray >>> 24);

    button.setEnabled(false);
    assertEquals(0xffffffff, rgb(button.imgGray, 0, 0));
    // Disabled, the centre alpha drops to 0xc0, while the corner stays opaque white.
    assertEquals(0xc0, rgb(button.imgGray, 4, 4) >>> 24);
  }

  @Test
  public void paletteGrayCopyKeepsTheTransparentCorner() throws Exception {
    // A two-entry palette whose last argument makes index 0 the transparent entry.
    IndexColorModel palette = new IndexColorModel(8, 2, new byte[] {-1, -1}, new byte[] {-1, 0}, new byte[] {-1, 0}, 0);
    BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_INDEXED, palette);
    // Pixel (0,0) takes the transparent index; the loop sets each of the other 63 pixels, at x = i
    // % 8 and y = i / 8, to index 1.
    img.getRaster().setSample(0, 0, 0, 0);
    for (int i = 1; i < 64; i++)
      img.getRaster().setSample(i % 8, i / 8, 0, 1);
    button.setImageURL(write(img, "palette.png"));

    button.setEnabled(false);
    // The transparent corner stays fully clear in the disabled grey copy, while the rest fades to
    // alpha 0xc0.
    assertEquals(0, rgb(button.imgGray, 0, 0) >>> 24);
    assertEquals(0xc0, rgb(button.imgGray, 4, 4) >>> 24);
  }
}
