package kaa.beans;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

import kaa.utils.ImageList;

/**
 * Class TreeView - draws a tree of TreeNode objects, one row for each shown
 * node, and acts on the node whose row is clicked.
 */
public class TreeView extends Panel
{
    private static final long serialVersionUID = 418601366599180033L;

    /**
     * A node is acted on by a double click, or by a single click when false.
     */
    protected boolean enableDoubleClick = true;
    /**
     * Every node of the tree in the order added, and how many there are.
     */
    protected Vector e = new Vector();
    protected int count;
    /**
     * The first top-level node; the others follow through the sibling chain.
     */
    private TreeNode root;
    protected String imageURL;
    protected transient ImageList imageList;
    private Mouse mouse;

    public TreeView()
    {
        super();
    }

    public String getImageURL()
    {
        return imageURL;
    }

    /**
     * The strip of node icons; the list is made from it once the tree is
     * displayable.
     */
    public void setImageURL(String imageURL)
    {
        this.imageURL = imageURL;
        imageList = (imageURL != null && isDisplayable()) ? new ImageList(imageURL) : null;
        triggerRedraw();
    }

    /**
     * Adds node after the last child of parent, or after the last top-level
     * node when parent is null.
     */
    public void append(TreeNode parent, TreeNode node)
    {
        TreeNode last = (parent == null) ? root : parent.child;
        if (last == null)
        {
            if (parent == null)
                root = node;
            else
                parent.child = node;
        }
        else
        {
            while (last.sibling != null)
                last = last.sibling;
            last.sibling = node;
        }
        if (parent != null)
            parent.numberOfChildren++;
        node.parent = parent;
        e.addElement(node);
        count++;
        triggerRedraw();
    }

    public void triggerRedraw()
    {
        repaint();
    }

    /**
     * Called after a node has been toggled by a click.
     */
    protected void selectNode(TreeNode node)
    {
    }

    /**
     * Called when the tree gets its peer; returns the node it expanded.
     */
    protected TreeNode defaultExpand()
    {
        return null;
    }

    /**
     * Adds node, its siblings and the children of the expanded ones to rows.
     */
    private void rows(TreeNode node, int depth, Vector rows)
    {
        for (; node != null; node = node.sibling)
        {
            node.setDepth(depth);
            rows.addElement(node);
            if (node.isExpanded())
                rows(node.child, depth + 1, rows);
        }
    }

    private int rowHeight()
    {
        Image strip = (imageList == null) ? null : imageList.getAllImage();
        return Math.max(getFontMetrics(getFont()).getHeight(), (strip == null) ? 0 : strip.getHeight(null));
    }

    public void paint(Graphics g)
    {
        Vector rows = new Vector();
        rows(root, 0, rows);
        int h = rowHeight();
        int ascent = g.getFontMetrics().getAscent();
        for (int i = 0; i < rows.size(); i++)
        {
            TreeNode node = (TreeNode) rows.elementAt(i);
            int x = node.getDepth() * h;
            Image icon = (imageList == null) ? null : imageList.getImage(node.getImageIndex());
            if (icon != null)
            {
                g.drawImage(icon, x, i * h, this);
                x += h;
            }
            g.drawString(node.getText(), x + 2, i * h + ascent);
        }
    }

    public synchronized void addNotify()
    {
        super.addNotify();
        if ((imageList == null) && (imageURL != null))
            setImageURL(imageURL);
        if (mouse == null)
        {
            mouse = new Mouse(this);
            addMouseListener(mouse);
        }
        defaultExpand();
    }

    public synchronized void removeNotify()
    {
        if (mouse != null)
        {
            removeMouseListener(mouse);
            mouse = null;
        }
        super.removeNotify();
    }

    static class Mouse extends MouseAdapter implements Serializable
    {
        private TreeView treeView;

        Mouse(TreeView treeView)
        {
            this.treeView = treeView;
        }

        /**
         * Toggles the node in the row under the pointer, then selects it.
         */
        public void mouseClicked(MouseEvent evt)
        {
            if (evt.getClickCount() != (treeView.enableDoubleClick ? 2 : 1))
                return;
            Vector rows = new Vector();
            treeView.rows(treeView.root, 0, rows);
            int i = evt.getY() / treeView.rowHeight();
            if (i < rows.size())
            {
                TreeNode node = (TreeNode) rows.elementAt(i);
                node.toggle();
                treeView.selectNode(node);
            }
        }
    }
}
