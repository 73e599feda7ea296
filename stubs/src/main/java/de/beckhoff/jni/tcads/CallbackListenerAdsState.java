// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni.tcads, TcJavaToAds): receives the
// device notifications. Only the members this program calls.
package de.beckhoff.jni.tcads;

public interface CallbackListenerAdsState {

	void onEvent(AmsAddr addr, AdsNotificationHeader notification, long user);
}
