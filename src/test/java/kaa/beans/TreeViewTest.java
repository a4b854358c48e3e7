/*
 * Checks that TreeView draws a row's icon from the image strip and indents a child by one row
 * height.
 */
package kaa.beans;

import static kaa.TestWindow.bands;
import static kaa.TestWindow.show;
import static kaa.TestWindow.write;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TreeViewTest {

  @Test
  public void rowsShowTheNodeIconIndentedByDepth() throws Exception {
    TreeView tree = new TreeView();
    tree.setBounds(0, 0, 100, 60);
    Frame frame = show(tree);
    // A 32 by 16 strip, red then green across, splits into two 16-pixel cells: index 0 is red and
    // index 1 is green. It is set after show, so the tree is displayable and builds its ImageList.
    tree.setImageURL(write(bands(32, 16, true, 0xffff0000, 0xff00ff00), "tree-icons.png"));
    TreeNode top = new TreeNode("Top", tree);
    tree.append(null, top);
    tree.append(top, new TreeNode("Child", tree));
    top.setCollapsedImageIndex(0);
    top.setExpandedImageIndex(1);
    // toggle expands Top, so its expanded index 1, green, is drawn, and the child gets a second
    // row.
    top.toggle();

    BufferedImage img = new BufferedImage(100, 60, BufferedImage.TYPE_INT_ARGB);
    tree.paint(img.getGraphics());
    // Matches rowHeight: the larger of the 16-pixel strip and the font height.
    int row = Math.max(16, tree.getFontMetrics(tree.getFont()).getHeight());
    assertEquals(0xff00ff00, img.getRGB(1, 1));
    // The child sits at depth 1, so nothing is drawn in the first row height of its row; paint
    // does not fill the background, so those pixels stay 0.
    for (int x = 0; x < row; x++)
      for (int y = row; y < 2 * row; y++)
        assertEquals(0, img.getRGB(x, y));
    frame.dispose();
  }
}
