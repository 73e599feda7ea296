/*
 * Builds and holds the command objects of one register control channel. Each command is bound to a
 * plc write through a CommandWriter or writer class, whose transfer object is made for this
 * channel index by a single CommandsTransferObjectFactory. The constructor wires everything, and
 * parametrize is then called to enable or disable the commands, mostly by channel activity. The
 * controller weight reader's default weight feeds both the weight writer and the tuning factor
 * command. The tuning factor command gets the changeable side of a property whose listenable side
 * this class hands out.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.reader.controllerweight.ControllerWeightReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.AdapterSensorControlTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.ControllerWeightTransferObject;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.KeyCommand;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wraps the commands of a single register control channel.
 * 
 */
class ChannelCommandsImpl implements ChannelCommands {

    //-----------------------------------------------
    //              CONSTANTS
    //-----------------------------------------------

    /**
     * Logger
     */
    private static final Logger logger = Logger.getLogger(ChannelCommandsImpl.class);

    static {
        // Runs once when the class is loaded and pins this logger to INFO, replacing whatever
        // level it had been given before.
        logger.setLevel(Level.INFO);
    }


    //-----------------------------------------------
    //              FIELDS
    //-----------------------------------------------

    private final int channelIndex;

    /**
     * {@link KeyCommand}
     */
    private final KeyCommand doubleArrowNegKey;
    /**
     * {@link KeyCommand}
     */
    private final KeyCommand doubleArrowPosKey;
    /**
     * {@link KeyCommand}
     */
    private final KeyCommand singleArrowNegKey;
    /**
     * {@link KeyCommand}
     */
    private final KeyCommand singleArrowPosKey;

    /**
     * Sends this channel's toggle-controller-mode transfer object; toggleControllerMode wraps it.
     */
    private final CommandWriter toggleControllerModeCW;

    /**
     * {@link NoParameterCommand}
     */
    private final ToggleControllerModeImpl toggleControllerMode;

    /**
     * Disable controller.
     */
    private NoParameterCommand defaultCommand;

    /**
     * Built with the set-value transfer-distance constant. It differs from
     * setValueResetCommandWriter only in that constant; both use two zero shorts and true.
     */
    private final CommandWriter setValueToDistanceCommandWriter;
    /**
     * {@link NoParameterCommand}
     */
    private final SetValueToDistanceImpl setValueToDistance;

    private final CommandWriter setValueResetCommandWriter;
    /**
     * {@link NoParameterCommand}
     */
    private final SetValueResetImpl setValueReset;


    /**
     * Enabled by isSetReferencePositionXEnabled in parametrize, not by channel activity.
     */
    private final SetReferencePositionXImpl setReferencePositionX;

    private final SetReferencePositionXResetImpl setReferencePositionXReset;

    /**
     * Writes through controllerWeightWriter and takes its default weight from
     * controllerWeightReader during parametrize.
     */
    private final SetControlTuningFactorImpl setControlTuningFactor;

    /**
     * Its changeable side goes to setControlTuningFactor, and its listenable side is returned by
     * getControlTuningFactorListenable.
     */
    private final DefaultPropertyManager<Integer> controlTuningFactorProperty;

    private final ControllerWeightReader controllerWeightReader;

    private final ControlWeightWriter controllerWeightWriter;


    //-----------------------------------------------
    //              CONSTRUCTOR
    //-----------------------------------------------

