/*
 * Runs one parametrization pass against the PLC using the services and delegates it was built
 * with, keeping no state between calls. Each method reads the current digital motor mode and
 * switches the PLC to the config mode with an acknowledged write. It then runs the delegates and
 * writes the saved mode back in a finally block, so the PLC leaves config mode even when a
 * delegate fails.
 */
package de.melvelor.register.machine.component.motor;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.motor.helicalgear.HelicalgearDelegate;
import de.melvelor.register.machine.component.motor.motioncontrol.MotionDelegate;
import de.melvelor.register.machine.component.motor.motioncontrol.MotorConstants;
import de.melvelor.register.machine.component.motor.motioncontrol.MotorModeConstants;
import de.melvelor.register.machine.component.motor.params.MotorParameterDelegate;

class MotorParametrizer {

	private final Machine machine;
	private final ReadService readService;
	private final WriteService writeService;
	private final MotorModeConstants motorModeConstants;
	private final IMotorConfigurationFacade motorConfigurationFacade;
	private final HelicalgearDelegate helicalgearDelegate;

	private final MotorConstants motorConstants;
	private final MotorParameterDelegate motorParameterDelegate;
	private final MotionDelegate motionDelegate;
	private final String motorModeDigitalVarName;

	MotorParametrizer(Machine machine, ReadService readService, WriteService writeService, MotorModeConstants motorModeConstants, IMotorConfigurationFacade motorConfigurationFacade, HelicalgearDelegate helicalgearDelegate, MotorConstants motorConstants, MotorParameterDelegate motorParameterDelegate, MotionDelegate motionDelegate, String motorModeDigitalVarName) {

		this.machine = machine;
		this.readService = readService;
		this.writeService = writeService;
		this.motorModeConstants = motorModeConstants;
		this.motorConfigurationFacade = motorConfigurationFacade;
		this.helicalgearDelegate = helicalgearDelegate;
		this.motorConstants = motorConstants;
		this.motorParameterDelegate = motorParameterDelegate;
		this.motionDelegate = motionDelegate;
		this.motorModeDigitalVarName = motorModeDigitalVarName;
	}

	/**
	 * Order: helical gear, then motor parameters for the motor count from MotorConstants, then
	 * motion parameters. Example: with the PLC in ready, the mode goes ready, config, ready. If
	 * the initial read or the config write fails, nothing is restored because the try was not
	 * entered.
	 */
	void parametrize() throws Throwable {

		// Saved motor mode:
		ReadableInt savedDigitalMotorMode = this.readService.doRead(ReadableInt.class, this.motorModeDigitalVarName);

		// Set digital motor mode to config
		WriteableInt writeDigitalMotorMode = this.writeService.newWriteVariable(WriteableInt.class, this.motorModeDigitalVarName);
		// The same WriteableInt is reused for the restore write in the finally block.
		writeDigitalMotorMode.setValue(this.motorModeConstants.getDigitalConfig());
		this.writeService.doAcknowledgedWrite(writeDigitalMotorMode);

		try {
			this.helicalgearDelegate.parametrize(this.motorConfigurationFacade);
			this.motorParameterDelegate.parametrize(this.motorConstants.getMotorCount(), this.motorConfigurationFacade, machine);
			this.motionDelegate.parametrize(this.motorConfigurationFacade);
		} finally {
			// restore saved motor mode:
			writeDigitalMotorMode.setValue(savedDigitalMotorMode.getValue());
			// Also runs when a delegate throws, so the PLC leaves config mode.
			this.writeService.doAcknowledgedWrite(writeDigitalMotorMode);
		}
	}

	/**
	 * Same save, config and restore sequence as parametrize(), but only the motor directions are
	 * written.
	 */
	void parametrizeMotorDirection() throws Throwable {

		// Saved motor mode:
		ReadableInt savedDigitalMotorMode = this.readService.doRead(ReadableInt.class, this.motorModeDigitalVarName);

		// Set digital motor mode to config
		WriteableInt writeDigitalMotorMode = this.writeService.newWriteVariable(WriteableInt.class, this.motorModeDigitalVarName);
		writeDigitalMotorMode.setValue(this.motorModeConstants.getDigitalConfig());
		this.writeService.doAcknowledgedWrite(writeDigitalMotorMode);

		try {
			this.motorParameterDelegate.parametrizeDirection(this.motorConfigurationFacade, machine);
		} finally {
			// restore saved motor mode:
			writeDigitalMotorMode.setValue(savedDigitalMotorMode.getValue());
			// Runs even when parametrizeDirection throws; if this write also throws, its exception
			// replaces the delegate's one, per Java finally semantics.
			this.writeService.doAcknowledgedWrite(writeDigitalMotorMode);
		}
	}

}
