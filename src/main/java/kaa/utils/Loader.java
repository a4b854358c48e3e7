/*
 * Keeps process-wide static state: applet or application mode, the parent component and an extra
 * path prefix. Images are loaded from the classpath, from the file system, or relative to the
 * applet code base. setParent and setIsApplet should be called before the image and path methods.
 * In applet mode Parent is cast to Applet, so it must be one.
 */
package kaa.utils;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.net.URL;

public final class Loader {
	private static boolean isApplet = true;
	private static Component Parent = null;
	private static String addPath = "";

	/**
	 * The value is stored as the applet flag, so true selects applet mode.
	 */
	public static void setIsApplet(boolean isProg) {
		isApplet = isProg;
	}

	/**
	 * Null is turned into an empty prefix, so getImage(res, true) never prepends the text null.
	 */
	public static void setAddPath(String addPthMeth) {
		if (addPthMeth == null) {
			addPath = "";
			return;
		}
		addPath = addPthMeth;
	}

	public static String getAddPath() {
		return addPath;
	}

	public static boolean isApplet() {
		return isApplet;
	}

	public static void setParent(Component App) {
		Parent = App;
	}

	/**
	 * Classpath lookup is allowed only for an application or for an applet whose code base uses
	 * the file protocol. Any failure in the lookup or conversion gives null and prints a notice.
	 */
	public static Image getResourceImage(String res) {
		boolean isOkApp = false;
		if (isApplet == false) {
			isOkApp = true;
		} else {
			if (((Applet) Parent).getCodeBase().getProtocol().compareTo("file") == 0)
				isOkApp = true;
		}
		if (isOkApp) {
			// A leading slash makes getResource resolve from the classpath root rather than from
			// the package of Canvas.
			if (res.startsWith("/") == false)
				res = "/" + res;
			Canvas c = new Canvas();
			URL URLRes = null;
			Image img = null;
			try {
				URLRes = c.getClass().getResource(res);
				Toolkit tk = Toolkit.getDefaultToolkit();
				img = tk.createImage((ImageProducer) URLRes.getContent());
			} catch (Exception e) {
				img = null;
			}
			if (img == null)
				System.out.println("kaa: not found resource " + res);
			return img;
		}
		return null;
	}

	/**
	 * With fLocal set, addPath is put in front of res; for example, prefix img/ and res a.gif load
	 * img/a.gif.
	 */
	public static Image getImage(String res, boolean fLocal) {
		if (fLocal)
			return Loader.getImage(addPath + res);
		else
			return getImage(res);
	}

	public static Image getImage(String res) {
		if ((Parent == null) || (res == null) || (res.length() == 0))
			return null;
		// In application mode res is a file path handed to the toolkit; in applet mode it is
		// resolved against the code base.
		if (isApplet == false) {
			return Parent.getToolkit().getImage(res);
		}
		if (Parent instanceof Applet)
			return ((Applet) Parent).getImage(((Applet) Parent).getCodeBase(), res);
		return null;
	}

	public static boolean isLocal() {
		if (isApplet == false)
			return true;
		if (((Applet) Parent).getCodeBase().getProtocol().compareTo("file") == 0)
			return true;
		return false;
	}

	/**
	 * Application mode returns the working directory with a trailing slash; applet mode returns
	 * the path part of the code base.
	 */
	public static String getUserDir() {
		if (isApplet == false) {
			return System.getProperties().getProperty("user.dir") + "/";
		} else {
			return ((Applet) Parent).getCodeBase().getFile();
		}
	}

	public static Applet getApplet() {
		if (isApplet) {
			return (Applet) Parent;
		} else {
			return null;
		}
	}
}
