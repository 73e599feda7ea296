/*
 * Builds and holds the commands for one control channel, all addressed by one channel index and
 * written through the shared write service. The key commands, disable, reference-position X
 * commands, and controller weight reader and writer are created once in the constructor. Toggle
 * mode, set value to distance and set value reset exist only after parametrize, which also
 * configures the others from the reader's default controller weight. The tuning factor property
 * has two sides: a changeable side handed to the tuning command, and a listenable side exposed to
 * observers.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.reader.controllerweight.ControllerWeightReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.AdapterSensorControlTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.ControllerWeightTransferObject;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.KeyCommand;
import de.melvelor.register.machine.functioncontrol.register.commands.SetControlTuningFactor;

import java.util.concurrent.ExecutorService;

class ChannelCommandsImpl implements ChannelCommands {

	/**
	 * This channel index is passed to every command and transfer object built here.
	 */
	private final int channelIndex;

	private final KeyCommand doubleArrowNegKey;
	private final KeyCommand doubleArrowPosKey;
	private final KeyCommand singleArrowNegKey;
	private final KeyCommand singleArrowPosKey;

	private final CommandWriter toggleControllerModeCW;
	/**
	 * Null until parametrize runs, and replaced by a new instance on each parametrize call.
	 */
	private NoParameterCommand toggleControllerMode;

	/**
	 * Built once in the constructor and left untouched by parametrize.
	 */
	private NoParameterCommand defaultCommand;
	
	
	private final CommandWriter setValueToDistanceCommandWriter;
	private NoParameterCommand setValueToDistance;
	private final CommandWriter setValueResetCommandWriter;
	private NoParameterCommand setValueReset;
	
	private final SetReferencePositionXImpl setReferencePositionX;
	private final SetReferencePositionXResetImpl setReferencePositionXReset;
	
	private final SetControlTuningFactorImpl setControlTuningFactor;
	/**
	 * Its changeable side goes to the tuning factor command, while its listenable side is returned
	 * by getControlTuningFactorListenable.
	 */
	private final DefaultPropertyManager<Integer> controlTuningFactorProperty;
	
	private final ControllerWeightReader controllerWeightReader;
	private final ControlWeightWriter controllerWeightWriter;

	ChannelCommandsImpl(int channelIndex, WriteService writeService, ReadService readService,
			CommandConstants commandConstants, ExecutorService channelCommandsExecutorService, int placeCommandsTriggerTimeDelayMs) {
		this.channelIndex = channelIndex;
		// One factory builds every transfer object, each bound to the write service and to this
		// channel index.
		CommandsTransferObjectFactory commandTransferObjectFactory = new CommandsTransferObjectFactory(writeService);
		// The four key commands differ only in label and transfer object; they share the executor
		// and the trigger delay.
		doubleArrowNegKey = new KeyCommandImpl("KeyCommand doubleArrowNegative", channelIndex, commandTransferObjectFactory.doubleArrowNegKeyCommand(channelIndex), writeService, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
		doubleArrowPosKey = new KeyCommandImpl("KeyCommand doubleArrowPositive", channelIndex, commandTransferObjectFactory.doubleArrowPosKeyCommand(channelIndex), writeService, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
		singleArrowNegKey = new KeyCommandImpl("KeyCommand singleArrowNegative", channelIndex, commandTransferObjectFactory.singleArrowNegKeyCommand(channelIndex), writeService, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
		singleArrowPosKey = new KeyCommandImpl("KeyCommand singleArrowPositive", channelIndex, commandTransferObjectFactory.singleArrowPosKeyCommand(channelIndex), writeService, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);

		defaultCommand = new DisableControllerImpl(new CommandWriter(writeService, commandTransferObjectFactory.disableController(channelIndex, true)));

		toggleControllerModeCW = new CommandWriter(writeService, commandTransferObjectFactory.toggleControllerMode(channelIndex));
		
		// Both set-value writers have the same layout and differ only in the command constant; the
		// two zero shorts and the flag are fixed here.
		setValueToDistanceCommandWriter = new CommandWriter(writeService, commandTransferObjectFactory.setValue(channelIndex, commandConstants.getSetValueTransferDistance(), (short) 0, (short) 0, true));
		setValueResetCommandWriter = new CommandWriter(writeService, commandTransferObjectFactory.setValue(channelIndex, commandConstants.getSetValueReset(), (short) 0, (short) 0, true));
		
		controllerWeightReader = new ControllerWeightReader(channelIndex, readService);
		ControllerWeightTransferObject controllerWeightTransferObject = commandTransferObjectFactory.createControllerWeightTransferObject(channelIndex);
		// Writer and reader of the controller weight are linked only through parametrize, which
		// passes the reader's default weight to the writer.
		controllerWeightWriter = new ControlWeightWriter(channelIndex, writeService, controllerWeightTransferObject);
		
		controlTuningFactorProperty = new DefaultPropertyManager<>(SetControlTuningFactorImpl.class.getName());
		// Receives the same controller weight writer that parametrize configures, plus the
		// changeable side of the tuning factor property.
		setControlTuningFactor = new SetControlTuningFactorImpl(this.channelIndex, controllerWeightWriter, controlTuningFactorProperty.getChangeable(), false);
		
		AdapterSensorControlTransferObject adapterSensorControlTransferObject = commandTransferObjectFactory.createSetReferencePositionX(channelIndex);
		CommandWriter setReferencePositionXCommandWriter = new CommandWriter(writeService, adapterSensorControlTransferObject);
	
		// Unlike the key commands, the reference-position X commands get the executor but no
		// trigger delay; their flag is set later by parametrize.
		setReferencePositionX = new SetReferencePositionXImpl(channelIndex, channelCommandsExecutorService, setReferencePositionXCommandWriter, true);
	
		AdapterSensorControlTransferObject adapterSensorControlTransferObjectReset = commandTransferObjectFactory.createSetReferencePositionXReset(channelIndex);
		CommandWriter setReferencePositionXCommandWriterReset = new CommandWriter(writeService, adapterSensorControlTransferObjectReset);

		setReferencePositionXReset = new SetReferencePositionXResetImpl(channelIndex, channelCommandsExecutorService, setReferencePositionXCommandWriterReset, true);
	}

	/**
	 * @return the channelIndex
	 */
	int getChannelIndex() {
		return channelIndex;
	}
	
	/**
	 * Observers of the tuning factor subscribe through this listenable side.
	 */
	Listenable<Integer> getControlTuningFactorListenable() {
		return controlTuningFactorProperty.getListenable();
	}

	@Override
	public KeyCommand doubleArrowNegKey() {
		return doubleArrowNegKey;
	}

	@Override
	public KeyCommand doubleArrowPosKey() {
		return doubleArrowPosKey;
	}

	@Override
	public KeyCommand singleArrowNegKey() {
		return singleArrowNegKey;
	}

	@Override
	public KeyCommand singleArrowPosKey() {
		return singleArrowPosKey;
	}

	/**
	 * Returns null before the first parametrize call.
	 */
	@Override
	public NoParameterCommand getToggleControllerMode() {
		return toggleControllerMode;
	}

	/**
	 * Must run before the mode and set-value commands are used, since they are created here. It
	 * can be called again, and each call builds fresh toggle and set-value commands.
	 */
	void parametrize(boolean channelActive, int controlTuningFactor, boolean isSetReferencePositionXEnabled) throws ConnectivityException, MachineException {
		this.toggleControllerMode = new ToggleControllerModeImpl(toggleControllerModeCW, channelActive, true);
		this.setValueToDistance = new SetValueToDistanceImpl(setValueToDistanceCommandWriter, channelActive);
		this.setValueReset = new SetValueResetImpl(setValueResetCommandWriter, channelActive);
		this.setReferencePositionXReset.parametrize(isSetReferencePositionXEnabled);
		this.setReferencePositionX.parametrize(isSetReferencePositionXEnabled);
		// The reader is parametrized first because the next two lines take its default controller
		// weight.
		this.controllerWeightReader.parametrize(channelActive);
		this.controllerWeightWriter.parametrize(channelActive, this.controllerWeightReader.getDefaultControllerWeight());
		this.setControlTuningFactor.parametrize(channelActive, this.controllerWeightReader.getDefaultControllerWeight());
		// The tuning factor is applied only to an active channel; for an inactive channel the
		// argument is ignored.
		if (channelActive) {
			this.setControlTuningFactor.setControlTuningFactor(controlTuningFactor);
		}
	}

	/**
	 * @return the defaultCommand
	 */
	@Override
	public NoParameterCommand getDisableController() {
		return defaultCommand;
	}

	@Override
	public NoParameterCommand getSetValueToDistance() {
		// Null before parametrize, like the reset command below.
		return setValueToDistance;
	}

	@Override
	public NoParameterCommand getSetValueReset() {
		return setValueReset;
	}

	@Override
	public NoParameterCommand getSetReferencePositionX() {
		// Both reference-position X commands exist from construction on, so unlike the set-value
		// getters these never return null.
		return setReferencePositionX;
	}
	
	public NoParameterCommand getSetReferencePositionXReset() {
		return setReferencePositionXReset;
	}

	@Override
	public SetControlTuningFactor getSetControlTuningFactor() {
		return setControlTuningFactor;
	}
}
