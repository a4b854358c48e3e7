/*
 * Draws a button on a Canvas with an optional image and label, choosing a raised, sunken or idle
 * look from the hover and press flags that its mouse listeners update. A flat button at rest shows
 * a washed-out copy of its image with no border, which ColorFilter produces while keeping the
 * background colour. A release with the pointer still inside fires an ActionEvent to the multicast
 * listeners. Entry and exit are also reported to the LinkDocument and, with the stored message, to
 * an iSendPosition target. Images are loaded synchronously through MediaTracker so that their
 * sizes are known before layout.
 */
package kaa.beans;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import kaa.awt.iSendPosition;
import kaa.net.LinkDocument;
import kaa.utils.Loader;

public class SpeedButton extends java.awt.Canvas {
	private static final long serialVersionUID = 418601366599180026L;
	/**
	 * These values place the image relative to the label in drawButtonImage. Any other imgLayout
	 * leaves both at the top-left corner.
	 */
	public static final int IMAGE_NORTH = 0;
	public static final int IMAGE_SOUTH = 1;
	public static final int IMAGE_WEST = 2;
	public static final int IMAGE_EAST = 3;

	private Mouse mouse;
	private MouseMtn mouseMotion;

	/**
	 * imgc is the image actually drawn. paint points it at buttonImage or at the grey copy
	 * imgGray, depending on the state.
	 */
	protected transient java.awt.Image buttonImage = null, imgc = null, imgGray = null;
	protected transient boolean isMouseOver = false, isPressed = false, isMouseDrag = false;
	protected String btLabel;
	protected boolean flat = true;
	/**
	 * Selects the border drawn by drawUp and drawDown: 0 is a rectangle, 1 is two half arcs and 2
	 * is two offset ovals. Any other value draws no border.
	 */
	protected int style;
	protected transient boolean enable = true;
	protected int imgLayout = 0;
	String actionCommand;
	ActionListener actionListener;
	protected transient java.awt.Frame fhint;

	/**
	 * Receives strMessage when the pointer enters and an empty string when it leaves.
	 */
	protected transient iSendPosition SendPosition;

	protected transient String strMessage;

	protected transient String hint;
	protected String imageURL;
	protected LinkDocument linkDocument;

	public SpeedButton() {
		btLabel = "KAAButton";
		linkDocument = new LinkDocument();
	}

	/**
	 * The file name is resolved against the base URL. A malformed URL leaves the button without an
	 * image, but the label is still set.
	 */
	public SpeedButton(java.net.URL ur, String theImageFilename, String lbl) {
		this();
		java.awt.Image tmpImg = null;
		try {
			java.net.URL u = new java.net.URL(ur, theImageFilename);
			if (u != null)
				tmpImg = this.getToolkit().getImage(u);
			setbuttonImage(tmpImg);
		} catch (java.net.MalformedURLException ignored) {
		}
		btLabel = (lbl == null) ? "" : lbl;
	}

	public SpeedButton(java.awt.Image image, String lbl) {
		this();
		setImage(image);
		btLabel = (lbl == null) ? "" : lbl;
	}

	public SpeedButton(String label) {
		this();
		setImage(null);
		btLabel = (label == null) ? "" : label;
	}


	public void setImageURL(String strURL) {
		setbuttonImage(Loader.getImage(strURL, true));
		imageURL = strURL;
	}

	public String getImageURL() {
		return imageURL;
	}

	/**
	 * Re-setting the same image object does nothing. Otherwise the image is loaded and its grey
	 * copy is rebuilt in setImageHelper.
	 */
	private void setbuttonImage(Image image) {
		if ((buttonImage == null) || (!buttonImage.equals(image))) {
			buttonImage = image;
			imgc = buttonImage;
			setImageHelper(buttonImage);
		}
	}

	/**
	 * Unlike setbuttonImage, this always replaces the image, and it rebuilds the grey copy with
	 * the enabled filter even on a disabled button.
	 */
	public void setImage(java.awt.Image image) {
		buttonImage = image;
		setImageHelper(buttonImage);
		imgc = buttonImage;
		if (buttonImage != null) {
			ImageFilter filter = new ColorFilter(this, true);
			ImageProducer prod = new FilteredImageSource(buttonImage.getSource(), filter);
			imgGray = createImage(prod);
		}
		repaint();
	}

