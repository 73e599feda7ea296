/*
 * The only state here that carries an ADS client. Through AdsClientHolder,
 * PlcConnectionStateManager takes the client from this state to start building a PLC connection.
 */
package de.melvelor.connectivity.impl.system.states;

import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.connectivity.twincat.ads.AdsClient;

/**
 * The TwinCAT system runs; its ADS client can be used.
 */
class RunningImpl implements Running, AdsClientHolder {

	private final AdsClient adsClient;

	RunningImpl(AdsClient adsClient) {
		this.adsClient = adsClient;
	}

	@Override
	public AdsClient getAdsClient() {
		return adsClient;
	}

	@Override
	public String toString() {
		return "[RunningImpl(adsClient=" + adsClient + ")]";
	}
}
