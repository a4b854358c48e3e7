package kaa.beans;

import kaa.awt.Text3D;

/**
 * Class SwapText - variant of class SwapImages. Main distinction of this class 
 * is that in capacity of image was used text, by means of class Text3D.
 */
public class SwapText extends SwapImages
{
    private static final long serialVersionUID = 418601366599180029L;
    
    private Text3D text = new Text3D(this);
    
    public SwapText()
    {
        super();
    }
    
    public Text3D getText3D()
    {
        return text;
    }
    
    public void setText(String newText)
    {
        text.setText(newText);
        // The image is rebuilt from the Text3D after each change, so swaps use the new text.
        setImage(text.getImage());
        repaint();
    }
    
    public String getText()
    {
        return text.getText();
    }
    
    public synchronized void addNotify()
    {
        super.addNotify();
        text.setParent(this);
        // The image is fetched again only after the peer exists and the parent is set.
        setImage(text.getImage());
    }
}
