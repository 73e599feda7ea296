package de.melvelor.framework.core;

import java.util.EventListener;

/**
 * Listener interface to react on notification messages sent via the framework's
 * notification mechanism.
 * 
 */
public interface INotificationListener extends EventListener {

	/**
	 * Is called from {@link INotificationManager} to fire the notification.
	 * 
	 * @param event
	 */
	void notificationReceived(NotificationEvent event);

}
