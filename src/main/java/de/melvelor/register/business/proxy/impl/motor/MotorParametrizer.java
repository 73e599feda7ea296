package de.melvelor.register.business.proxy.impl.motor;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.register.business.proxy.impl.motor.helicalgear.HelicalgearDelegate;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotionDelegate;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotorConstants;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotorModeConstants;
import de.melvelor.register.business.proxy.impl.motor.params.MotorParameterDelegate;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.machine.api.Machine;

/**
 * Eine Klasse, die die Parametrisierung durchführt.
 *
 */
class MotorParametrizer {

	/**
	 * The machine.
	 */
	private final Machine machine;
	/**
	 * Object for reading values via connectivity.
	 */
	private final ReadService readService;
	/**
	 * Object for writing values via connectivity.
	 */
	private final WriteService writeService;
	/**
	 * Constants of {@link MotorModeConstants}.
	 */
	private final MotorModeConstants motorModeConstants;
	/**
	 * {@link IMotorConfigurationFacade}.
	 */
	private final IMotorConfigurationFacade motorConfigurationFacade;
	/**
	 * <<Delegate>> für Getriebe.
	 */
	private final HelicalgearDelegate helicalgearDelegate;
	/**
	 * Constants of {@link MotorConstants}.
	 */
	private final MotorConstants motorConstants;
	/**
	 * <<Delegate>> für Motorparameter.
	 */
	private final MotorParameterDelegate motorParameterDelegate;
	/**
	 * <<Delegate>> für Motion Control.
	 */
	private final MotionDelegate motionDelegate;
	/**
	 * The symbolic name of 'MOTOR_MODE_DIGITAL' variable.
	 */
	private final String motorModeDigitalVarName;

	/**
	 * Constructor of {@link MotorParametrizer}.
	 * 
	 * @param machine {@link Machine}
	 * @param readService {@link ReadService}
	 * @param writeService {@link WriteService}
	 * @param motorModeConstants {@link MotorModeConstants}
	 * @param motorConfigurationFacade {@link IMotorConfigurationFacade}
	 * @param helicalgearDelegate {@link HelicalgearDelegate}
	 * @param motorConstants {@link MotorConstants}
	 * @param motorParameterDelegate {@link MotorParameterDelegate}
	 * @param motionDelegate {@link MotionDelegate}
	 * @param motorModeDigitalVarName name of 'MOTOR_MODE_DIGITAL' variable
	 */
	MotorParametrizer(final Machine machine, final ReadService readService, final WriteService writeService,
			final MotorModeConstants motorModeConstants, final IMotorConfigurationFacade motorConfigurationFacade,
			final HelicalgearDelegate helicalgearDelegate, final MotorConstants motorConstants,
			final MotorParameterDelegate motorParameterDelegate, final MotionDelegate motionDelegate,
			final String motorModeDigitalVarName) {
		// Only stores references. Nothing is read from or written to the PLC until parametrize is
		// called.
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
	 * Führt die Parametrisierung durch.
	 */
	private void performParametrization(final IMotorConfigurationFacade allMotorConfigurations) throws Throwable {
		// wir sichern zunächst den aktuellen Zustand, um ihn nach der Parametrisierung wieder herzustellen
		final ReadableInt savedDigitalMotorMode = readService.doRead(ReadableInt.class, motorModeDigitalVarName);

		// The PLC is switched to config mode before any parameter is written. The steps then
		// follow in order: gear, motor parameters for getMotorCount() motors, and motion.
		final WriteableInt writeDigitalMotorMode = writeService.newWriteVariable(WriteableInt.class,
				motorModeDigitalVarName);
		writeDigitalMotorMode.setValue(motorModeConstants.getDigitalConfig());
		writeService.doAcknowledgedWrite(writeDigitalMotorMode);

		// A throw from any of these steps is passed on to onException after the restore below.
		try {
			helicalgearDelegate.parametrize(allMotorConfigurations);

			motorParameterDelegate.parametrize(motorConstants.getMotorCount(), allMotorConfigurations, machine);

			motionDelegate.parametrize(allMotorConfigurations);
		} finally {
			// Writes back the digital mode read at the start, reusing the same write variable.
			writeDigitalMotorMode.setValue(savedDigitalMotorMode.getValue());
			writeService.doAcknowledgedWrite(writeDigitalMotorMode);
		}
	}

	/**
	 * Parametrisiert alle Motoren gemäß der übergebenen Maschinenkonfiguration.
	 * 
	 * @param motorParametrizerResultAction der anzuwendende {@link MotorParametrizerResultAction}
	 */
	void parametrize(final MotorParametrizerResultAction motorParametrizerResultAction) {
		// Throwable is caught, so Errors also reach onException. A runtime exception thrown from
		// afterSuccessfulCompletion ends up there as well.
		final Runnable runnable = new Runnable() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void run() {
				try {
					performParametrization(motorConfigurationFacade);
					motorParametrizerResultAction.afterSuccessfulCompletion();
				} catch (final Throwable throwable) {
					motorParametrizerResultAction.onException(throwable);
				}
			}
		};

		// Each call starts a new thread; the executor service is not used for this.
		final Thread thread = new Thread(runnable, MotorParametrizer.class.getSimpleName());
		thread.start();
	}

}
