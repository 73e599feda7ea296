/*
 * Opens one device connection through the client at construction. Listener calls go to the
 * client's callback dispatcher under that connection's AMS address, so listeners hear only this
 * device. The sync timeout is the client's own.
 */
package de.melvelor.connectivity.twincat.ads;

import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

/**
 * The connection to one ADS device (net id and port) of an ADS client, with the notifications of
 * that device.
 */
public class AdsConnections {

	private final AdsClient adsClient;
	private final AdsConnection adsConnection;

	/**
	 * @param netId null: the local ADS device
	 */
	public AdsConnections(AdsClient adsClient, String netId, int amsPort, MemoryLayout memoryLayout) {
		this.adsClient = adsClient;
		this.adsConnection = adsClient.getAdsDeviceConnection(netId, amsPort, memoryLayout);
	}

	public AdsConnection getAdsConnection() {
		return adsConnection;
	}

	public void addListener(AdsConnectionCallbackListener listener) {
		// Adding the same listener twice means it is called twice for every notification.
		adsClient.getCallbackDispatcher().addListener(adsConnection.getAmsAddr(), listener);
	}

	public void removeListener(AdsConnectionCallbackListener listener) {
		// Removes one registration of the listener. A listener that was never added is ignored.
		adsClient.getCallbackDispatcher().removeListener(adsConnection.getAmsAddr(), listener);
	}

	public int getAdsSyncTimeoutMS() {
		return adsClient.getAdsSyncTimeoutMS();
	}
}
