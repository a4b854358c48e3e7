/*
 * Checks AnimationItem's layering: the foreground draws over the image, and the image draws over
 * the background.
 */
package kaa.awt;

import static kaa.TestWindow.bands;
import static kaa.TestWindow.show;
import static kaa.TestWindow.shown;
import static kaa.TestWindow.write;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class AnimationItemTest {

  @Test
  public void imageShowsBetweenBackgroundAndForeground() throws Exception {
    AnimationItem item = new AnimationItem();
    item.setBounds(0, 0, 10, 10);
    Frame frame = show(item);
    // A single colour of 0 makes every pixel fully transparent; only (1,1) is then set to green.
    BufferedImage fore = bands(10, 10, false, 0);
    fore.setRGB(1, 1, 0xff00ff00);
    item.setBackgroundImageURL(write(bands(10, 10, false, 0xff0000ff), "item-back.png"));
    item.setImageURL(write(bands(6, 6, false, 0xffff0000), "item.png"));
    item.setForegroundImageURL(write(fore, "item-fore.png"));

    // (1,1) shows the foreground, (4,4) lies inside the 6 by 6 red image, and (8,8), outside it,
    // shows only the blue background.
    BufferedImage shown = shown(item);
    assertEquals(0xff00ff00, shown.getRGB(1, 1));
    assertEquals(0xffff0000, shown.getRGB(4, 4));
    assertEquals(0xff0000ff, shown.getRGB(8, 8));
    frame.dispose();
  }
}
