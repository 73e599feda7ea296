/*
 * Runs one full parametrization of the motors on a new thread. It saves the current digital motor
 * mode, puts the PLC into the digital config mode, runs the helical-gear, motor-parameter and
 * motion delegates in that order with the motor configuration, and then writes the saved mode
 * back. Every dependency comes in through the constructor, and the caller learns the outcome only
 * through the result action.
 */
package de.melvelor.register.business.proxy.impl.motor;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.motor.helicalgear.HelicalgearDelegate;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotionDelegate;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotorConstants;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotorModeConstants;
import de.melvelor.register.business.proxy.impl.motor.params.MotorParameterDelegate;
import de.melvelor.register.business.service.IMotorConfigurationFacade;

class MotorParametrizer {

	private final MachineUnitRepository machineUnitRepository;
	private final ReadService readService;
	private final WriteService writeService;
	private final MotorModeConstants motorModeConstants;
	private final IMotorConfigurationFacade motorConfigurationFacade;
	private final HelicalgearDelegate helicalgearDelegate;
	private final MotorConstants motorConstants;
	private final MotorParameterDelegate motorParameterDelegate;
	private final MotionDelegate motionDelegate;
	private final String motorModeDigitalVarName;

	MotorParametrizer(final MachineUnitRepository machineUnitRepository,
			final ReadService readService, final WriteService writeService,
			final MotorModeConstants motorModeConstants,
			final IMotorConfigurationFacade motorConfigurationFacade,
			final HelicalgearDelegate helicalgearDelegate,
			final MotorConstants motorConstants,
			final MotorParameterDelegate motorParameterDelegate,
			final MotionDelegate motionDelegate, final String motorModeDigitalVarName) {
		super();
		this.machineUnitRepository = machineUnitRepository;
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

	private void performParametrization(
			final IMotorConfigurationFacade allMotorConfigurations)
			throws Throwable {
		// The mode is read before the config mode is written, so it can be restored afterwards.
		ReadableInt savedDigitalMotorMode = (ReadableInt) readService.doRead(
				ReadableInt.class, motorModeDigitalVarName);
		WriteableInt writeDigitalMotorMode = (WriteableInt) writeService
				.newWriteVariable(WriteableInt.class, motorModeDigitalVarName);
		// The delegates below write their parameters while the digital mode holds the config
		// value.
		writeDigitalMotorMode.setValue(motorModeConstants.getDigitalConfig());
		writeService.doAcknowledgedWrite(writeDigitalMotorMode);

		helicalgearDelegate.parametrize(allMotorConfigurations);
		motorParameterDelegate.parametrize(motorConstants.getMotorCount(),
				allMotorConfigurations, machineUnitRepository);
		motionDelegate.parametrize(allMotorConfigurations);

		// Restoring the saved value keeps the PLC mode in line with MotorImpl's cached digital
		// mode; any exception before this point skips the restore and leaves the config mode set.
		writeDigitalMotorMode.setValue(savedDigitalMotorMode.getValue());
		writeService.doAcknowledgedWrite(writeDigitalMotorMode);

	}

	void parametrize(
			final MotorParametrizerResultAction motorParametrizerResultAction) {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					performParametrization(motorConfigurationFacade);
					motorParametrizerResultAction
							.afterSuccessfulCompletion();
				} catch (final Throwable throwable) {
					// Catches any Throwable, errors included, so every failure reaches the action
					// instead of ending the thread silently.
					motorParametrizerResultAction.onException(throwable);
				}
			}
		};
		// Each call starts a separate thread named after this class.
		final Thread thread = new Thread(runnable,
				MotorParametrizer.class.getSimpleName());
		thread.start();
	}
}
