/*
 * CallbackDispatcher calls this once per notification, in the order listeners were added for the
 * device.
 */
package de.melvelor.connectivity.twincat.ads;

import de.beckhoff.jni.tcads.AdsNotificationHeader;

/**
 * Told each device notification of one ADS device, with the user id given at registration.
 */
public interface AdsConnectionCallbackListener {

	void onEvent(AdsNotificationHeader adsNotificationHeader, long userId);
}
