/*
 * Command that moves the sensor to IDLE, offered while the sensor is in INIT or OPERATIONAL mode.
 * It starts NOT_ENABLED, and updateMode switches it between ENABLED and NOT_ENABLED. execute runs
 * three steps in order: request idle mode, block until the change to idle is seen, then put
 * encoder data acquisition into idle. A SensorException from any step becomes a MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.GotoMode;
import de.melvelor.register.business.proxy.impl.sensor.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

class GotoIdleImpl extends AbstractModeCommand implements NoParameterCommand {
	private final static Logger logger = Logger.getLogger(GotoIdleImpl.class);
	/**
	 * Filled once by the static block at class load and handed to each instance only as an
	 * unmodifiable view.
	 */
	private static final List<Mode> targetModeList = new ArrayList<Mode>();

	static {
		targetModeList.add(Mode.INIT);
		targetModeList.add(Mode.OPERATIONAL);
	}

	private final String stringRep;
	private final EncoderDataAcquisitionMode encoderDataAcquisitionMode;
	private final GotoMode gotoMode;
	private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;

	GotoIdleImpl(int sensorIndex, EncoderDataAcquisitionMode encoderDataAcquisitionMode, GotoMode gotoMode, BlockingAccessToCurrentMode blockingAccessToCurrentMode) {
		super(Collections.unmodifiableList(targetModeList));
		stringRep = "[GotoIdleImpl(sensorIndex=" + sensorIndex + ")]";
		this.encoderDataAcquisitionMode = encoderDataAcquisitionMode;
		this.gotoMode = gotoMode;
		this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
		changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
	}

	@Override
	public void updateMode(boolean isTargetMode) {
		changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	@Override
	public void execute() throws MachineException {
		try {
			logger.debug(this + ": executing");
			gotoMode.gotoIdle();
			// Blocking here means encoder acquisition is switched only after the sensor has
			// reached idle; if gotoIdle throws, neither later step runs.
			blockingAccessToCurrentMode.waitUntilModeChangedToIdle();
			encoderDataAcquisitionMode.gotoIdle();
		} catch (SensorException exception) {
			throw new MachineException(exception);
		}
	}

	@Override
	public String toString() {
		return stringRep;
	}
}
