/*
 * Delivers path-keyed notifications: listeners subscribe to a path string, and a fired event
 * reaches the listeners of that path and of every shorter prefix cut at a '/'. By default,
 * delivery is queued onto the Swing event thread and happens later; on request, it runs right away
 * on the caller's thread. Registration, removal and firing are synchronized on the manager.
 */
package de.melvelor.framework.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

final class NotificationManager implements INotificationManager
{
	private static final Logger log = Logger.getLogger(NotificationManager.class);
	
	/**
	 * Empty lists are removed, so any key that is present has at least one listener.
	 */
	private final Map<String,List<INotificationListener>> listeners = new HashMap<String, List<INotificationListener>>();

	public NotificationManager()
	{
	}

	public synchronized void addListener(String path, INotificationListener listener)
	{
		if (path != null && listener != null)
		{
			// register listener for new path
			List<INotificationListener> vListeners = listeners.get(path);
			if (vListeners == null)
			{
				vListeners = new ArrayList<INotificationListener>(1);
				listeners.put(path, vListeners);
			}

			// A listener is kept at most once per path. One listener on several matching levels,
			// for example "a" and "a/b", is still called once per level.
			if (!vListeners.contains(listener))
				vListeners.add(listener);
			
			if (log.isDebugEnabled())
			{
				log.debug("added listener: " + listener.toString() + "for path \"" + path + "\"");
			}
		}
	}

	public synchronized void removeListener(String path, INotificationListener listener)
	{
		if (path != null && listener != null)
		{
			List<INotificationListener> vListeners = listeners.get(path);
			if (vListeners != null)
			{
				vListeners.remove(listener);
				// remove list from the map, if it is empty
				if (vListeners.size() == 0)
					listeners.remove(path);
			}
		
			if (log.isDebugEnabled())
			{
				log.debug("removed listener: " + listener.toString() + "for path \"" + path + "\"");
			}
		}
	}

	public final synchronized void fireNotificationEvent(String path, Object source)
	{
		fireNotificationEvent(path, source, null);
	}

	public final synchronized void fireNotificationEvent(final String path, final Object source, final Object data)
	{
		fireNotificationEvent(path, source, data, false);
	}

	public final synchronized void fireNotificationEvent(final String path, final Object source, final Object data, boolean isSynchronousInvocation)
	{
		// A null or empty path is ignored without any event.
		if (path == null || path.length() == 0)
			return;

		if (log.isInfoEnabled())
			log.info("fireNotificationEvent(" + path + ", " + source + ", " + data + ")");
		
		if (isSynchronousInvocation)
		{
			informListeners(path, source, data);
		}
		else
		{
			// The call returns before any listener runs. The Swing queue runs the tasks in the
			// order they were posted, so events arrive in the order they were fired.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					informListeners(path, source, data);
				}
				});
		}
	}

	private void informListeners(final String path, final Object source,
			final Object data)
	{
		NotificationEvent event = null;
		String currentPath = path;
		// For "a/b/c" the levels visited are "a/b/c", then "a/b", then "a"; then the path becomes
		// "" and the loop ends. Every level gets the original path in the event.
		while (currentPath.length() > 0)
		{
			// call registered listeners
			List<INotificationListener> listenerList = listeners.get(currentPath);
			if (listenerList != null)
			{
				for (int i = 0; i < listenerList.size(); i++)
				{
					INotificationListener listener = listenerList.get(i);

					// The event is created lazily, only when some listener exists, and the same
					// instance is shared by all levels.
					if (event == null)
						event = new NotificationEvent(path, source, data);
					if (log.isDebugEnabled())
						log.debug("Call listener: " + listener.toString() + " using " + event.toString());
                    listener.notificationReceived(event);
				}
			}
	
			// remove last path component
			int nLastSlash = currentPath.lastIndexOf('/');
			if (nLastSlash != - 1)
			{
				// A path that starts with "/", such as "/x", cuts to "" at index 0, so the loop
				// ends there.
				currentPath = currentPath.substring(0, nLastSlash);
			}
			else
			{
				currentPath = "";
			}
		}
	}

	synchronized void dispose()
	{
		listeners.clear();
	}
}
