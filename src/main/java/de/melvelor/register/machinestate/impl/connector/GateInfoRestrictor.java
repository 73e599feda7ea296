/*
 * Keeps the latest sensor gate info and the latest measurand selection for one GateInfo listener.
 * When either changes, it asks the factory for a new GateInfo and passes it on, but only if both
 * values are present and the object is still enabled. For example, a FIX selection arriving first
 * is stored and nothing is sent. The first gate info after it then produces a GateInfo built with
 * FIX. One monitor serializes both update paths, the build and the notification. disconnect clears
 * the flag so that no later change reaches the listener.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand.MeasurandSelection;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class GateInfoRestrictor implements Listener<SensorGateInfo> {

	private static final Logger log = Logger.getLogger(GateInfoRestrictor.class);

	private final GateInfoFactory gateInfoFactory;
	private final Listener<GateInfo> gateInfoListener;
	private final String stringRep;

	/**
	 * Atomic so disconnect can switch notification off from any thread without taking the monitor.
	 */
	private final AtomicBoolean enabled;

	private final Object monitor;

	/**
	 * Both cached values are written only under the monitor, and stay null until their first
	 * update arrives.
	 */
	private MeasurandSelection currentMeasurandSelection;
	private SensorGateInfo currentSensorGateInfo;

	GateInfoRestrictor(GateInfoFactory gateInfoFactory, Listener<GateInfo> gateInfoListener) {
		this.gateInfoFactory = gateInfoFactory;
		this.gateInfoListener = gateInfoListener;
		monitor = new Object();
		enabled = new AtomicBoolean(true);
		stringRep = "[GateInfoRestrictor(gateInfoFactory=" + gateInfoFactory + ",gateInfoListener=" + gateInfoListener + ")]";
	}

	void disconnect() {
		enabled.set(false);
	}

	@Override
	public String toString() {
		return stringRep;
	}

	@Override
	public void changed(SensorGateInfo sensorGateInfo) {
		// The update and the notification happen under one lock, so a concurrent measurand change
		// cannot interleave between them.
		synchronized (monitor) {
			currentSensorGateInfo = sensorGateInfo;
			invokeGateInfoListener();
		}
	}

	public Listener<Measurand> getMeasurandListener() {
		return measurandListener;
	}

	private final Listener<Measurand> measurandListener = new Listener<Measurand>() {

		@Override
		public void changed(Measurand measurand) {
			synchronized (monitor) {
				currentMeasurandSelection = measurand.getMeasurandSelection();
				invokeGateInfoListener();
			}
		}
	};

	private void invokeGateInfoListener() {
		if (log.isDebugEnabled()) {
			log.debug(this + " enabled: " + enabled.get());
		}
		// Once disconnected, updates are still stored but never passed on.
		if (!enabled.get()) {
			return;
		}

		// Callers already hold this monitor; Java monitors are reentrant, so taking it again does
		// not block.
		synchronized (monitor) {
			if (currentSensorGateInfo == null || currentMeasurandSelection == null) {
				if (log.isDebugEnabled()) {
					log.debug(this + ": Either currentSensorGateInfo or currentMeasurandSelection is null. Don't invoke GateInfoListener.");
				}
				return;
			}

			// A failure in the factory, such as IllegalStateException for an unknown method or
			// selection, propagates out of the changed call that triggered it.
			GateInfo gateInfo = gateInfoFactory.create(currentSensorGateInfo, currentMeasurandSelection);
			if (log.isDebugEnabled()) {
				log.debug(this + ": Invoke GateInfoListener with gate info " + gateInfo);
			}
			// The listener runs while the monitor is held, so other updates to this restrictor
			// wait until it returns.
			gateInfoListener.changed(gateInfo);
		}
	}

}
