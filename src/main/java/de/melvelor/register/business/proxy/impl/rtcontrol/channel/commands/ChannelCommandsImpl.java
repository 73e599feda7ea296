/*
 * Builds, for one channel index, every command object that the channel offers, and hands them out
 * through getters. The constructor wires each command to a command writer whose transfer object
 * comes from one factory over the shared write service; the key commands, the distance executor
 * and the reference-position command also share the channel executor service. The distance command
 * and its executor are linked through one in-progress property: the executor gets the changeable
 * side and the command gets the listenable side. parametrize reconfigures all commands from one
 * parameter set, and each command's active state follows the channel flag or the
 * reference-position flag.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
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
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.machine.processor.api.register.commands.DistanceDirection;
import de.melvelor.register.machine.processor.api.register.commands.KeyCommand;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Sends commands to a specified channel:
 * <ul>
 * <li>doubleArrowPosKey
 * <li>doubleArrowNegKey
 * <li>singleArrowPosKey
 * <li>singleArrowNegKey
 * <li>toggleControllerMode
 * <li>disableController
 * <li>setValue distance
 * <li>Goto/Fahre Strecke
 * </ul>
 */
class ChannelCommandsImpl implements ChannelCommands {

    private static final Logger logger = Logger.getLogger(ChannelCommandsImpl.class);
    static {
        // This runs once at class load and fixes this class's logger at INFO in code, whatever
        // level the log4j configuration gives it.
        ChannelCommandsImpl.logger.setLevel(Level.INFO);
    }

    /**
     * Every transfer object and command built in the constructor is bound to this index.
     */
    private final int channelIndex;

    /**
     * Holds the format and direction set by parametrize; it is passed to the distance command at
     * construction.
     */
    private final DistanceDelegate distanceDelegate;

    private final DistanceToTimeConverter distanceToTimeConverter;

    /**
     * Cancelled at the start of every parametrize call before its parameters are replaced.
     */
    private final DistanceCommandImpl distanceCommand;

    /**
     * The four key commands are exposed directly and are also reused as the negative and positive
     * keys of the distance executor parameter.
     */
    private final KeyCommand doubleArrowNegKey;

    private final KeyCommand doubleArrowPosKey;

    private final KeyCommand singleArrowNegKey;

    private final KeyCommand singleArrowPosKey;

    private final CommandWriter toggleControllerModeCW;
    private final ToggleControllerModeImpl toggleControllerMode;

    /**
     * Returned by getDisableController; it wraps a disable-controller writer for this channel.
     */
    private NoParameterCommand defaultCommand;

    /**
     * The two set-value writers differ only in the constant taken from commandConstants; both pass
     * two zero shorts and true.
     */
    private final CommandWriter setValueToDistanceCommandWriter;
    private final SetValueToDistanceImpl setValueToDistance;

    private final CommandWriter setValueResetCommandWriter;
    private final SetValueResetImpl setValueReset;

    private final SetReferencePositionXImpl setReferencePositionX;
    private final SetReferencePositionXResetImpl setReferencePositionXReset;

    private final SetControlTuningFactorImpl setControlTuningFactor;
    /**
     * Its changeable side is given to setControlTuningFactor, and its listenable side is exposed
     * through getControlTuningFactorListenable.
     */
    private final DefaultPropertyManager<Integer> controlTuningFactorProperty;

    private final ControllerWeightReader controllerWeightReader;
    private final ControlWeightWriter controllerWeightWriter;

