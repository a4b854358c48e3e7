package kaa.beans;

import java.io.Serializable;

public class TreeNode implements Serializable
{
    private static final long serialVersionUID = 418601366599180032L;
    /**
     * child is only the first child, and the rest are reached through the sibling chain.
     */
    TreeNode sibling;
    TreeNode child;
    TreeNode parent;
    String   text;
    
    /**
     * -1 means no image has been set.
     */
    int collapsedImage = -1;
    int expandedImage = -1;
    
    int numberOfChildren;
    /**
     * The depth stays -1 until the tree is rendered.
     */
    int depth = -1;
    boolean isExpanded = false;
    Object dataObject;
    TreeView treeView;
    
    public TreeNode(String text, TreeView treeView)
    {
        this.text = text;
        sibling = null;
        child = null;
        numberOfChildren = 0;
        dataObject = null;
        this.treeView = treeView;
    }
    
    /**
    * Sets the depth for this node. The depth is determined when the tree is
    * rendered.
    *
    * @param depth              The new depth of the node.
    */
    void setDepth(int depth)
    {
        this.depth = depth;
    }
    
    public int getDepth()
    {
        return depth;
    }
    
    /**
    * Returns true if this node is fully expanded.
    */
    public boolean isExpanded()
    {
        return isExpanded;
    }
    
    /**
    * Returns true if this node can be expanded (that is, if it has some
    * children). 
    */
    public boolean isExpandable()
    {
        // Only child is checked here, never numberOfChildren.
        if (child == null)
	    {
            return false;
        }
        else
	    {
            return true;
        }
    }
    
    /**
    * Expands this node by causing any nodes which are children of this node 
    * to be drawn on the next drawing pass.
    */
    public void expand()
    {
        // Expanding a node without children does nothing and does not redraw.
        if (isExpandable())
	    {
            isExpanded = true;
            treeView.triggerRedraw();
        }
    }
    
    /**
    * Collapses this node by causing any children of this node to be hidden
    * on the next drawing pass.
    */
    public void collapse()
    {
        // This always redraws, even if the node is already collapsed.
        isExpanded = false;
        treeView.triggerRedraw();
    }

    /**
    * Toggles the expanded status of this node.
    */
    public void toggle()
    {
        if (isExpanded)
	    {
            collapse();
        }
        else if (isExpandable())
	    {
            expand();
        }
    }

    /**
    * Returns the current image index for this node.
    *
    * @return The image index for this node.
    */
    public int getImageIndex()
    {
        // With no expanded image set, an expanded node shows its collapsed image.
        if (isExpanded && expandedImage != -1)
	    {
            return expandedImage;
        }
        else
	    {
            return collapsedImage;
        }
    }
    
    public int getCollapsedImageIndex()
    {
        return collapsedImage;
    }
    
    public int getExpandedImageIndex()
    {
        return expandedImage;
    }
    
    public void setExpandedImageIndex(int expandedImage)
    {
        this.expandedImage = expandedImage;
        // A redraw happens only when the changed image is the one currently shown.
        if (isExpanded())
	    {
            treeView.triggerRedraw();
        }
    }
    
    public void setCollapsedImageIndex(int collapsedImage)
    {
        this.collapsedImage = collapsedImage;
        if (!isExpanded() || expandedImage == -1)
	    {
            treeView.triggerRedraw();
        }
    }
    
    public String getText()
    {
        return text;
    }
    
    public void setText(String newText)
    {
        // A null text throws NullPointerException here, before any redraw.
        text = new String(newText);
        // treeView is used without a check, so a node built with a null view fails in every method
        // that redraws.
        treeView.triggerRedraw();
    }
    
    /**
    * Returns the data object associated with this node. 
    * This represents user specific data.
    * @return The data associated with this node.
    */
    public Object getDataObject()
    {
        return dataObject;
    }
    
    /**
     * Sets the data object to be associated with this node.  This represents
     * user specific data.
     *
     * @param dataObject The object to be associated with this node.
     */
    public void setDataObject(Object dataObject)
    {
        this.dataObject = dataObject;
    }
    
    /**
    * Returns the parent of this node. 
    *
    * @return The parent.
    */
    public TreeNode getParent()
    {
        return parent;
    }
    
    /**
     * Returns the first child of this node, if any.
     *
     * @return The first child.
     */
    public TreeNode getChild()
    {
        return child;
    }
    
    /**
    * Returns the next of the siblings of this node, if any.  
    *
    * @return The next sibling.
    */
    public TreeNode getSibling()
    {
        return sibling;
    }
}
