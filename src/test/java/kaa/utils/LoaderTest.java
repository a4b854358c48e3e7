/*
 * Tests image loading in application mode: ImageList cutting a strip into square cells, a strip
 * whose file is missing, and Loader.getImage with and without the add-path prefix.
 */
package kaa.utils;

import static kaa.TestWindow.bands;
import static kaa.TestWindow.rgb;
import static kaa.TestWindow.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;

import org.junit.Test;

public class LoaderTest {
  private static final int[] COLOURS = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00};

  @Test
  public void stripSplitsIntoSquareCells() throws Exception {
    Loader.setIsApplet(false);
    Loader.setParent(new Canvas());
    // A 64 by 16 strip of four 16-pixel bands gives four 16 by 16 cells.
    ImageList list = new ImageList(write(bands(64, 16, true, COLOURS), "cells.png"));
    assertEquals(4, list.getCount());
    for (int i = 0; i < 4; i++) {
      Image cell = list.getImage(i);
      assertEquals(16, cell.getWidth(null));
      assertEquals(16, cell.getHeight(null));
      // The opposite corners (0,15) and (15,0) both hold the cell's own colour, so each cell
      // starts on a band edge.
      assertEquals(COLOURS[i], rgb(cell, 0, 15));
      assertEquals(COLOURS[i], rgb(cell, 15, 0));
    }
    // Index 4 is past the last cell, so setImage returns false and the count stays 4.
    assertFalse(list.setImage(list.getImage(0), 4));
    assertEquals(4, list.getCount());
  }

  /**
   * The timeout fails the test rather than letting a wait on the missing file hang.
   */
  @Test(timeout = 5000)
  public void missingStripGivesNoCells() {
    Loader.setIsApplet(false);
    Loader.setParent(new Canvas());
    assertEquals(0, new ImageList("target/missing-cells.png").getCount());
  }

  @Test
  public void localPathGetsTheAddPath() throws Exception {
    Canvas parent = new Canvas();
    Loader.setIsApplet(false);
    Loader.setParent(parent);
    write(bands(5, 3, true, COLOURS), "added.png");
    // With the add path set to the absolute target folder, getImage with true prefixes it; false
    // uses the bare name, and no such file exists in the working folder.
    Loader.setAddPath(new File("target").getAbsolutePath() + "/");
    Image local = Loader.getImage("added.png", true);
    Image plain = Loader.getImage("added.png", false);
    // Reset before waiting, so later tests get an empty add path; the images keep the paths they
    // were made with.
    Loader.setAddPath("");
    MediaTracker tracker = new MediaTracker(parent);
    tracker.addImage(local, 0);
    tracker.addImage(plain, 1);
    tracker.waitForAll();
    assertEquals(5, local.getWidth(null));
    // A width of -1 means the plain image never loaded.
    assertEquals(-1, plain.getWidth(null));
  }
}
