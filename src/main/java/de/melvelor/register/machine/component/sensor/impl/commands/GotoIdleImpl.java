package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.BlockingAccessToCurrentMode;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.GotoMode;
import de.melvelor.register.machine.component.sensor.impl.encoderdata.EncoderDataAcquisitionMode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of the goto idle command, enabled supported is synchronized with the mode property.
 * 
 */
class GotoIdleImpl extends AbstractModeCommand implements NoParameterCommand{
	
	/**
	 * Logger.
	 */
	private static final Logger logger = Logger
			.getLogger(GotoIdleImpl.class);
	/**
	 * States on which the command is enabled. 
	 */
	private static final List<Mode> targetModeList = new ArrayList<Mode>();
	static {
		// The command is enabled in INIT and OPERATIONAL. The list goes to the superclass wrapped
		// as unmodifiable.
		targetModeList.add(Mode.INIT);
		targetModeList.add(Mode.OPERATIONAL);
	}
	/**
	 * String representation for this object.
	 */
	private final String stringRep;
	/**
	 * Switches encoder data transmission on and off.
	 */
	private final EncoderDataAcquisitionMode encoderDataAcquisitionMode;
	/**
	 * Switches mode to idle.
	 */
	private final GotoMode gotoMode;
	/**
	 * Blocks until goto finishes successfully or an exception is thrown.
	 */
	private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;
	
	/**
	 * The command starts NOT_ENABLED; the first updateMode call sets the real state.
	 */
	GotoIdleImpl(final int registerMarkSensorIndex,
			final EncoderDataAcquisitionMode encoderDataAcquisitionMode,
			final GotoMode gotoMode, 
			final BlockingAccessToCurrentMode blockingAccessToCurrentMode){
		// set target mode
		super(Collections.unmodifiableList(targetModeList));
		// set string representation
		stringRep = "[" + GotoIdleImpl.class.getSimpleName() + "(sensorIndex="
		+ registerMarkSensorIndex + ")]";
		// set logic delegates
		this.encoderDataAcquisitionMode =encoderDataAcquisitionMode ;
		this.gotoMode = gotoMode;
		this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
		// set not enabled supported, because it will be changed by updateMode
		changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
	}

	/**
	 * Updates enabled supported after mode has changed.
	 */
	@Override
	public void updateMode(final boolean isTargetMode) {
		EnabledSupported newEnabledSupported = isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		changeableEnabledSupported.change(newEnabledSupported);
	}
	/**
	 * Sends gotoIdle to mode and encoder acquisition delegates and waits until
	 * the mode changed to idle.
	 */
	@Override
	public void execute() throws MachineException {
		try {
			logger
					.debug(this + ": executing");
			// The order matters: request idle, block until the mode actually is idle, and only
			// then switch encoder data acquisition to idle.
			gotoMode.gotoIdle();
			blockingAccessToCurrentMode.waitUntilModeChangedToIdle();
			encoderDataAcquisitionMode.gotoIdle();
		} catch (SensorException e) {
			// A failure in any step skips the remaining steps and reaches the caller as a
			// MachineException.
			throw new MachineException(e);
		} 
	}
	/**
	 * Returns string representation.
	 */
	public String toString() {
		return stringRep;
	}

}
