/*
 * Shows a tree whose nodes each carry a LinkDocument as their data object; selecting a node shows
 * its document. When an applet is available, defaultExpand walks the first count entries of the
 * inherited node list e, expands the first node whose URL equals the applet's document base, and
 * returns it.
 */
package kaa.beans;

import java.applet.Applet;
import java.net.URL;

import kaa.net.LinkDocument;
import kaa.utils.Loader;

public class TreeViewHTML extends TreeView
{
    private static final long serialVersionUID = 418601366599180034L;
    
    public TreeViewHTML()
    {
        super();
     // Turn off doubleClick processing
        enableDoubleClick = false;
        setLayout(null);
        setSize(20,40);
    }
             
    /**
     * Shows the document linked to the selected node.
     *
     * @param node     The selected node.
     */
    protected void selectNode(TreeNode node)
    {
        ((LinkDocument)(node.getDataObject())).showDocument(this);
    }
    
    public synchronized void addNotify()
    {
        super.addNotify();
    }
    
    /**
     * Expands the node of the current URL. 
     */
    protected TreeNode defaultExpand()
    {
        TreeNode foundNode = null;
        TreeNode curNode = null;
        URL checkURL = null;
        int i;
    
        Applet applet = Loader.getApplet();
        // Without an applet there is no document base to match, so nothing is expanded and null is
        // returned.
        if (applet == null)
        {
	        return null;
        }
        URL documentBase = applet.getDocumentBase();
        System.out.println(count);
        // Every node scanned must hold a LinkDocument, or the cast throws; the loop stops at the
        // first match, and null is returned when no node matches.
        for (i = 0; i < count; i++ )
    	{
            System.out.println(e.size());
            curNode = (TreeNode) e.elementAt(i);
            checkURL = ((LinkDocument)(curNode.getDataObject())).getURL();            
            if (documentBase.equals(checkURL))
            {
                curNode.expand();
                foundNode = curNode;
                break;
            }
        }
        return foundNode;
    }
}
