/*
 * Shows one picture in a panel, loading it from a URL string through Loader and drawing it through
 * an offscreen buffer so repaints do not flicker. setImageURL or setImage sets the base image,
 * update copies it into the buffer, and paint copies the buffer to the screen. setAddImage draws
 * an overlay straight into that buffer and raises isAdd so later updates keep it instead of
 * redrawing the base image. Clicks and pointer entry or exit are passed to the LinkDocument, and
 * addNotify reloads the image from the stored URL when none is held.
 */
package kaa.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import kaa.net.LinkDocument;
import kaa.utils.Loader;

public class ImagePanel extends Panel {
	private static final long serialVersionUID = 418601366599180016L;
	/**
	 * BufImg is the offscreen buffer and Bufg draws into it; image is the base picture. All are
	 * transient and are rebuilt by update and addNotify rather than serialized.
	 */
	protected transient Image BufImg, image;
	/**
	 * Raised by setAddImage and cleared whenever the buffer is rebuilt or the base image changes,
	 * so the next update redraws the base image over the buffer.
	 */
	protected transient boolean isAdd = false;
	transient Dimension screensize;
	protected transient Graphics Bufg;
	protected String imageURL;
	protected LinkDocument linkDocument = new LinkDocument();
	private Mouse mouse;

	public ImagePanel() {
	}

	public ImagePanel(String imgURL) {
		this();
		setImageURL(imgURL);
	}

	public void setLinkDocument(LinkDocument ldUrl) {
		this.linkDocument = ldUrl;
	}

	public LinkDocument getLinkDocument() {
		return linkDocument;
	}

	public void setImageURL(String strURL) {
		// A null or empty URL is ignored, and the previous URL and image stay in place.
		if (strURL == null || strURL == "") return;
		imageURL = strURL;
		Image img = Loader.getImage(imageURL, true);
		// The image is replaced, and waited for, only when Loader returns a different object from
		// the one already shown.
		if ((image == null) || (!image.equals(img))) setImageHelper(img);
		repaint();
	}

	public String getImageURL() {
		return imageURL;
	}

	private void loadImage(Image image) {
		if ((this.image == null) || (!this.image.equals(image))) {
			setImageHelper(image);
		}
	}

	/**
	 * Blocks the caller until the image has fully loaded, so the first update draws a complete
	 * picture. An interrupt only ends the wait early.
	 */
	protected synchronized void setImageHelper(Image image) {
		this.setImage(image);
		if (image != null) {
			try {
				MediaTracker tracker = new MediaTracker(this);
				tracker.addImage(image, 0);
				tracker.waitForID(0);
			} catch (InterruptedException e) {
			}
		} else
			repaint();
	}

	/**
	 * Clearing the buffer to the background removes the old picture and any overlays, which a
	 * smaller new image would not fully cover.
	 */
	public void setImage(Image image) {
		this.image = image;
		if (Bufg != null) {
			isAdd = false;
			Bufg.setColor(getBackground());
			Bufg.fillRect(0, 0, this.size().width, this.size().height);
		}
		repaint();
	}

	public Image getImage() {
		return image;
	}

	public synchronized void paint(Graphics g) {
		if (BufImg != null) {
			g.drawImage(BufImg, 0, 0, this);
		}

	}

	/**
	 * The buffer is created on the first call and recreated whenever the panel size changes, for
	 * example from 40x40 to 60x30. screensize is read only after the null check on BufImg, so it
	 * is never dereferenced before it is set.
	 */
	public synchronized void update(Graphics g) {
		Dimension screen = this.size();
		if ((BufImg == null) || (screen.width != screensize.width) || (screen.height != screensize.height)) {
			BufImg = createImage(screen.width, screen.height);
			screensize = screen;
			isAdd = false;
			Bufg = BufImg.getGraphics();
			Bufg.setFont(this.getFont());
		}
		if (image == null) {
			Bufg.setColor(Color.black);
			Bufg.drawString("No image", 2, 10);
		} else if (!this.isEnabled() || !isAdd) {
			Bufg.drawImage(image, 0, 0, null);
		}
		paint(g);
	}

	/**
	 * An overlay needs a buffer, which exists only after the first update. Without one, or without
	 * an image or bounds, a full repaint is requested instead.
	 */
	public synchronized void setAddImage(Image addImage, Rectangle addBounds) {
		if (addImage != null && addBounds != null && Bufg != null) {
			isAdd = true;
			Bufg.drawImage(addImage, addBounds.x, addBounds.y, null);
			repaint(addBounds.x, addBounds.y, addBounds.width, addBounds.height);
		} else {
			repaint();
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(40, 40);
	}

	/**
	 * A transient image is lost when the panel is serialized, or is missing if only a URL was set,
	 * so it is reloaded from imageURL here. The listener is added once and detached again in
	 * removeNotify.
	 */
	public synchronized void addNotify() {
		super.addNotify();
		if ((image == null) && (imageURL != null && imageURL != "")) {
			setImageURL(imageURL);
		}
		if (mouse == null) {
			mouse = new Mouse(this);
			addMouseListener(mouse);
		}
	}

	public synchronized void removeNotify() {
		if (mouse != null) {
			removeMouseListener(mouse);
			mouse = null;
		}
		super.removeNotify();
	}

	static class Mouse extends MouseAdapter implements Serializable {
		private ImagePanel imagePanel;

		public void mouseClicked(MouseEvent evt) {
			imagePanel.linkDocument.showDocument((Component) evt.getSource());
		}

		public void mouseEntered(MouseEvent evt) {
			imagePanel.linkDocument.showStatus(true, (Component) evt.getSource());
		}

		public void mouseExited(MouseEvent evt) {
			imagePanel.linkDocument.showStatus(false, (Component) evt.getSource());
		}

		Mouse(ImagePanel panel) {
			imagePanel = panel;
		}
	}
}
