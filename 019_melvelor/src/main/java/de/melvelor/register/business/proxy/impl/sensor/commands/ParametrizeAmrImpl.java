/*
 * Command that parametrizes the sensor for a given AMR kind through SensorParameterDelegate,
 * offered in OPERATIONAL mode. updateMode stores the target-mode flag and recomputes the published
 * state from that flag and the enabled field.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.params.SensorParameterDelegate;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ParametrizeAmr;

import java.util.Collections;

import org.apache.log4j.Logger;

class ParametrizeAmrImpl extends AbstractModeCommand implements ParametrizeAmr {
	private final static Logger logger = Logger.getLogger(ParametrizeAmrImpl.class);
	private final SensorParameterDelegate sensorParameterDelegate;
	private final String stringRep;
	private boolean enabled = true;
	private boolean isTargetMode = false;

	ParametrizeAmrImpl(int sensorIndex, SensorParameterDelegate sensorParameterDelegate) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.sensorParameterDelegate = sensorParameterDelegate;
		stringRep = "[" + ParametrizeAmrImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex + ")]";
		// The published state starts as ENABLED before any mode update arrives.
		changeableEnabledSupported.change(EnabledSupported.ENABLED);
	}

	private void updateEnabledSupported() {
		changeableEnabledSupported.change(isTargetMode && enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	@Override
	protected void updateMode(boolean newTargetMode) {
		isTargetMode = newTargetMode;
		updateEnabledSupported();
	}

	@Override
	public void parametrize(AmrKind amrKind) throws SensorException {
		// Checks its own published state: anything but ENABLED is logged, and the call returns
		// without reaching the sensor and without throwing.
		if (!listenableEnabledSupported.readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			logger.error(this + " command is not enabled");
			return;
		}
		// Any SensorException from the delegate reaches the caller unchanged.
		sensorParameterDelegate.parametrizeAmr(amrKind);
	}

	@Override
	public String toString() {
		return stringRep;
	}
}
