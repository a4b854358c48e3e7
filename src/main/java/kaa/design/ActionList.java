/*
 * Holds ActionItem entries in a Vector and looks them up either by position or by the identity of
 * their parameter object. Both lookups compare references with ==, not equals, so only the exact
 * stored objects match.
 */
package kaa.design;

import java.util.Vector;

import kaa.awt.MemoryAnimation;
import kaa.awt.iSendPosition;
import kaa.beans.ImagePanel;

/**
 * Класс ActionList.
 *
 */
public class ActionList extends Vector {
	/** Serial Version UID */
	private static final long serialVersionUID = 418601366599180036L;

	public ActionList() {
		super();
	}

	/**
	 * Returns the animation's panel only if some item's function is that very panel object;
	 * otherwise null, which includes an empty list.
	 */
	public ImagePanel getParentAnimation(MemoryAnimation MA) {
		for (int i = 0; i < size(); i++)
			if (getFunction(i) == MA.getImagePanel())
				return MA.getImagePanel();
		return null;
	}

	public Object getFunction(int index) {
		Object ret;
		// An index of -1 gives null instead of throwing, so a not-found index can be passed
		// straight in; other out-of-range indexes still throw.
		if (index == -1)
			ret = null;
		else
			ret = ((ActionItem) elementAt(index)).getFunction();
		return ret;
	}

	public Object getFunction(Object Param) {
		for(int i=0; i < size(); i++) {
			ActionItem A = (ActionItem) elementAt(i);
			if (Param == A.getParam())
				return A.getFunction();
		}
		return null;
	}

	public Object getParam(int index) {
		return ((ActionItem) elementAt(index)).getParam();
	}

	public void setSendPosition(iSendPosition SP) {
		// Every parameter must be an iObjectSore, because the cast throws ClassCastException
		// partway through the loop on any other type.
		for (int i = 0; i < elementCount; i++) {
			iObjectSore iOS = (iObjectSore) getParam(i);
			iOS.setSendPosition(SP);
		}
	}
}
