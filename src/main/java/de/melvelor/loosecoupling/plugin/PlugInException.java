package de.melvelor.loosecoupling.plugin;

/**
 * @brief Exception im Kontext der plugin bezogenen Funktionalität. 
 *
 */
public class PlugInException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor 
	 * @param msg
	 */
	public PlugInException (String msg) {
		super(msg);
	}
	
	/**
	 * Constructor
	 * @param msg
	 * @param e
	 */
	public PlugInException(String msg, Throwable e) {
		// Keeps the cause so its stack trace stays available.
		super(msg, e);
	}
}
