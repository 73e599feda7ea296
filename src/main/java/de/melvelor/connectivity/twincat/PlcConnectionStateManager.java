package de.melvelor.connectivity.twincat;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.impl.system.states.AdsClientHolder;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Follows the TwinCAT system state: while it offers an ADS client, the connection to the PLC is
 * built (and retried) in the background and published as PlcConnected; otherwise the state is
 * PlcNotConnected.
 */
class PlcConnectionStateManager implements Listenable.Listener<SystemState> {

	private static final Logger log = Logger.getLogger(PlcConnectionStateManager.class);

	private final String plcNetId;
	private final long createConnectionIntervalMs;
	private final DefaultPropertyManager<PlcConnectionState> connectionState = new DefaultPropertyManager<PlcConnectionState>(
			PlcConnectionStateManager.class.getSimpleName());
	private final ExecutorService executorService = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "PlcConnectionCreation");
		t.setDaemon(true);
		return t;
	});
	private Future<PlcConnectionState> creation;

	/**
	 * @param plcNetId null: the local PLC
	 */
	PlcConnectionStateManager(String plcNetId, long createConnectionIntervalMs) {
		this.plcNetId = plcNetId;
		this.createConnectionIntervalMs = createConnectionIntervalMs;
		connectionState.getChangeable().change(new PlcNotConnected());
	}

	Listenable<PlcConnectionState> getConnectionStateListenable() {
		return connectionState.getListenable();
	}

	@Override
	public synchronized void changed(SystemState systemState) {
		if (creation != null) {
			// The task publishes its connected state under this lock, so once cancelled here it
			// publishes none after the not-connected state below.
			synchronized (connectionState.getChangeable()) {
				creation.cancel(true);
			}
			creation = null;
		}
		if (!(connectionState.getListenable().readAdmitNullValue() instanceof PlcNotConnected)) {
			connectionState.getChangeable().change(new PlcNotConnected());
		}
		if (systemState instanceof AdsClientHolder) {
			log.debug("Got ADS client, creating the PLC connection");
			creation = executorService.submit(new PlcConnectionCreationCallable(createConnectionIntervalMs,
					((AdsClientHolder) systemState).getAdsClient(), plcNetId, connectionState.getChangeable()));
		}
	}
}
