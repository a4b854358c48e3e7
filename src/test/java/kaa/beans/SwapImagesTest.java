/*
 * Tests SwapImages in a shown window, with three 20 by 10 frames, red, green and blue, cut from
 * one 20 by 30 strip. The cases cover a blend that must finish on the next frame, the order of
 * frames along with the automatic mode change that wraps after 8, and a thread that ends when
 * interrupted.
 */
package kaa.beans;

import static kaa.TestWindow.await;
import static kaa.TestWindow.bands;
import static kaa.TestWindow.interrupt;
import static kaa.TestWindow.running;
import static kaa.TestWindow.show;
import static kaa.TestWindow.shown;
import static kaa.TestWindow.write;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SwapImagesTest {
  private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;
  private final SwapImages swap = new SwapImages();
  private Frame frame;

  @Before
  public void open() throws Exception {
    swap.setBounds(0, 0, 20, 10);
    frame = show(swap);
    swap.setImageURL(write(bands(20, 30, false, RED, GREEN, BLUE), "frames.png"));
    swap.setSwapInterval(20);
    swap.setStep(2);
  }

  @After
  public void close() {
    frame.dispose();
  }

  @Test
  public void blendEndsOnTheNextFrame() throws Exception {
    swap.setMode(2);
    swap.setStep(4);
    // With this delay, both corners must turn green, frame 1's colour, within await's five-second
    // limit.
    swap.setDelay(5000);
    swap.setEnabled(true);
    await("blend ends on frame 1", () -> shown(swap).getRGB(0, 0) == GREEN && shown(swap).getRGB(19, 9) == GREEN);
  }

  @Test
  public void framesTurnInOrderAndAutoModeWrapsAfterEight() throws Exception {
    swap.setDelay(30);
    swap.setAutoMode(true);
    swap.setMode(7);
    List<String> pairs = new ArrayList<>();
    List<Integer> modes = new ArrayList<>();
    swap.setEnabled(true);
    // Polled every 2 ms. A pair or a mode is recorded only when it differs from the last one
    // recorded, so each step appears once; polling stops once three modes have been seen.
    await("two rounds", () -> {
      String pair = "(" + swap.curFrame + "," + swap.nextFrame + ")";
      if (pairs.isEmpty() || !pairs.get(pairs.size() - 1).equals(pair))
        pairs.add(pair);
      if (modes.isEmpty() || modes.get(modes.size() - 1) != swap.getMode())
        modes.add(swap.getMode());
      return modes.size() == 3;
    });
    // Frames go from 0 to 1 to 2 and back to 0, twice over.
    assertEquals(Arrays.asList("(0,1)", "(1,2)", "(2,0)", "(0,1)", "(1,2)", "(2,0)"), pairs.subList(0, 6));
    // Starting from mode 7, auto mode moves to 8 and then wraps to 0.
    assertEquals(Arrays.asList(7, 8, 0), modes);
  }

  @Test
  public void interruptEndsTheThread() throws Exception {
    swap.setEnabled(true);
    await("swap thread started", () -> running("kaa.beans.SwapImages.run"));
    // interrupt finds the thread by its stack and interrupts it; the thread must then leave
    // SwapImages.run.
    interrupt("kaa.beans.SwapImages.run");
    await("swap thread ended", () -> !running("kaa.beans.SwapImages.run"));
  }
}
