package de.melvelor.connectivity.twincat.plc;

import de.melvelor.commons.task.Task;
import de.melvelor.commons.task.TaskQueue;
import de.melvelor.connectivity.foreign.bytesystem.System;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Associates a notification id with a list of
 * listeners to be notified if ADS calls back
 * the notification id.
 */
class NotificationIdListenersRelation {
	/**
	 * Listeners run later on the queue's worker, never on the caller's thread, and all of them
	 * receive the same data array.
	 */
	private final Logger log = Logger.getLogger(NotificationIdListenersRelation.class);
	private final TaskQueue notificationTaskQueue;
	private final List<System.Listener> listeners = new ArrayList<System.Listener>();
	private long notificationId;

	NotificationIdListenersRelation(TaskQueue notificationTaskQueue) {
		this.notificationTaskQueue = notificationTaskQueue;
	}

	void addListener(final System.Listener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * Removing a listener that was never added, or was already removed, throws
	 * IllegalArgumentException.
	 */
	void removeListener(final System.Listener listener) {
		synchronized (listeners) {
			if (!listeners.remove(listener)) {
				String msg = "Trying to remove an unknown listener";
				log.fatal(msg);
				throw new IllegalArgumentException(msg);
			}
		}
	}

	void notifyListeners(final byte[] data) {
		notificationTaskQueue.addTask(new Task() {
			public void exec() {
				if (log.isDebugEnabled())
					log.debug("Going to notify listeners about callback from ADS. Notification id = " + notificationId);

				// Iteration runs over a copy taken under the list lock, so a listener may add or
				// remove on this relation from onEvent without disturbing the iteration.
				List<System.Listener> snapshot;
				synchronized (listeners) {
					snapshot = new ArrayList<System.Listener>(listeners);
				}
				for (System.Listener listener : snapshot) {
					listener.onEvent(data);
				}

				if (log.isDebugEnabled())
					log.debug("Listeners were notified. Notification id = " + notificationId);
			}
		});
	}
	
	boolean isListened() {
		boolean rc;
		synchronized (listeners) {
			rc = !listeners.isEmpty();
		}
		return rc;
	}
	
	long getNotificationId() {
		return notificationId;
	}
	
	void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}
}