    /**
     * Constructor.
     * 
     * @param channelIndex
     *            index of this channel in the machine processor
     * @param writeService
     * @param readService
     * @param commandConstants
     * @param channelCommandsExecutorService
     *            Executor service running the channel commands.
     * @param exceptionHandler
     * @param supportsDiscreteDistanceCommands
     * @param toggleArrowKeysModeMotorCommandWriter
     * @param arrowKeysModeListenable
     * @param placeCommandsTriggerTimeDelayMs
     */
    ChannelCommandsImpl(
        final int channelIndex,
        final WriteService writeService,
        final ReadService readService,
        final CommandConstants commandConstants,
        final ExecutorService channelCommandsExecutorService,
        final ExceptionHandler exceptionHandler,
        boolean supportsDiscreteDistanceCommands,
        CommandWriter toggleArrowKeysModeMotorCommandWriter,
        Listenable<ArrowKeysMode> arrowKeysModeListenable,
        int placeCommandsTriggerTimeDelayMs) {
        super();

        this.channelIndex = channelIndex;

        // One factory over the given write service creates all of this channel's transfer objects.
        final CommandsTransferObjectFactory commandTransferObjectFactory =
            new CommandsTransferObjectFactory(writeService);

        // Each key command gets a readable label, its own transfer object and the shared executor
        // and trigger delay.
        this.doubleArrowNegKey =
            new KeyCommandImpl("KeyCommand doubleArrowNegative", channelIndex, commandTransferObjectFactory.doubleArrowNegKeyCommand(channelIndex),
                writeService, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);

        this.doubleArrowPosKey =
            new KeyCommandImpl("KeyCommand doubleArrowPositive", channelIndex, commandTransferObjectFactory.doubleArrowPosKeyCommand(channelIndex),
                writeService, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);

        this.singleArrowNegKey =
            new KeyCommandImpl("KeyCommand singleArrowNegative", channelIndex, commandTransferObjectFactory.singleArrowNegKeyCommand(channelIndex),
                writeService, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);

        this.singleArrowPosKey =
            new KeyCommandImpl("KeyCommand singleArrowPositive", channelIndex, commandTransferObjectFactory.singleArrowPosKeyCommand(channelIndex),
                writeService, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);

        this.defaultCommand =
            new DisableControllerImpl(new CommandWriter(writeService,
                commandTransferObjectFactory.disableController(channelIndex, true)));
        this.toggleControllerModeCW =
            new CommandWriter(writeService, commandTransferObjectFactory.toggleControllerMode(channelIndex));
        this.toggleControllerMode = new ToggleControllerModeImpl(toggleControllerModeCW);

        this.distanceDelegate = new DistanceDelegate(channelIndex);
        this.distanceToTimeConverter = new DistanceToTimeConverter(channelIndex);


        // The toggler is handed only to the distance executor; this class never calls it itself.
        ArrowKeysModeMotorCommandToggler motorCommandToggler = new ArrowKeysModeMotorCommandToggler(toggleArrowKeysModeMotorCommandWriter, arrowKeysModeListenable);
        // The name is built by plain concatenation, so channel 3 gives "DistanceCommandImpl[ +
        // 3]-InProgress", with the literal " + " inside the brackets.
        DefaultPropertyManager<Boolean> inProgressManager = new DefaultPropertyManager<Boolean>(DistanceCommandImpl.class.getSimpleName() + "[ + " + channelIndex + "]-InProgress");
        // The executor receives the changeable side of the in-progress property, and the distance
        // command below receives the listenable side of the same manager.
        DistanceExecutor distanceExecutor = new DistanceExecutor(channelIndex, channelCommandsExecutorService, motorCommandToggler,inProgressManager.getChangeable(),exceptionHandler);
        this.distanceCommand =
            new DistanceCommandImpl(channelIndex, distanceDelegate, this.distanceToTimeConverter, distanceExecutor, exceptionHandler,
                inProgressManager.getListenable(),  supportsDiscreteDistanceCommands);

        this.setValueToDistanceCommandWriter =
            new CommandWriter(writeService, commandTransferObjectFactory.setValue(channelIndex, commandConstants.getSetValueTransferDistance(),(short)0,(short)0, true));
        this.setValueToDistance = new SetValueToDistanceImpl(setValueToDistanceCommandWriter);

        this.setValueResetCommandWriter =
            new CommandWriter(writeService, commandTransferObjectFactory.setValue(channelIndex, commandConstants.getSetValueReset(),(short)0,(short)0, true));
        this.setValueReset = new SetValueResetImpl(setValueResetCommandWriter);

        // The reader's default weight is later passed to both the weight writer and the
        // tuning-factor command in parametrize.
        this.controllerWeightReader = new ControllerWeightReader(channelIndex, readService);
        ControllerWeightTransferObject controllerWeightTransferObject = commandTransferObjectFactory.createControllerWeightTransferObject(channelIndex);
        this.controllerWeightWriter = new ControlWeightWriter(channelIndex, writeService, controllerWeightTransferObject);

        // The property is named after the full class name of SetControlTuningFactorImpl, not after
        // the channel.
        this.controlTuningFactorProperty = new DefaultPropertyManager<Integer>(SetControlTuningFactorImpl.class.getName());
        this.setControlTuningFactor = new SetControlTuningFactorImpl(channelIndex, this.controllerWeightWriter, this.controlTuningFactorProperty.getChangeable(), false);

        AdapterSensorControlTransferObject adapterSensorControlTransferObject1 = commandTransferObjectFactory.createSetReferencePositionX(channelIndex);
        CommandWriter setReferencePositionXCommandWriter = new CommandWriter(writeService, adapterSensorControlTransferObject1);

        // Unlike its reset counterpart, this command also receives the executor service.
        this.setReferencePositionX = new SetReferencePositionXImpl(channelIndex, channelCommandsExecutorService, setReferencePositionXCommandWriter, true);
        
        AdapterSensorControlTransferObject adapterSensorControlTransferObject2 = commandTransferObjectFactory.createSetReferencePositionXReset(channelIndex);
        CommandWriter setReferencePositionXCommandWriterReset = new CommandWriter(writeService, adapterSensorControlTransferObject2);
        this.setReferencePositionXReset = new SetReferencePositionXResetImpl(channelIndex, setReferencePositionXCommandWriterReset, true);
    }

