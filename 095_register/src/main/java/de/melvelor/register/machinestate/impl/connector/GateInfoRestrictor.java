/*
 * Combines the latest sensor gate info and the latest measurand selection into a GateInfo and
 * pushes it to one listener. Either input triggers a rebuild through GateInfoFactory, but only
 * once both have arrived and while the restrictor is enabled. Both update paths and the rebuild
 * run under a shared monitor, so the two inputs are read together. The measurand side reaches this
 * object through getMeasurandListener, the sensor side through changed.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class GateInfoRestrictor implements Listenable.Listener<SensorGateInfo> {

	private static final Logger log = Logger.getLogger(GateInfoRestrictor.class);
	private final GateInfoFactory gateInfoFactory;
	private final Listenable.Listener<GateInfo> gateInfoListener;
	private final String stringRep;
	private final Object monitor;
	private final AtomicBoolean enabled;
	private Measurand.MeasurandSelection currentMeasurandSelection;
	private SensorGateInfo currentSensorGateInfo;
	private final Listenable.Listener<Measurand> measurandListener = new Listenable.Listener<Measurand>() {

		@Override
		public void changed(final Measurand measurand) {
			synchronized (monitor) {
				currentMeasurandSelection = measurand.getMeasurandSelection();
				invokeGateInfoListener();
			}
		}

	};

	GateInfoRestrictor(final GateInfoFactory gateInfoFactory, final Listenable.Listener<GateInfo> gateInfoListener) {
		this.gateInfoFactory = gateInfoFactory;
		this.gateInfoListener = gateInfoListener;
		monitor = new Object();
		enabled = new AtomicBoolean(true);
		stringRep = "[" + GateInfoRestrictor.class.getSimpleName() + "(gateInfoFactory=" + gateInfoFactory + ",gateInfoListener=" + gateInfoListener + ")]";
	}

	void disconnect() {
		// No shown code sets it back to true, so a disconnected restrictor stays silent even
		// though it remains registered.
		enabled.set(false);
	}

	@Override
	public String toString() {
		return stringRep;
	}

	@Override
	public void changed(final SensorGateInfo sensorGateInfo) {
		synchronized (monitor) {
			currentSensorGateInfo = sensorGateInfo;
			invokeGateInfoListener();
		}
	}

	public Listenable.Listener<Measurand> getMeasurandListener() {
		return measurandListener;
	}

	private void invokeGateInfoListener() {
		if (log.isDebugEnabled()) {
			log.debug(this + " enabled: " + enabled.get());
		}
		// Checked before taking the monitor; callers already hold it, so the nested synchronized
		// block below simply re-enters.
		if (!enabled.get()) {
			return;
		}
		synchronized (monitor) {
			// Before the first update of either input nothing is sent, for example when sensor
			// gate info arrives before any measurand.
			if (currentSensorGateInfo == null || currentMeasurandSelection == null) {
				if (log.isDebugEnabled()) {
					log.debug(this + ": Either currentSensorGateInfo or currentMeasurandSelection is null. Don't invoke GateInfoListener.");
				}
				return;
			}
			final GateInfo gateInfo = gateInfoFactory.create(currentSensorGateInfo, currentMeasurandSelection);
			if (log.isDebugEnabled()) {
				log.debug(this + ": Invoke GateInfoListener with gate info " + gateInfo);
			}
			// The listener runs while the monitor is held.
			gateInfoListener.changed(gateInfo);
		}
	}

}
