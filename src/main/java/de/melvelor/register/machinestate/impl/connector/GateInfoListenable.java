/*
 * Offers GateInfo to listeners without storing a value of its own. For each added listener it
 * creates a GateInfoRestrictor. It subscribes that restrictor to the register control's measurand
 * changes and to the sensor gate info changes, so that the restrictor can combine both through the
 * shared factory. The map from listener to restrictor is what lets removeListener undo both
 * subscriptions, and lets disconnect reach every restrictor.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.register.RegisterControl;

import java.util.HashMap;
import java.util.Map;

class GateInfoListenable implements Listenable<GateInfo> {

	/**
	 * Keyed by the caller's listener. Adding the same listener again replaces its entry with the
	 * new restrictor.
	 */
	private final Map<Listener<GateInfo>, GateInfoRestrictor> map = new HashMap<>();

	private final GateInfoFactory gateInfoFactory;
	private final RegisterControl registerControl;
	private final Listenable<SensorGateInfo> sensorGateInfoListenable;

	GateInfoListenable(GateInfoFactory gateInfoFactory,
		RegisterControl registerControl,
		Listenable<SensorGateInfo> sensorGateInfoListenable) {

		this.gateInfoFactory = gateInfoFactory;
		this.registerControl = registerControl;
		this.sensorGateInfoListenable = sensorGateInfoListenable;

	}

	@Override
	public <L extends AbstractListener<GateInfo>> void addListener(L listener, boolean doInvokeImmediately) {
		// Only full Listener instances are accepted; any other AbstractListener throws
		// IllegalArgumentException.
		if (listener instanceof Listener) {

			GateInfoRestrictor gateInfoRestrictor = new GateInfoRestrictor(gateInfoFactory, (Listener<GateInfo>) listener);
			map.put((Listener<GateInfo>) listener, gateInfoRestrictor);
			// The measurand subscription comes first. If that source delivers its current value on
			// registration, the selection is already stored when the sensor gate info arrives, so
			// the immediate sensor callback can produce a GateInfo.
			registerControl.getMeasurandListenable().addListener(gateInfoRestrictor.getMeasurandListener());
			sensorGateInfoListenable.addListener(gateInfoRestrictor, doInvokeImmediately);

		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public <L extends AbstractListener<GateInfo>> void addListener(L listener) {
		addListener(listener, true);
	}

	@Override
	public <L extends AbstractListener<GateInfo>> void removeListener(L listener) {
		// A listener that was never added, or was already removed, gives null here and nothing
		// happens.
		GateInfoRestrictor gateInfoRestrictor = map.remove(listener);
		if (gateInfoRestrictor != null) {
			registerControl.getMeasurandListenable().removeListener(gateInfoRestrictor.getMeasurandListener());
			sensorGateInfoListenable.removeListener(gateInfoRestrictor);
		}
	}

	/**
	 * Deaktiviere alle Listener.
	 */
	void disconnect() {
		// Only sets each restrictor's flag so it stops notifying. The restrictors stay subscribed
		// and stay in the map.
		for (GateInfoRestrictor gateInfoRestrictor : map.values()) {
			gateInfoRestrictor.disconnect();
		}
	}

	@Override
	public GateInfo readAdmitNullValue() {
		throw new IllegalArgumentException("Not yet implemented");
	}

}
