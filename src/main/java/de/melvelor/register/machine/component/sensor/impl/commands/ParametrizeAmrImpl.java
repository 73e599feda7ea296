package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.params.SensorParameterDelegate;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Implementation of the {@link ParametrizeAmr} command.
 * 
 * The Executable is only enabled when the associated tpdo
 * signals OPERATIONAL mode.
 * 
 */
class ParametrizeAmrImpl extends AbstractModeCommand implements
		ParametrizeAmr {

	private static final Logger logger = Logger
			.getLogger(ParametrizeAmrImpl.class);

	private final SensorParameterDelegate sensorParameterDelegate;

	private final String stringRep;

	private boolean isTargetMode = false;

	/**
	 * Parametrising is only allowed if state changed to operational.
	 * 
	 * @param registerMarkSensorIndex
	 *            for debugging purposes
	 * @param sensorParameterDelegate
	 */
	ParametrizeAmrImpl(int registerMarkSensorIndex,
			SensorParameterDelegate sensorParameterDelegate) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.sensorParameterDelegate = sensorParameterDelegate;
		stringRep = "[" + ParametrizeAmrImpl.class.getSimpleName()
				+ "(sensorIndex=" + registerMarkSensorIndex + ")]";
		// The command starts NOT_ENABLED to match isTargetMode being false; the first updateMode call
		// replaces this.
		changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
	}

	private void updateEnabledSupported() {
		EnabledSupported newEnabledSupported = isTargetMode ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED;
		changeableEnabledSupported.change(newEnabledSupported);
	}

	/**
	 * The mode flag is stored and the enabled state is recomputed from it.
	 */
	protected void updateMode(final boolean newTargetMode) {
		isTargetMode = newTargetMode;
		updateEnabledSupported();
	}

	/**
	 * Sends the AmrKind parameter to the sensor.
	 */
	@Override
	public void parametrize(AmrKind amrKind) throws SensorException {
		EnabledSupported currentESValue = listenableEnabledSupported
				.readAdmitNullValue();
		// When the command is not enabled, the call is logged and ignored; the caller gets no
		// exception.
		if (!currentESValue.equals(EnabledSupported.ENABLED)) {
			logger.error(this + " command is not enabled");
			return;
		}
		sensorParameterDelegate.parametrizeAmr(amrKind);
	}

	public String toString() {
		return stringRep;
	}

}
