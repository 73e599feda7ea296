/*
 * Reads the sensor's gate information over an SDO whenever the gate-info update flag in the
 * operational status flips, and publishes it as a SensorGateInfo. changed() runs on the caller's
 * thread and only raises a request flag. A single worker thread, started in the constructor, waits
 * on gateInfoMonitor and issues the asynchronous read. The SDO listener then publishes the result
 * and clears the in-flight flag. Requests are ignored until parametrize() is called and again
 * after reset(); dispose() interrupts the worker, which ends its loop.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.SDOListener;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadSDOProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.canopen.api.sdo.sensor.GateInfoSDOTransferObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class GateInfoStatusListener implements Listenable.Listener<StatusOperational> {

	private static final Logger log = Logger.getLogger(GateInfoStatusListener.class);
	private final int sensorIndex;
	private final ReadSDOProxy<GateInfoSDOTransferObject> readProxy;
	private final DefaultPropertyManager<SensorGateInfo> sensorGateInfoProperty;
	private final AtomicBoolean active;
	/**
	 * Request flag guarded by gateInfoMonitor: set by changed() and cleared by the worker when it
	 * starts a read, so several toggles during one read collapse into a single further read.
	 */
	private boolean isGateInfoUpdate;
	/**
	 * True from the moment a read is issued until the SDO listener reports a result or a
	 * connectivity error; guarded by gateInfoMonitor.
	 */
	private boolean isGateInfoSDOActive;
	private final Object gateInfoMonitor;
	private final ExecutorService executorService;
	/**
	 * Last seen value of the status flag, so a read is requested on any change of it rather than
	 * on its value; it starts false, so a first status with the flag set also triggers a read.
	 */
	private boolean currentGateInfoUpdate;

	public GateInfoStatusListener(final int sensorIndex, final ReadSDOProxy<GateInfoSDOTransferObject> readProxy) {
		this.sensorIndex = sensorIndex;
		this.readProxy = readProxy;

		sensorGateInfoProperty = new DefaultPropertyManager<SensorGateInfo>(GateInfoStatusListener.class.getSimpleName() + "-sensorGateInfo");
		active = new AtomicBoolean(false);

		gateInfoMonitor = new Object();

		executorService = Executors.newSingleThreadExecutor();
		// Instance field initializers run before the constructor body, so runnable and
		// gateInfoSDOListener are already set when the worker starts.
		executorService.execute(runnable);
	}

	public void dispose() {
		executorService.shutdownNow();
	}

	public void parametrize() {
		active.set(true);
	}

	public void reset() {
		active.set(false);
	}

	public Listenable<SensorGateInfo> getSensorGateInfoListenable() {
		return sensorGateInfoProperty.getListenable();
	}

	private final Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Thread.currentThread().setName("GateInfoStatusListener, Sensor " + sensorIndex);

			// Starts one SDO read per requested update, never more than one at a time
			while (true) {
				try {
					synchronized (gateInfoMonitor) {
						if (isGateInfoUpdate && !isGateInfoSDOActive) {
							isGateInfoUpdate = false;
							isGateInfoSDOActive = true;

							if (log.isDebugEnabled()) {
								log.debug(this + ": Reading gate information from sensor");
							}

							readProxy.read(gateInfoSDOListener);
						}

						// Checking the flags and waiting under the same lock means a notifyAll
						// cannot slip in between and be lost; after waking, both flags are checked
						// again, so a request that arrived during a read is served once the
						// listener clears the in-flight flag.
						gateInfoMonitor.wait();
					}
				} catch (final InterruptedException e) {
					// Restores the interrupt status that dispose() caused, then ends the worker.
					Thread.currentThread().interrupt();
					return;
				} catch (final Exception e) {
					log.error("Caught exception", e);
				}
			}
		}

	};

	@Override
	public void changed(final StatusOperational status) {
		if (!active.get() || SensorFake.FAKE) {
			if (log.isDebugEnabled()) {
				log.debug(this + ": Can't read gate info. Active: " + active.get());
			}

			return;
		}

		if(currentGateInfoUpdate != status.isGateInfoUpdate()) {
			currentGateInfoUpdate = status.isGateInfoUpdate();
			synchronized (gateInfoMonitor) {
				isGateInfoUpdate = true;
				gateInfoMonitor.notifyAll();
			}
		}
	}

	private final SDOListener<GateInfoSDOTransferObject> gateInfoSDOListener = new SDOListener<GateInfoSDOTransferObject>() {

		@Override
		public void onChange(final GateInfoSDOTransferObject gateInfoTransferObject) {
			final SensorGateInfo sensorGateInfo = SensorGateInfoFactory.create(gateInfoTransferObject);

			sensorGateInfoProperty.getChangeable().change(sensorGateInfo, false);

			if (log.isDebugEnabled()) {
				log.debug(this + ": Created newly SensorGateInfo: " + sensorGateInfo);
			}

			synchronized (gateInfoMonitor) {
				// Clearing the flag and notifying lets the worker start a read that was requested
				// while this one was in flight.
				isGateInfoSDOActive = false;
				gateInfoMonitor.notifyAll();
			}
		}

		public void connectivityException(final ConnectivityException e) {
			log.error("Caught exception", e);

			synchronized (gateInfoMonitor) {
				// The in-flight flag is cleared on failure too; otherwise the worker would never
				// issue another read.
				isGateInfoSDOActive = false;
				gateInfoMonitor.notifyAll();
			}
		}
	};

}
