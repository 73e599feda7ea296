/*
 * Keeps trying to open an ADS connection to the PLC until it succeeds or the running thread is
 * interrupted. Each attempt builds a Plc over one shared AdsConnections and wraps its server, type
 * and variable info and memory layout in a connected state. A success is published to the shared
 * changeable under its lock and returned; a failure sleeps for the interval and retries.
 */
package de.melvelor.connectivity.twincat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.impl.ConnectedImpl;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.connectivity.twincat.ads.AdsConnections;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;
import de.melvelor.connectivity.twincat.plc.Plc;
import de.melvelor.loosecoupling.property.Changeable;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

class PlcConnectionCreationCallable implements Callable<PlcConnectionState> {

	private static final Logger log = Logger.getLogger(PlcConnectionCreationCallable.class);

	private final long createConnectionStateIntervalMs;
	private final AdsClient adsClient;
	private final String plcNetId;
	/**
	 * Serves both as the target of the state change and as the lock guarding it.
	 */
	private Changeable<PlcConnectionState> connectionStateChangeable;
	private static final String CREATE_CONNECTION_ERROR_MSG = "caught exception while creating connection: ";

	public PlcConnectionCreationCallable(
			long createConnectionStateIntervalMs,
			AdsClient adsClient,
			String plcNetId,
			Changeable<PlcConnectionState> connectionStateChangeable) {

		this.createConnectionStateIntervalMs = createConnectionStateIntervalMs;
		this.adsClient = adsClient;
		this.plcNetId = plcNetId;
		this.connectionStateChangeable = connectionStateChangeable;
	}

	
	
	@Override
	public PlcConnectionState call()
			throws Exception {
		
		new PlcNotConnected();

		// 801 is the ADS port of the PLC runtime
		AdsConnections adsConnections =
				new AdsConnections(
					adsClient,
					plcNetId,
					801,
					new MemoryLayoutTwinCatPC());
		
		// A do-while makes at least one attempt even when the thread is already interrupted on
		// entry.
		do {
			log.debug("trying to create connection");

			PlcConnected connectedState =
					tryCreatingConnectedState(adsConnections);

			if (connectedState != null) {

				final PlcConnected connectedStateCopy = connectedState;

				log.debug("ok, connection created successfully");
				log.debug("change ConnectionState to " + connectedStateCopy);
				// Listeners are notified here, so they learn of the connection even if the caller
				// ignores the returned value. The manager cancels under the same lock, so a task
				// cancelled for a new system state publishes nothing.
				synchronized (connectionStateChangeable) {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					connectionStateChangeable.change(connectedStateCopy);
				}

				return connectedStateCopy;
			}
			
			// An interrupt during the sleep throws InterruptedException out of call; with an
			// interval of 0 attempts follow each other without pause.
			Thread.sleep(createConnectionStateIntervalMs);

		} while (!Thread.interrupted());

		throw new InterruptedException();
	}

	
	
	private PlcConnected tryCreatingConnectedState(AdsConnections adsConnections) {
		try {
			// Logging is muted so repeated failing attempts stay quiet; if the Plc constructor
			// throws, it stays muted until an attempt succeeds.
			adsConnections.getAdsConnection().setIsErrorLogingEnabled(false);
			Plc plc = new Plc(adsConnections);
			adsConnections.getAdsConnection().setIsErrorLogingEnabled(true);

			return new ConnectedImpl(
					plc.getServer(),
					plc.getTypeInfo(),
					plc.getVarInfo(),
					plc.getMemoryLayout());
		}
		catch (ConnectivityException e) {
			log.debug(CREATE_CONNECTION_ERROR_MSG, e);
		}
		catch (SystemException e) {
			log.debug(CREATE_CONNECTION_ERROR_MSG, e);
		}

		// null tells call to sleep and retry; exceptions other than these two propagate out of
		// call.
		return null;
	}
}
