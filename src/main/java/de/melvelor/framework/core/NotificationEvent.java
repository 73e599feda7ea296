package de.melvelor.framework.core;

import java.util.EventObject;

/**
 * The Event that is being send by the Melvelor framework's Notification
 * mechanism.
 */

public class NotificationEvent extends EventObject {

	private static final long serialVersionUID = 4139772528386359746L;

	private String path;

	private Object data;

	/**
	 * Constructs a {@link NotificationEvent} object.
	 * 
	 * @param path
	 *            the notification path on which the Notification is sent
	 * @param source
	 *            the source object that asks for notification
	 * @param data
	 *            the data delivered with the notification event
	 */
	public NotificationEvent(String path, Object source, Object data) {
		// EventObject rejects a null source with IllegalArgumentException, so every notification
		// needs a source.
		super(source);

		this.path = path;
		this.data = data;
	}

	/**
	 * Gets the Notification event path on which the {@link NotificationEvent}
	 * occurred.
	 * 
	 * @return the Notification event path on which the {@link NotificationEvent}
	 *         occurred
	 */
	public final String getPath() {
		// Listeners compare this path with equals, so it must match the registered string exactly.
		return this.path;
	}

	/**
	 * Gets the data that was delivered with this {@link NotificationEvent}.
	 * 
	 * @return the data that was delivered with this {@link NotificationEvent}
	 */
	public final Object getData() {
		// Any object, including null, as supplied by the sender.
		return this.data;
	}

	/**
	 * Implementation of {@link Object#toString()}
	 * 
	 * @return String representation of this
	 */
	@Override
	public String toString() {
		// Calls toString on the source and the data, so their output appears in logs.
		return new StringBuffer().append("NotificationEvent[").append("path=").append(getPath()).append(", source=")
				.append(getSource()).append(", data=").append(getData()).append("]").toString();
	}

}
