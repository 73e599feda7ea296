/*
 * Drives one absolute encoder through PLC variables. It offers a parametrize command and a preset
 * command, which both write the encoder parameters and then run a box handshake in their own
 * communication mode. The configuration, read and write services, constants and box communication
 * constants are injected through package-private setters. The commands report themselves enabled
 * once the read service, write service, constants and box communication constants are all set.
 * Runs of either command are serialized on this instance's monitor. The PLC index that selects
 * this encoder's variables is derived from the mount point on every run.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.AbsoluteEncoder;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.AbsoluteEncoderException;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.MountPoint;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.functioncontrol.NoParameterCommand;

class AbsoluteEncoderImpl implements AbsoluteEncoder {
	/**
	 * PLC variable names; each is addressed with this encoder's PLC index as the array index.
	 */
	private static final String PARAMETERS_VAR_NAME = ".ABS_ENC_PARAMETERS";
	private static final String COMMUNICATION_MODE_VARIABLE_NAME = ".ABS_ENC_BOX_COMMUNICATION_MODE";
	private static final String FEEDBACK_VARIABLE_NAME = ".ABS_ENC_BOX_FEEDBACK";
	private static final String TRIGGER_VARIABLE_NAME = ".ABS_ENC_BOX_TRIGGER";
	private static final boolean absoluteEncoderFake;
	static {
		// Only a value of "true", in any letter case, turns the fake on. In fake mode the mode
		// variable is still written and reset, but the handshake itself is skipped.
		String fake = System.getProperty("melvelor.absencoder.fake");
		absoluteEncoderFake = fake == null ? false : fake.equalsIgnoreCase("true");
	}
	private AbsoluteEncoderConfiguration configuration;
	private ReadService readService;
	private WriteService writeService;
	private Constants constants;
	private BoxCommunicationConstants boxCommunicationConstants;
	/**
	 * Guarded by the instance monitor; true while a write-and-communicate run is in progress.
	 */
	private boolean isCommunicating;

	/**
	 * Both commands are instances of the same inner class and differ only in the mode set by
	 * setBoxCommunicationConstants. Until that setter runs, both hold 0.
	 */
	private AbsoluteEncoderCommand presetCommand = new AbsoluteEncoderCommand();
	private AbsoluteEncoderCommand parametrizeCommand = new AbsoluteEncoderCommand();

	private class AbsoluteEncoderCommand implements NoParameterCommand {

		/**
		 * Each command has its own enabled state. updateEnabledState changes it, and it is
		 * published through the listenable.
		 */
		private DefaultPropertyManager<EnabledSupported> propertyManager = new DefaultPropertyManager<EnabledSupported>(
				AbsoluteEncoderImpl.class.getSimpleName());

		private int boxCommunicationConstant;

		public void setBoxCommunicationConstant(int boxCommunicationCostant) {
			this.boxCommunicationConstant = boxCommunicationCostant;
		}

		@Override
		public void execute() throws MachineException {
			try {
				// Encoder failures and interruptions are both rethrown as MachineException, so
				// callers handle a single exception type.
				writeParametersAndDoCommunication(boxCommunicationConstant);
			} catch (AbsoluteEncoderException e) {
				throw new MachineException(e);
			} catch (InterruptedException e) {
				throw new MachineException(e);
			}
		}

		@Override
		public Listenable<EnabledSupported> getEnabledSupportedListenable() {
			return propertyManager.getListenable();
		}

		private Changeable<EnabledSupported> getEnabledSupportedChangeable() {
			return propertyManager.getChangeable();
		}

	}

	public AbsoluteEncoderImpl() {
	}

	private synchronized void writeParametersAndDoCommunication(int communicationMode)
			throws AbsoluteEncoderException, InterruptedException {
		// A second caller waits on the monitor, which is released while waiting, until the running
		// call's finally block calls notifyAll.
		if (isCommunicating) {
			wait();
		}
		isCommunicating = true;
		try {
			// The parameter variable is first written with an unpopulated transfer object, then
			// with one filled from the configuration, and only then does the handshake run.
			writeEmptyParameters(getPlcIndex());
			writeParameters(configuration, getPlcIndex());
			doBoxCommunication(getPlcIndex(), communicationMode);
		} catch (ConnectivityException exception) {
			throw new AbsoluteEncoderException(exception);
		} catch (BoxCommunicationException exception) {
			throw new AbsoluteEncoderException(exception);
		} finally {
			// Runs on success and on failure, so a failed run does not leave later callers
			// blocked.
			isCommunicating = false;
			this.notifyAll();
		}
	}

	@Override
	public MountPoint getMountPoint() {
		return configuration.getMountPoint();
	}

	@Override
	public int getPlcIndex() {
		// Each print unit has two PLC slots: length-direction encoders use 2n+1 and all others use
		// 2n+2. For print unit 3 that gives 7 or 8.
		if (MountPoint.Direction.LENGTH.equals(configuration.getMountPoint().getDirection())) {
			return configuration.getMountPoint().getPrintUnitIndex() * 2 + 1;
		} else {
			return configuration.getMountPoint().getPrintUnitIndex() * 2 + 2;
		}
	}

	@Override
	public NoParameterCommand getParametrizeCommand() {
		return this.parametrizeCommand;
	}

	@Override
	public NoParameterCommand getPresetCommand() {
		return this.presetCommand;
	}

	AbsoluteEncoderConfiguration getAbsoluteEncoderConfiguration() {
		return configuration;
	}

	void setConfiguration(AbsoluteEncoderConfiguration configuration) {
		this.configuration = configuration;
	}

	void setReadService(ReadService readService) {
		this.readService = readService;
		// Every dependency setter re-evaluates the enabled state, so they may be called in any
		// order. The commands become enabled when the last of the four is set.
		updateEnabledState();
	}

	void setBoxCommunicationConstants(BoxCommunicationConstants boxCommunicationConstants) {
		this.boxCommunicationConstants = boxCommunicationConstants;
		// Parametrize sends the write-parameter mode and preset sends the write-preset mode; both
		// write the same parameters first.
		parametrizeCommand.setBoxCommunicationConstant(this.boxCommunicationConstants.getWriteParameter());
		presetCommand.setBoxCommunicationConstant(this.boxCommunicationConstants.getWritePreset());
		updateEnabledState();
	}

	void setWriteService(WriteService writeService) {
		this.writeService = writeService;
		updateEnabledState();
	}

	void setConstants(Constants constants) {
		this.constants = constants;
		updateEnabledState();
	}

	private void updateEnabledState() {
		boolean areAllObjectsUnequalNull = readService != null && writeService != null
				&& boxCommunicationConstants != null && constants != null;
		// Both commands always receive the same enabled value.
		parametrizeCommand.getEnabledSupportedChangeable().change(
				areAllObjectsUnequalNull ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
		presetCommand.getEnabledSupportedChangeable().change(
				areAllObjectsUnequalNull ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	private void writeEmptyParameters(int absoluteEncoderIndex) throws ConnectivityException {
		ParametersTransferObject transferObject = writeService.newWriteVariable(
				ParametersTransferObject.class, PARAMETERS_VAR_NAME, new int[] { absoluteEncoderIndex });
		writeService.doAcknowledgedWrite(transferObject);
	}

	private void writeParameters(AbsoluteEncoderConfiguration absEncConfiguration, int absoluteEncoderIndex)
			throws ConnectivityException {
		ParametersTransferObject transferObject = writeService.newWriteVariable(
				ParametersTransferObject.class, PARAMETERS_VAR_NAME, new int[] { absoluteEncoderIndex });

		// ParametersWriter fills the transfer object from the configuration and constants before
		// the write.
		ParametersWriter.writeTransferObject(absEncConfiguration, constants, transferObject);
		writeService.doAcknowledgedWrite(transferObject);
	}

	private void doBoxCommunication(int absoluteEncoderIndex, int boxCommunicationMode)
			throws ConnectivityException, BoxCommunicationException {
		// Trigger and feedback variables use the same index as the parameter variable.
		BoxCommunication boxCommunication = new BoxCommunication(writeService, readService, TRIGGER_VARIABLE_NAME,
				new int[] { absoluteEncoderIndex }, FEEDBACK_VARIABLE_NAME, new int[] { absoluteEncoderIndex });

		WriteableUInt communicationMode = writeService.newWriteVariable(WriteableUInt.class,
				COMMUNICATION_MODE_VARIABLE_NAME, new int[] { absoluteEncoderIndex });
		// The mode is written before the handshake and reset to the idle constant after it.
		communicationMode.setValue(boxCommunicationMode);
		writeService.doAcknowledgedWrite(communicationMode);

		if (!absoluteEncoderFake) {
			boxCommunication.doCommunicate();
		}

		// Reached only when the handshake returns normally. If doCommunicate throws, the exception
		// propagates and the mode variable still holds the requested mode.
		communicationMode.setValue(boxCommunicationConstants.getIdle());
		writeService.doAcknowledgedWrite(communicationMode);
	}

}
