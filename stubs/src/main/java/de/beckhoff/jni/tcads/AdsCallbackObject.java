// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni.tcads, TcJavaToAds): holds the
// listeners that device notifications are delivered to. Only the members this program calls.
package de.beckhoff.jni.tcads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsCallbackObject {

	private final List<CallbackListenerAdsState> listeners = new CopyOnWriteArrayList<CallbackListenerAdsState>();

	public void addListenerCallbackAdsState(CallbackListenerAdsState listener) {
		listeners.add(listener);
	}

	public void removeListenerCallbackAdsState(CallbackListenerAdsState listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners hear of a notification only when code of this package calls fire, and they hear it
	 * in the caller's thread; in TcJavaToAds the native ADS router delivers notifications.
	 */
	void fire(AmsAddr addr, AdsNotificationHeader notification, long user) {
		for (CallbackListenerAdsState listener : listeners) {
			listener.onEvent(addr, notification, user);
		}
	}
}
