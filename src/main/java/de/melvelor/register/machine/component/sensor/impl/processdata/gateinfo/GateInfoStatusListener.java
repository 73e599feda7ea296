package de.melvelor.register.machine.component.sensor.impl.processdata.gateinfo;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.SDOListener;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.component.sensor.impl.SensorFake;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadSDOProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.GateInfoSDOTransferObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * {@link Listenable.Listener} to listen for a change of the gate info update indicator.
 * If the indicator changes the new {@link SensorGateInfo} will be read.
 *
 */
public class GateInfoStatusListener implements Listenable.Listener<StatusOperational> {
	/**
	 * Reads are asynchronous and one at a time. Toggles of the update indicator that arrive while
	 * a read is running collapse into a single follow-up read.
	 */
	private static final Logger log = Logger.getLogger(GateInfoStatusListener.class);

	private final int sensorIndex;
	private final ReadSDOProxy<GateInfoSDOTransferObject> readProxy;
	private final DefaultPropertyManager<SensorGateInfo> sensorGateInfoProperty;
	private final AtomicBoolean active;
	private boolean isGateInfoUpdate;
	private boolean isGateInfoSDOActive;
	private final Object gateInfoMonitor;
	private final ExecutorService executorService;
	private boolean currentGateInfoUpdate;

	public GateInfoStatusListener(int sensorIndex, ReadSDOProxy<GateInfoSDOTransferObject> readProxy) {
		this.sensorIndex = sensorIndex;
		this.readProxy = readProxy;
		this.sensorGateInfoProperty = new DefaultPropertyManager<>(GateInfoStatusListener.class.getSimpleName() + "-sensorGateInfo");

		this.active = new AtomicBoolean(false);

		// Synchronization.
		this.gateInfoMonitor = new Object();

		// Thread for async reading.
		this.executorService = Executors.newSingleThreadExecutor();
		// The anonymous field initializers run before this constructor body, so runnable and
		// gateInfoSDOListener are already set here. The worker thread starts immediately but only
		// reads after a request arrives.
		this.executorService.execute(this.runnable);
	}

	/**
	 * Function to tear down references. Shuts down the {@link ExecutorService}.
	 */
	public void dispose() {
		this.executorService.shutdownNow();
	}

	/**
	 * Function makes the instance ready to read. Call after parametrization.
	 */
	public void parametrize() {
		// Until this is called, changed() ignores all status updates, including indicator toggles.
		this.active.set(true);
	}

	/**
	 * Function to reset the instance.
	 */
	public void reset() {
		this.active.set(false);
	}

	/**
	 * Function returns the read {@link SensorGateInfo} as {@link Listenable}.
	 *
	 * @return {@link Listenable} with {@link SensorGateInfo} as value.
	 */
	public Listenable<SensorGateInfo> getSensorGateInfoListenable() {
		return this.sensorGateInfoProperty.getListenable();
	}

	// Receive SDO response.
	private final SDOListener<GateInfoSDOTransferObject> gateInfoSDOListener = new SDOListener<GateInfoSDOTransferObject>() {

		@Override
		public void onChange(GateInfoSDOTransferObject gateInfoTransferObject) {
			// Create and write model.
			final SensorGateInfo sensorGateInfo = SensorGateInfoFactory.create(gateInfoTransferObject);
			GateInfoStatusListener.this.sensorGateInfoProperty.getChangeable().change(sensorGateInfo, false);
			if (GateInfoStatusListener.log.isDebugEnabled()) {
				GateInfoStatusListener.log.debug(this + ": Created newly SensorGateInfo: " + sensorGateInfo);
			}

			// Notify the waiting run method.
			synchronized (GateInfoStatusListener.this.gateInfoMonitor) {
				// Both callbacks must clear this flag, or the worker would never start another
				// read. A request left pending during the read is picked up once the worker wakes.
				GateInfoStatusListener.this.isGateInfoSDOActive = false;
				GateInfoStatusListener.this.gateInfoMonitor.notifyAll();
			}
		}

		public void connectivityException(ConnectivityException e) {
			GateInfoStatusListener.log.error("Caught exception", e);

			// Notify the waiting run method.
			synchronized (GateInfoStatusListener.this.gateInfoMonitor) {
				GateInfoStatusListener.this.isGateInfoSDOActive = false;
				GateInfoStatusListener.this.gateInfoMonitor.notifyAll();
			}
		}
	};

	// Runnable to read gate info sequential.
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the single executor thread, so at most one read is ever in flight.
			Thread.currentThread().setName("GateInfoStatusListener, Sensor " + GateInfoStatusListener.this.sensorIndex);
			// After an exception other than an interrupt the outer loop re-enters the wait loop,
			// so the thread keeps running. An interrupt ends the thread.
			while (true) {
				try {
					while (true) {
						synchronized (GateInfoStatusListener.this.gateInfoMonitor) {
							// Start read if an update was requested and no read is running.
							if (GateInfoStatusListener.this.isGateInfoUpdate && !GateInfoStatusListener.this.isGateInfoSDOActive) {
								// The request is cleared before the read starts. A toggle during
								// the read sets it again and causes exactly one further read
								// afterwards.
								GateInfoStatusListener.this.isGateInfoUpdate = false;
								GateInfoStatusListener.this.isGateInfoSDOActive = true;
								if (GateInfoStatusListener.log.isDebugEnabled()) {
									GateInfoStatusListener.log.debug(this + ": Reading gate information from sensor");
								}
								// Called while holding the monitor. A callback on another thread
								// blocks in its synchronized block until wait() below releases the
								// monitor.
								GateInfoStatusListener.this.readProxy.read(GateInfoStatusListener.this.gateInfoSDOListener);
							}
							// Wait new trigger to run.
							GateInfoStatusListener.this.gateInfoMonitor.wait();
						}
					}
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					GateInfoStatusListener.log.error("Caught exception", e);
				}
			}
		}
	};

	// On status change of sensor. If the gate info update indicator toggles, trigger read-out again.
	@Override
	public void changed(StatusOperational status) {
		if (this.active.get() && !SensorFake.FAKE) {
			// currentGateInfoUpdate starts as false. A first status with the indicator false
			// triggers no read, while one with it true does. Toggles seen while inactive or faked
			// are not recorded.
			if (this.currentGateInfoUpdate != status.isGateInfoUpdate()) {
				this.currentGateInfoUpdate = status.isGateInfoUpdate();
				synchronized (this.gateInfoMonitor) {
					// Several toggles before the worker runs still yield one read.
					this.isGateInfoUpdate = true;
					this.gateInfoMonitor.notifyAll();
				}
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug(this + ": Can't read gate info. Active: " + this.active.get());
			}
		}
	}
}