    int getChannelIndex() {
        return channelIndex;
    }

    /**
     * Exposes the value that setControlTuningFactor writes through the changeable side of the same
     * property.
     */
    Listenable<Integer> getControlTuningFactorListenable() {
        return controlTuningFactorProperty.getListenable();
    }

    /**
     * The four key getters return the same instances that parametrize puts into the distance
     * executor parameter.
     */
    public KeyCommand doubleArrowNegKey() {
        return this.doubleArrowNegKey;
    }

    public KeyCommand doubleArrowPosKey() {
        return this.doubleArrowPosKey;
    }

    public KeyCommand singleArrowNegKey() {
        return this.singleArrowNegKey;
    }

    public KeyCommand singleArrowPosKey() {
        return this.singleArrowPosKey;
    }

    @Override
    public NoParameterCommand getToggleControllerMode() {
        return this.toggleControllerMode;
    }

    /**
     * Sets the channel to the specified active state.
     * 
     * @param channelActive
     * @param baseSpeed
     * @param slowSpeedFactor
     * @param fastSpeedFactor
     * @param formatMM
     * @param distanceDirection
     * @param isFastMarkMovement
     * @param controlTuningFactor
     * @param isSetReferencePositionXEnabled 
     * 
     * @throws ConnectivityException
     * @throws MachineException
     */
    void parametrize(boolean channelActive, double baseSpeed, double slowSpeedFactor, double fastSpeedFactor,
            double formatMM, DistanceDirection distanceDirection, boolean isFastMarkMovement, int controlTuningFactor, boolean isSetReferencePositionXEnabled)
            throws ConnectivityException, MachineException {
        // Every command's active state is set from channelActive except the two reference-position
        // commands, which follow isSetReferencePositionXEnabled.
        this.toggleControllerMode.parametrize(channelActive);
        // Any pending distance command is cancelled before the delegate and executor parameters
        // are replaced below.
        this.distanceCommand.cancel();

        // Fast mark movement selects the double-arrow keys and baseSpeed times fastSpeedFactor,
        // otherwise the single-arrow keys and baseSpeed times slowSpeedFactor; for example,
        // baseSpeed 10 with fast factor 3 gives speed 30, and with slow factor 0.5 gives 5.
        DistanceExecutorParameter executorParameter = new DistanceExecutorParameter(isFastMarkMovement ? this.doubleArrowNegKey : this.singleArrowNegKey, isFastMarkMovement ? this.doubleArrowPosKey : this.singleArrowPosKey,
        		isFastMarkMovement ? baseSpeed * fastSpeedFactor : baseSpeed * slowSpeedFactor);
        this.distanceDelegate.parametrize(formatMM, distanceDirection);
        // The first argument is true exactly when no distance direction was given.
        this.distanceCommand.parametrize(distanceDirection == null, channelActive, executorParameter);
        this.setValueToDistance.parametrize(channelActive);
        this.setValueReset.parametrize(channelActive);
        this.setReferencePositionXReset.parametrize(isSetReferencePositionXEnabled);
        this.setReferencePositionX.parametrize(isSetReferencePositionXEnabled);
        // The reader is parametrized before its default controller weight is read for the writer
        // and the tuning-factor command, so both get the weight under the current active state.
        this.controllerWeightReader.parametrize(channelActive);
        this.controllerWeightWriter.parametrize(channelActive, this.controllerWeightReader.getDefaultControllerWeight());
        this.setControlTuningFactor.parametrize(channelActive, this.controllerWeightReader.getDefaultControllerWeight());
        // The tuning factor is written only for an active channel; for an inactive one the command
        // is only parametrized.
        if (channelActive) {
            this.setControlTuningFactor.setControlTuningFactor(controlTuningFactor);
        }

    }

    /**
     * The disable-controller command is held in the defaultCommand field.
     */
    @Override
    public NoParameterCommand getDisableController() {
        return this.defaultCommand;
    }
    
    @Override
    public NoParameterCommand getSetValueToDistance() {
        return this.setValueToDistance;
    }
    
    public NoParameterCommand getSetValueReset() {
        return this.setValueReset;
    }
    
    public NoParameterCommand getSetReferencePositionX() {
        return this.setReferencePositionX;
    }
    
    public NoParameterCommand getSetReferencePositionXReset() {
        return this.setReferencePositionXReset;
    }
    
	@Override
	public SetControlTuningFactor getSetControlTuningFactor() {
		return this.setControlTuningFactor;
	}

    public DistanceCommand getDistanceCommand() {
        return this.distanceCommand;
    }
}
