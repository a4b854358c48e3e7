package kaa.design;

import java.io.Serializable;

/**
 * Класс ActionItem.
 *
 */
public class ActionItem implements Serializable {
	/** Serial Version UID */
	private static final long serialVersionUID = 418601366599180035L;
	/** Function name */
	private Object NameFun;
	/** Param object */
	private transient Object Param;

	public ActionItem() {
		super();
	}
	/**
	 * Set param
	 */
	public void setParam(Object P) {
		Param = P;
	}
	/**
	 * Set function name
	 */
	public void setFunction(Object N) {
		NameFun = N;
	}
	/**
	 * Get param
	 */
	public Object getParam() {
		// Param is transient, so after deserialization this returns null; only the function name
		// is kept through serialization.
		return Param;
	}
	/**
	 * Get function name
	 */
	public Object getFunction() {
		return NameFun;
	}
}
