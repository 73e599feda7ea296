/*
 * Connection code tests system states for this interface with instanceof to get the client.
 */
package de.melvelor.connectivity.impl.system.states;

import de.melvelor.connectivity.twincat.ads.AdsClient;

/**
 * A system state in which the ADS client to the TwinCAT system is available.
 */
public interface AdsClientHolder {

	AdsClient getAdsClient();
}
