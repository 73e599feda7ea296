/*
 * Listeners are grouped under a netId:port string built from the address, so two AmsAddr objects
 * for the same device share one list. Adding and removing are synchronized on the dispatcher;
 * onEvent takes the list under the lock but calls the listeners outside it.
 */
package de.melvelor.connectivity.twincat.ads;

import de.beckhoff.jni.tcads.AdsNotificationHeader;
import de.beckhoff.jni.tcads.AmsAddr;
import de.beckhoff.jni.tcads.CallbackListenerAdsState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Receives all device notifications of the ADS library and passes each to the listeners of the
 * device (net id and port) it comes from.
 */
public class CallbackDispatcher implements CallbackListenerAdsState {

	private static final Logger log = Logger.getLogger(CallbackDispatcher.class);

	/**
	 * Lists are never taken out of the map, not even when they become empty.
	 */
	private final Map<String, List<AdsConnectionCallbackListener>> listeners = new HashMap<String, List<AdsConnectionCallbackListener>>();

	private static String key(AmsAddr amsAddr) {
		return amsAddr.getNetIdString() + ":" + amsAddr.mPort;
	}

	public synchronized void addListener(AmsAddr amsAddr, AdsConnectionCallbackListener listener) {
		List<AdsConnectionCallbackListener> list = listeners.get(key(amsAddr));
		if (list == null) {
			// CopyOnWriteArrayList lets onEvent iterate without the lock while listeners change,
			// and each dispatch sees a snapshot.
			list = new CopyOnWriteArrayList<AdsConnectionCallbackListener>();
			listeners.put(key(amsAddr), list);
		}
		list.add(listener);
	}

	public synchronized void removeListener(AmsAddr amsAddr, AdsConnectionCallbackListener listener) {
		List<AdsConnectionCallbackListener> list = listeners.get(key(amsAddr));
		if (list != null) {
			list.remove(listener);
		}
	}

	@Override
	public void onEvent(AmsAddr addr, AdsNotificationHeader notification, long user) {
		List<AdsConnectionCallbackListener> list;
		synchronized (this) {
			list = listeners.get(key(addr));
		}
		// Notifications for a device with no list are dropped, and logged only when debug is on.
		if (list == null) {
			if (log.isDebugEnabled()) {
				log.debug("notification for " + key(addr) + " without listener, user id " + user);
			}
			return;
		}
		for (AdsConnectionCallbackListener listener : list) {
			// If a listener throws, the remaining listeners miss this notification and the
			// exception goes to the caller of onEvent.
			listener.onEvent(notification, user);
		}
	}
}
