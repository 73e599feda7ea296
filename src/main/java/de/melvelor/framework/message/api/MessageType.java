package de.melvelor.framework.message.api;

/**
 * Message types that can be added
 */
public enum MessageType {
	INFO, // e.g. notification message
	WARNING, // e.g. failure message
	/**
	 * WARNING and ERROR both go to the failure list; INFO goes to the notification list.
	 */
	ERROR, // severe failure
}