    ChannelCommandsImpl(int channelIndex, WriteService writeService, ReadService readService,
            CommandConstants commandConstants, ExecutorService channelCommandsExecutorService,
            int placeCommandsTriggerTimeDelayMs) {
        super();
        this.channelIndex = channelIndex;

        // One factory per channel, sharing writeService, so every transfer object below is created
        // for the same channel index.
        CommandsTransferObjectFactory commandTransferObjectFactory = new CommandsTransferObjectFactory(writeService);
        // The four key commands differ only in name and factory method. Each shares the executor
        // and the trigger delay, and parametrize never touches them.
        this.doubleArrowNegKey = new KeyCommandImpl("KeyCommand doubleArrowNegative", channelIndex,
                commandTransferObjectFactory.doubleArrowNegKeyCommand(channelIndex), writeService,
                channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
        this.doubleArrowPosKey = new KeyCommandImpl("KeyCommand doubleArrowPositive", channelIndex,
                commandTransferObjectFactory.doubleArrowPosKeyCommand(channelIndex), writeService,
                channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
        this.singleArrowNegKey = new KeyCommandImpl("KeyCommand singleArrowNegative", channelIndex,
                commandTransferObjectFactory.singleArrowNegKeyCommand(channelIndex), writeService,
                channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
        this.singleArrowPosKey = new KeyCommandImpl("KeyCommand singleArrowPositive", channelIndex,
                commandTransferObjectFactory.singleArrowPosKeyCommand(channelIndex), writeService,
                channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
        // The disable command's writer is created inline and not kept, and parametrize does not
        // touch this command either.
        this.defaultCommand = new DisableControllerImpl(new CommandWriter(writeService,
                commandTransferObjectFactory.disableController(channelIndex, true)));

        this.toggleControllerModeCW = new CommandWriter(writeService, commandTransferObjectFactory.toggleControllerMode(channelIndex));
        this.toggleControllerMode = new ToggleControllerModeImpl(toggleControllerModeCW);

        this.setValueToDistanceCommandWriter = new CommandWriter(writeService, commandTransferObjectFactory.setValue(channelIndex, commandConstants.getSetValueTransferDistance(), (short) 0, (short) 0, true));
        this.setValueToDistance = new SetValueToDistanceImpl(setValueToDistanceCommandWriter);
        this.setValueResetCommandWriter = new CommandWriter(writeService, commandTransferObjectFactory.setValue(channelIndex, commandConstants.getSetValueReset(), (short) 0, (short) 0, true));
        this.setValueReset = new SetValueResetImpl(setValueResetCommandWriter);
        // The reader uses readService. It is the only part here that reads from the plc rather
        // than writing.
        this.controllerWeightReader = new ControllerWeightReader(channelIndex, readService);
        ControllerWeightTransferObject controllerWeightTransferObject = commandTransferObjectFactory.createControllerWeightTransferObject(channelIndex);
        this.controllerWeightWriter = new ControlWeightWriter(channelIndex, writeService, controllerWeightTransferObject);

        // Named after the tuning factor command class, the property's only writer in this class.
        this.controlTuningFactorProperty = new DefaultPropertyManager<Integer>(SetControlTuningFactorImpl.class.getName());

        this.setControlTuningFactor = new SetControlTuningFactorImpl(channelIndex, controllerWeightWriter, controlTuningFactorProperty.getChangeable(), false);
        AdapterSensorControlTransferObject adapterSensorControlTransferObject = commandTransferObjectFactory.createSetReferencePositionX(channelIndex);
        CommandWriter setReferencePositionXCommandWriter = new CommandWriter(writeService, adapterSensorControlTransferObject);
        // Of the non-key commands, only this one receives the executor. Its reset counterpart
        // below gets just the channel index, a writer and the same true flag.
        this.setReferencePositionX = new SetReferencePositionXImpl(channelIndex, channelCommandsExecutorService, setReferencePositionXCommandWriter, true);
        AdapterSensorControlTransferObject adapterSensorControlTransferObjectReset = commandTransferObjectFactory.createSetReferencePositionXReset(channelIndex);
        CommandWriter setReferencePositionXCommandWriterReset = new CommandWriter(writeService, adapterSensorControlTransferObjectReset);
        this.setReferencePositionXReset = new SetReferencePositionXResetImpl(channelIndex, setReferencePositionXCommandWriterReset, true);

    }


    //-----------------------------------------------
    //              METHODS
    //-----------------------------------------------

    int getChannelIndex() {
        return channelIndex;
    }


    /**
     * @return the control tuning factor of the controller
     */
    Listenable<Integer> getControlTuningFactorListenable() {
        // Listeners see values set through the changeable side that setControlTuningFactor
        // received in the constructor.
        return controlTuningFactorProperty.getListenable();
    }

    public KeyCommand doubleArrowNegKey() {
        return doubleArrowNegKey;
    }

    public KeyCommand doubleArrowPosKey() {
        return doubleArrowPosKey;
    }

    public KeyCommand singleArrowNegKey() {
        return singleArrowNegKey;
    }

    public KeyCommand singleArrowPosKey() {
        return singleArrowPosKey;
    }

    @Override
    public NoParameterCommand getToggleControllerMode() {
        return toggleControllerMode;
    }

    /**
     * Any ConnectivityException or MachineException propagates from the first failing step, and
     * the commands parametrized before it keep their new state.
     */
    void parametrize(boolean channelActive, int controlTuningFactor, boolean isSetReferencePositionXEnabled) throws ConnectivityException, MachineException {
        this.toggleControllerMode.parametrize(channelActive);
        this.setValueToDistance.parametrize(channelActive);
        this.setValueReset.parametrize(channelActive);
        // These two follow isSetReferencePositionXEnabled, so they can be enabled on an inactive
        // channel, or disabled on an active one.
        this.setReferencePositionXReset.parametrize(isSetReferencePositionXEnabled);
        this.setReferencePositionX.parametrize(isSetReferencePositionXEnabled);
        // Must run before the next two lines, because both take this reader's default controller
        // weight as their argument.
        this.controllerWeightReader.parametrize(channelActive);
        this.controllerWeightWriter.parametrize(channelActive, controllerWeightReader.getDefaultControllerWeight());
        this.setControlTuningFactor.parametrize(channelActive, controllerWeightReader.getDefaultControllerWeight());
        // The tuning factor is written only for an active channel. An inactive channel's command
        // is parametrized with false and no factor is sent, so controlTuningFactor is then
        // ignored.
        if(channelActive) this.setControlTuningFactor.setControlTuningFactor(controlTuningFactor);
    }

    @Override
    public NoParameterCommand getDisableController() {
        // Returns the DisableControllerImpl stored in defaultCommand. It is built once in the
        // constructor and never parametrized.
        return defaultCommand;
    }

    @Override
    public NoParameterCommand getSetValueToDistance() {
        return setValueToDistance;
    }

    public NoParameterCommand getSetValueReset() {
        return setValueReset;
    }

    public NoParameterCommand getSetReferencePositionX() {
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
