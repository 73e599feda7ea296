/*
 * Exposes gate info to listeners by giving each registered listener its own GateInfoRestrictor,
 * which is subscribed both to the register control's measurand source and to the sensor gate info
 * source. The map from listener to restrictor lets removeListener unsubscribe exactly the
 * restrictor created for that listener, and disconnect switches all restrictors off. Values are
 * delivered only through listeners; reading directly is not supported.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.register.RegisterControl;

import java.util.HashMap;
import java.util.Map;

class GateInfoListenable implements Listenable<GateInfo> {

	private final Map<Listener<GateInfo>, GateInfoRestrictor> map =
			new HashMap<Listener<GateInfo>, GateInfoRestrictor>();
	private final GateInfoFactory gateInfoFactory;
	private final RegisterControl registerControl;
	private final Listenable<SensorGateInfo> sensorGateInfoListenable;

	GateInfoListenable(final GateInfoFactory gateInfoFactory,
			final RegisterControl registerControl,
			final Listenable<SensorGateInfo> sensorGateInfoListenable) {

		this.gateInfoFactory = gateInfoFactory;
		this.registerControl = registerControl;
		this.sensorGateInfoListenable = sensorGateInfoListenable;
	}

	/** {@inheritDoc} */
	@Override
	public <L extends AbstractListener<GateInfo>> void addListener(
			final L listener, final boolean doInvokeImmediately) {
		// Only full Listener instances can be wrapped; any other AbstractListener is rejected with
		// IllegalArgumentException.
		if (listener instanceof Listener<?>) {
			final GateInfoRestrictor gateInfoRestrictor =
					new GateInfoRestrictor(gateInfoFactory,
							(Listener<GateInfo>) listener);
			// Adding the same listener again replaces its entry, so removeListener then reaches
			// only the newest restrictor.
			map.put((Listener<GateInfo>) listener, gateInfoRestrictor);
			registerControl.getMeasurandListenable().addListener(
					gateInfoRestrictor.getMeasurandListener()
					);
			sensorGateInfoListenable.addListener(gateInfoRestrictor, doInvokeImmediately);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/** {@inheritDoc} */
	@Override
	public <L extends AbstractListener<GateInfo>> void addListener(final L listener) {
		addListener(listener, true);
	}

	/** {@inheritDoc} */
	@Override
	public <L extends AbstractListener<GateInfo>> void removeListener(
			final L listener) {
		// A listener that was never added, or was already removed, gives null, and nothing is
		// unsubscribed.
		final GateInfoRestrictor gateInfoRestrictor = map.remove(listener);
		if (gateInfoRestrictor != null) {
			registerControl.getMeasurandListenable().removeListener(
					gateInfoRestrictor.getMeasurandListener()
					);
			sensorGateInfoListenable.removeListener(
					gateInfoRestrictor
					);
		}
	}

	/**
	 * Restrictors stay subscribed and mapped; they only stop forwarding.
	 */
	void disconnect() {
		for(GateInfoRestrictor gateInfoRestrictor : map.values()) {
			gateInfoRestrictor.disconnect();
		}
	}

	/** {@inheritDoc} */
	@Override
	public GateInfo readAdmitNullValue() {
		throw new IllegalArgumentException("Not yet implemented");
	}
}
