/*
 * Describes a link as URL text, optional status text and a target frame, and acts on it for an AWT
 * component. It sets a hand or default cursor, shows status text and opens the document in the
 * enclosing applet's context. The context is looked up again from the component's parent chain
 * before each status or document call. When there is no Applet ancestor, or Loader reports
 * non-applet mode, nothing is shown or opened.
 */
package kaa.net;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Cursor;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import kaa.utils.Loader;

/**
 * This class LinkDocument.
 */
public class LinkDocument implements Serializable {
	/** Serial Version UID */
	private static final long serialVersionUID = 418601366599180037L;
	private String TextURL = "";
	private String Status = null;
	private transient AppletContext ac = null;
	private String frame = "";

	public void setTextURL(String TU) {
		TextURL = TU;
	}

	public String getTextURL() {
		return TextURL;
	}

	/**
	 * Null and the empty string both count as no link.
	 */
	public boolean isLink() {
		if ((TextURL == null) || (TextURL.compareTo("") == 0))
			return false;
		else
			return true;
	}

	public void setStatus(String S) {
		Status = S;
	}

	public String getStatus() {
		return Status;
	}

	public void showStatus(boolean fMove, Component C) {
		String status = "";
		if (isLink()) {
			C.setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else
			C.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// When fMove is false the status line is cleared with an empty string; when true, a
		// non-empty Status wins over the URL text.
		if (fMove) {
			if ((Status != null) && (Status.length() != 0)) {
				status = Status;
			} else {
				status = TextURL;
			}
		}
		execAppletContext(C);
		if (ac != null)
			ac.showStatus(status);
	}

	/**
	 * Walks up from the parent and stops at the first Applet ancestor; ac is reset first so a
	 * context from an earlier call is never reused.
	 */
	private void execAppletContext(Component C) {
		Component CC = C.getParent();
		ac = null;
		while (CC != null) {
			if ((CC instanceof Applet) && (Loader.isApplet())) {
				ac = ((Applet) CC).getAppletContext();
				break;
			}
			CC = CC.getParent();
		}
	}

	public void setFrame(String s) {
		frame = s;
	}

	public String getFrame() {
		return frame;
	}

	/**
	 * Tries TextURL as an absolute URL first; if that fails, a relative path such as docs/a.html
	 * is resolved against the applet code base. Null is returned when there is no applet or both
	 * attempts fail.
	 */
	public URL getURL() {
		if ((TextURL == null) || (TextURL.length() == 0))
			return null;
		URL url = null;
		try {
			url = new URL(TextURL);
		} catch (MalformedURLException ex) {
			url = null;
		}
		if (url != null)
			return url;
		Applet parent = Loader.getApplet();
		if (parent == null)
			return null;
		try {
			return new URL(parent.getCodeBase(), TextURL);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public void showDocument(Component C) {
		URL url = getURL();
		if (url == null)
			return;
		execAppletContext(C);
		if (ac != null) {
			// A null or empty frame opens the document in the default place; otherwise it goes to
			// the named frame or window.
			if ((frame == null) || (frame.length() == 0)) {
				ac.showDocument(url);
			} else {
				ac.showDocument(url, frame);
			}
		}
	}
}