	public java.awt.Image getImage() {
		return buttonImage;
	}

	public void setLinkDocument(LinkDocument ldUrl) {
		this.linkDocument = ldUrl;
	}

	public LinkDocument getLinkDocument() {
		return linkDocument;
	}

	public void setLabel(String label) {
		btLabel = (label == null) ? "" : label;
		repaint();
	}

	public String getLabel() {
		return btLabel;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getStyle() {
		return style;
	}

	public void setFlat(boolean flat) {
		this.flat = flat;
		repaint();
	}

	public boolean getFlat() {
		return flat;
	}

	/**
	 * The grey copy is rebuilt with the filter for the new state, and disabling clears hover and
	 * press so the button is drawn at rest.
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		this.enable = enable;
		if (buttonImage != null) {
			ImageFilter filter = new ColorFilter(this, this.enable);
			ImageProducer prod = new FilteredImageSource(buttonImage.getSource(), filter);
			imgGray = createImage(prod);
		}
		if (!this.enable) {
			isMouseOver = false;
			isPressed = false;
		}
		repaint();
	}

	public boolean getEnabled() {
		return enable;
	}
	public void setImageLayout(int imgLayout) {
		this.imgLayout = imgLayout;
		repaint();
	}
	public int getImageLayout() {
		return imgLayout;
	}
	public Dimension getPreferredSize() {
		return new Dimension(25, 25);
	}

	/**
	 * The background is filled first, so no earlier state shows through. Pressed and inside draws
	 * sunken; pressed but outside draws raised, so dragging out cancels the visual press; hover
	 * draws raised; at rest a flat button shows only the grey image, and any other button draws
	 * raised.
	 */
	public void paint(Graphics g) {
		Dimension d = size();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		if (isPressed) {
			if (isMouseOver) {
				imgc = buttonImage;
				drawDown(g, d);
			} else {
				imgc = buttonImage;
				drawUp(g, d);
			}
		} else {
			if (isMouseOver) {
				imgc = buttonImage;
				drawUp(g, d);
			} else {
				if (flat) {
					imgc = imgGray;
					drawButtonImage(g, false);
				} else {
					imgc = buttonImage;
					drawUp(g, d);
				}
			}
		}
	}

	/**
	 * Positions the image and label for imgLayout, then draws them. With IMAGE_NORTH on a 25x25
	 * button, a 16x16 image and an empty label, imgX = (25-16)/2 = 4 and imgY = 0. When state is
	 * true, everything is shifted 2 pixels down and right so it looks pushed in.
	 */
	private void drawButtonImage(Graphics g, boolean state) {
		int imgX = 0, imgY = 0;
		int strX = 0, strY = 0;
		int imgWidth = 0, imgHeight = 0;

		if (buttonImage != null) {
			imgWidth = imgc.getWidth(this);
			imgHeight = imgc.getHeight(this);
		}

		FontMetrics fmet = g.getFontMetrics();
		switch (imgLayout) {
			case IMAGE_NORTH:
				imgX = (getSize().width - imgWidth) / 2;
				imgY = (btLabel == "") ? 0 : 3;
				strX = (getSize().width - fmet.stringWidth(btLabel)) / 2;
				strY = imgY + imgHeight + fmet.getHeight();
				break;
			case IMAGE_SOUTH:
				strX = (getSize().width - fmet.stringWidth(btLabel)) / 2;
				strY = fmet.getHeight();
				imgX = (getSize().width - imgWidth) / 2;
				imgY = strY + 3;
				break;
			case IMAGE_WEST:
				imgX = (btLabel == "") ? 0 : 4;
				imgY = (getSize().height - imgHeight) / 2;
				strX = imgX + 4 + imgWidth;
				strY = (getSize().height + fmet.getMaxAscent()) / 2 - 2;
				break;
			case IMAGE_EAST:

				strX = 4;
				strY = (getSize().height + fmet.getMaxAscent()) / 2 - 2;
				imgX = strX + 4 + fmet.stringWidth(btLabel);
				imgY = (getSize().height - imgHeight) / 2;
				break;
		}
		if (state) {
			if (buttonImage != null)
				g.drawImage(imgc, imgX + 2, imgY + 2, this);
			g.setColor(getForeground());
			g.drawString(btLabel, strX + 2, strY + 2);
		} else {
			if (buttonImage != null)
				g.drawImage(imgc, imgX, imgY, this);
			if (enable) {
				g.setColor(getForeground());
				g.drawString(btLabel, strX, strY);
			} else {
				// A disabled label is drawn twice: white, offset by one pixel, and then in a
				// lighter foreground colour, which gives an etched look.
				g.setColor(Color.white);
				g.drawString(btLabel, strX + 1, strY + 1);
				g.setColor(getForeground().brighter());
				g.drawString(btLabel, strX, strY);
			}
		}
	}

	/**
	 * Light top-left edges over dark bottom-right edges make the button look raised. drawDown
	 * swaps the two colours so it looks sunken.
	 */
	private void drawUp(Graphics g, Dimension d) {
		drawButtonImage(g, false);
		switch (style) {
			case 0:
				g.setColor(Color.white);
				g.drawLine(0, 0, d.width - 2, 0);
				g.drawLine(0, 0, 0, d.height - 2);
				g.setColor(Color.darkGray);
				g.drawLine(d.width - 1, d.height - 1, 0, d.height - 1);
				g.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
				break;

			case 1:
				g.setColor(Color.darkGray);
				// Arc angles run anticlockwise from three o'clock, so 225 with a 180-degree sweep
				// covers the lower-right half and 45 covers the upper-left half.
				g.drawArc(0, 0, d.width - 2, d.height - 2, 225, 180);
				g.setColor(Color.white);
				g.drawArc(0, 0, d.width - 2, d.height - 2, 45, 180);
				break;

			case 2:
				g.setColor(Color.white);
				g.drawOval(0, 0, d.width - 2, d.height - 2);
				g.setColor(Color.darkGray);
				g.drawOval(1, 1, d.width - 2, d.height - 2);
				break;
		}
	}

	private void drawDown(Graphics g, Dimension d) {
		drawButtonImage(g, true);
		switch (style) {
			case 0:
				g.setColor(Color.darkGray);
				g.drawLine(0, 0, d.width - 2, 0);
				g.drawLine(0, 0, 0, d.height - 2);
				g.setColor(Color.white);
				g.drawLine(d.width - 1, d.height - 1, 0, d.height - 1);
				g.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
				break;

			case 1:
				g.setColor(Color.white);
				g.drawArc(0, 0, d.width - 2, d.height - 2, 225, 180);
				g.setColor(Color.darkGray);
				g.drawArc(0, 0, d.width - 2, d.height - 2, 45, 180);
				break;

			case 2:
				g.setColor(Color.darkGray);
				g.drawOval(0, 0, d.width - 2, d.height - 2);
				g.setColor(Color.white);
				g.drawOval(1, 1, d.width - 2, d.height - 2);
				break;
		}
	}

	/**
	 * This skips Canvas's default clear before painting, because paint fills the background
	 * itself, which avoids flicker.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Reloads an image that was lost because it is transient, and adds each listener only once.
	 * removeNotify detaches both listeners.
	 */
	public synchronized void addNotify() {
		super.addNotify();
		if ((buttonImage == null) && (imageURL != null && imageURL != "")) {
			setImageURL(imageURL);
		}
		if (mouse == null) {
			mouse = new Mouse(this);
			addMouseListener(mouse);
		}
		if (mouseMotion == null) {
			mouseMotion = new MouseMtn();
			addMouseMotionListener(mouseMotion);
		}
	}

	public void setMessage(String strMsg, iSendPosition sendTarget) {
		strMessage = strMsg;
		SendPosition = sendTarget;
	}

	public String getMessage() {
		return strMessage;
	}

	public synchronized void removeNotify() {
		if (mouse != null) {
			removeMouseListener(mouse);
			mouse = null;
		}
		if (mouseMotion != null) {
			removeMouseMotionListener(mouseMotion);
			mouseMotion = null;
		}
		super.removeNotify();
	}

	public void addActionListener(java.awt.event.ActionListener listener) {
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	public void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}

	/**
	 * Every listener chained by AWTEventMulticaster receives one event carrying actionCommand,
	 * which stays null until setActionCommand is called.
	 */
	public void sourceActionEvent() {
		if (actionListener != null) {
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
		}
	}

	public void setActionCommand(String cmd) {
		actionCommand = cmd;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	/**
	 * A move with no button held resets the pressed and drag flags, so a press that was not ended
	 * by a release inside the button does not stay drawn as sunken.
	 */
	class MouseMtn implements MouseMotionListener, java.io.Serializable {
		public void mouseMoved(MouseEvent e) {
			isMouseDrag = false;
			isPressed = false;
		}

		public void mouseDragged(MouseEvent e) {
			isMouseDrag = true;
		}
	}

	static class Mouse extends MouseAdapter implements java.io.Serializable {
		private SpeedButton owner;

		public void mouseClicked(MouseEvent e) {
			owner.linkDocument.showDocument((java.awt.Component) e.getSource());
		}

		public void mousePressed(MouseEvent e) {
			owner.isPressed = true;
			owner.repaint();
		}

		/**
		 * The action fires only if the pointer is still over the button. A press, a drag outside
		 * and a release there only restores the raised look.
		 */
		public void mouseReleased(MouseEvent e) {
			if (owner.isPressed) {
				owner.isPressed = false;
				owner.repaint();
			}
			if (owner.isMouseOver) {
				owner.sourceActionEvent();
			}
		}

		public void mouseEntered(MouseEvent e) {
			owner.linkDocument.showStatus(true, (java.awt.Component) e.getSource());
			owner.isMouseOver = true;
			if (owner.SendPosition != null) {
				owner.SendPosition.sendPosition(owner.strMessage);
			}
			// A non-flat button looks the same when hovered, so only a flat one, or a pressed one
			// that is drawn sunken again, needs a repaint on entry.
			if (owner.flat || owner.isPressed) owner.repaint();
		}

		/**
		 * The button always repaints on exit so that it returns to its look at rest.
		 */
		public void mouseExited(MouseEvent e) {
			owner.linkDocument.showStatus(false, (java.awt.Component) e.getSource());
			owner.isMouseOver = false;
			if (owner.SendPosition != null) {
				owner.SendPosition.sendPosition("");
			}
			owner.repaint();
		}

		Mouse(SpeedButton obj) {
			this.owner = obj;
		}
	}
	/**
	 * Waiting for the image to load makes its width and height available to drawButtonImage before
	 * the first paint.
	 */
	protected void setImageHelper(Image buttonImage) {
		if (buttonImage != null) {
			try {
				MediaTracker mt = new MediaTracker(this);
				mt.addImage(buttonImage, 0);
				mt.waitForID(0);
			} catch (InterruptedException e) {
			}
			ImageFilter filter = new ColorFilter(this, true);
			// the gray copy is always built from the current button image
			ImageProducer prod = new FilteredImageSource(this.buttonImage.getSource(), filter);
			imgGray = createImage(prod);
		} else {
			repaint();
		}
	}

	/**
	 * Lowers the saturation of every pixel to 0.05 while keeping its hue and brightness. Pure red
	 * 0xFFFF0000 becomes 0xFFFFF2F2, and the disabled variant also masks the alpha down to 0xC0,
	 * giving 0xC0FFF2F2.
	 */
	static class ColorFilter extends RGBImageFilter {
		private SpeedButton owner;
		private boolean enabled;
		private int back;

		public ColorFilter(SpeedButton obj, boolean enabled) {
			this.owner = obj;
			this.enabled = enabled;
			// Every pixel is filtered with its position, palette images too, so that the pixel at
			// (0,0) is known as the background.
			canFilterIndexColorModel = false;
		}

		public int filterRGB(int x, int y, int c) {
			if (x == 0 && y == 0) {
				back = c;
			}
			// Pixels that match the colour recorded at (0,0) pass through unchanged, including
			// their alpha, so the background stays as it is. Until (0,0) has been seen, back is 0.
			if (back == c) return c;
			Color c1 = new Color(c);
			float hsb[] = new float[3];
			Color.RGBtoHSB(c1.getRed(), c1.getGreen(), c1.getBlue(), hsb);
			if (this.enabled) {
				return Color.HSBtoRGB(hsb[0], 0.05f, hsb[2]);
			} else {
				return Color.HSBtoRGB(hsb[0], 0.05f, hsb[2]) & 0xC0FFFFFF;
			}
		}
	}
}
