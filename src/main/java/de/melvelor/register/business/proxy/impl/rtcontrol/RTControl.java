/*
 * Drives register control on a PLC through the PLC connection state it listens to. On each
 * connection it reads mode, channel, measurand, command and arrow-key constants from the PLC,
 * builds fresh parameter, feedback and command delegates from them, and applies the arrow-key
 * configuration. parametrize pushes a job's global and per-unit parameters, wires per-unit merger
 * objects over the channel feedback, reapplies the configuration and builds the RegisterControl
 * map; unparametrize undoes this. Mode changes write one PLC variable with an acknowledged write.
 * A connection must have been reported before parametrize, unparametrize, configure or mode
 * switching, because the delegates and constants are null until then.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.CommandDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedback;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackParameter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackParameters;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.ControlUnitParameterDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.global.params.GlobalParameterDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ControlRealtimeParameter;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.InvertArrowKeys;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Acts both as the register controller used by callers and as the listener that rebuilds its
 * PLC-side helpers whenever the connection state changes.
 */
class RTControl implements RegisterController, Listenable.Listener<PlcConnectionState> {

    private static final Logger log = Logger.getLogger(RTControl.class);
    /**
     * Name of the PLC variable that setTargetRtcMode writes to select the controller mode.
     */
    private static final String RTC_MODE_VAR_NAME = ".RTC_MODE";
    /**
     * Keyed by control unit index; filled at the end of parametrize and cleared by unparametrize,
     * so lookups return null while no job is parametrized.
     */
    private Map<Integer, RegisterControl> registerControlls = null;
    /**
     * Null while the PLC is disconnected; setTargetRtcMode and the saved listener both check it
     * before writing.
     */
    private WriteService writeService;
    /**
     * Read from the PLC on connection and still null before the first one, so switchOn and
     * switchOff need an earlier connection.
     */
    private RtcModeConstants rtcModeConstants;

    private GlobalParameterDelegate globalParameterDelegate;
    private IServiceExtendedControlFacade serviceExtendedControlFacade;
    private ControlUnitParameterDelegate controlUnitParameterDelegate;
    /**
     * Replaced with a new instance on every parametrize and still null before the first one;
     * createRegisterControllerMap reads from it.
     */
    private MeasurandMergerManager measurandMergerManager;
    private ArrowKeysModeMergerManager arrowKeysModeMergerManager;
    /**
     * Rebuilt on every connection, so feedback objects from an earlier connection are not reused.
     */
    private ChannelFeedbackManager channelFeedbackManager;
    private CommandDelegate commandDelegate;

    /**
     * Last mode the PLC acknowledged; changed only after a successful acknowledged write.
     */
    private Short currentRtcMode;
    /**
     * Mode to restore when standby ends; null means no restore is pending.
     */
    private Short standbyRtcMode;
    private ExceptionHandler exceptionHandler;
    private ExecutorService channelCommandsExecutorService;

    // delay passed to the command delegate for placing channel commands
    private final int placeCommandsTriggerTimeDelayMs = 100; 
    

    private IControlParameterFacade controlParameterFacade;
    /**
     * Rebuilt from the current service settings on every configure call.
     */
    private Map<MachineUnit, InvertArrowKeys> invertArrowKeysMap;
    private Machine machine;
    private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
    private IMotorConfigurationFacade motorConfigurations;
    private MeasurementAmplifierRepository measurementAmplifierRepository;
    private Changeable<ControlRealtimeParameter> controllerParameterParametrizeChangeable;
    private Changeable<Void> controllerParameterUnparametrizerChangeable;
    /**
     * True whenever no job is parametrized; the saved listener reconfigures only while it is true,
     * so saved settings do not change a running job.
     */
    private boolean configurable;
    /**
     * Reapplies the arrow-key configuration when extended control settings are saved, but only
     * outside a job and while connected; errors are logged because a listener callback has no
     * caller to report them to.
     */
    private final Listenable.Listener<Void> serviceExtendedControlSavedListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(Void nothing) {
            try {
                if (configurable && writeService != null) {
                    configure();
                }
            } catch (Exception e) {
                log.error("", e);
            }
        }
    };

    /**
     * Starts with an empty controller map and with configuration allowed, matching the
     * unparametrized state.
     */
    public RTControl() {
        registerControlls = new HashMap<Integer, RegisterControl>();
        configurable = true;
    }
    /**
     * Set machine-wide parameters for the register control
     *
     * @param machine
     * @param machineUnitToPrintUnitMapper
     * @param motorConfigurations
     * @param measurementAmplifierRepository
     * @param controllerParameterParametrizeChangeable
     * @param controllerParameterUnparametrizerChangeable
     * @param controlParameterFacade
     * @param serviceExtendedControlFacade
     * @param channelCommandsExecutorService
     * @param exceptionHandler
     */
    public void setParameter(Machine machine, MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper, IMotorConfigurationFacade motorConfigurations, MeasurementAmplifierRepository measurementAmplifierRepository, Changeable<ControlRealtimeParameter> controllerParameterParametrizeChangeable, Changeable<Void> controllerParameterUnparametrizerChangeable, IControlParameterFacade controlParameterFacade, IServiceExtendedControlFacade serviceExtendedControlFacade, ExecutorService channelCommandsExecutorService, ExceptionHandler exceptionHandler) {
        // Stores collaborators that later connections and parametrize pass on to the delegates; it
        // must run before the first connection event, since changed uses these fields.
        this.machine = machine;
        this.machineUnitToPrintUnitMapper = machineUnitToPrintUnitMapper;
        this.motorConfigurations = motorConfigurations;
        this.measurementAmplifierRepository = measurementAmplifierRepository;
        this.controllerParameterParametrizeChangeable = controllerParameterParametrizeChangeable;
        this.controllerParameterUnparametrizerChangeable = controllerParameterUnparametrizerChangeable;
        this.controlParameterFacade = controlParameterFacade;
        this.serviceExtendedControlFacade = serviceExtendedControlFacade;
        this.channelCommandsExecutorService = channelCommandsExecutorService;
        this.exceptionHandler = exceptionHandler;

        // shutdown removes this registration again.
        this.serviceExtendedControlFacade.getSavedListenable().addListener(serviceExtendedControlSavedListener);
    }

    /**
     * Builds one RegisterControl for each controlled print unit from the current command delegate,
     * channel feedback and merger managers, so it needs the mergers that parametrize has just
     * created.
     */
    private void createRegisterControllerMap(IPrintUnitContainerFacade pucontainer) {
        // Clearing first means a unit no longer controlled in this job has no stale entry left.
        registerControlls.clear();
        RegisterControlImpl registerControl = null;

        // Uses the CONTROLLED filter, while the feedback parameters in parametrize use ACTIVE
        // units and the mergers use all instances.
        for (IPrintUnitFacade puFacade : pucontainer.getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
            int cuIndex = puFacade.getIndex();
            final int lengthIndex=CuChannel.FromCuIndex(CuChannelId.LENGTH, cuIndex).getRtcChannelIndex();
            final int sideIndex=CuChannel.FromCuIndex(CuChannelId.SIDE, cuIndex).getRtcChannelIndex();

            ControlUnitCommands controlUnitCommands = commandDelegate.getCommands(cuIndex);
            ChannelCommands lengthChannelCommands = commandDelegate.getLengthChannelCommands(cuIndex);  
            ChannelCommands sideChannelCommands = commandDelegate.getSideChannelCommands(cuIndex);
            Listenable<Integer> lengthControlTuningFactorListenable = commandDelegate.getLengthControlTuningFactorListenable(cuIndex);
            Listenable<Integer> sideControlTuningFactorListenable = commandDelegate.getSideControlTuningFactorListenable(cuIndex);

            ChannelFeedback lengthChannelFeedback = channelFeedbackManager.getChannelFeedback(lengthIndex);
            ChannelFeedback sideChannelFeedback = channelFeedbackManager.getChannelFeedback(sideIndex);

            MeasurandMerger measurandMerger = measurandMergerManager.getMeasurandMerger(cuIndex);
            ArrowKeysModeMerger arrowKeysModeMerger = arrowKeysModeMergerManager.getArrowKeysModeMerger(cuIndex);


            // A unit without control unit commands gets no entry, so getRegisterControl returns
            // null for it.
            if (controlUnitCommands != null) {
                // The cylinder-active signal comes from the length channel feedback only; the
                // measurand and arrow-key mode come from the per-unit mergers.
                registerControl = new RegisterControlImpl(cuIndex, controlUnitCommands, lengthChannelCommands, sideChannelCommands, lengthControlTuningFactorListenable, sideControlTuningFactorListenable, lengthChannelFeedback, sideChannelFeedback, lengthChannelFeedback.getCylinderCylinderActiveListenable(), measurandMerger.getMeasurandListenable(), arrowKeysModeMerger.getArrowKeysModeListenable());
                registerControlls.put(cuIndex, registerControl);
            }
        }
    }

    /**
     * On disconnect only the write service is dropped; on connect every constant set and delegate
     * is rebuilt from the new read and write services, then configuration is applied. Any failure
     * there is logged, not rethrown, and may leave a mix of new and earlier delegates.
     */
    @Override
    public void changed(PlcConnectionState plcConnectionState) {

        if (plcConnectionState instanceof PlcNotConnected) {
            // The other delegates keep their earlier instances; writes are blocked only through
            // this null check.
            this.writeService = null;
        } else {
            PlcConnected plcConnected = (PlcConnected) plcConnectionState;
            ReadService readService = plcConnected.getReadService();
            writeService = plcConnected.getWriteService();
            try {
                // Constants are read before the delegates are built because each delegate takes
                // them or the channel count as constructor input.
                rtcModeConstants = new RtcModeConstants(readService);

                ChannelConstants channelConstants = new ChannelConstants(readService);
                MeasurandSelectionConstants measurandSelectionConstants = new MeasurandSelectionConstants(readService);
                CommandConstants commandConstants = new CommandConstants(readService);
                ArrowKeysModeConstants arrowKeysModeConstants = new ArrowKeysModeConstants(readService);

                globalParameterDelegate = new GlobalParameterDelegate(writeService);
                // The PLC-reported channel count sizes the control unit, feedback and command
                // delegates alike.
                controlUnitParameterDelegate = new ControlUnitParameterDelegate(channelConstants.getNumberOfChannels(), controlParameterFacade, machine, machineUnitToPrintUnitMapper, motorConfigurations, measurementAmplifierRepository, controllerParameterParametrizeChangeable, controllerParameterUnparametrizerChangeable, readService, writeService);
                channelFeedbackManager = new ChannelFeedbackManager(channelConstants.getNumberOfChannels(), readService, measurandSelectionConstants, commandConstants, arrowKeysModeConstants);
                commandDelegate = new CommandDelegate(channelConstants.getNumberOfChannels(), writeService, readService, this.motorConfigurations, channelFeedbackManager, channelCommandsExecutorService, exceptionHandler, measurandSelectionConstants, commandConstants, arrowKeysModeConstants, this.placeCommandsTriggerTimeDelayMs);

                // Applies the arrow-key inversion at once so a reconnected PLC gets the current
                // settings without waiting for a save or a job.
                configure();

            } catch (Exception exception) {
                log.error("error while reading constants, creating delegates or configuring", exception);
            }
        }

    }

    /**
     * For each installed machine unit, picks the normal or the reverted inversion setting
     * depending on the unit's reverting state read at call time.
     */
    private Map<MachineUnit, InvertArrowKeys> createInvertArrowKeys() {
        Map<MachineUnit, InvertArrowKeys> invertArrowMap = new HashMap<MachineUnit, InvertArrowKeys>();
        MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
        for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
            ControlServiceParameter controlServiceParameter = serviceExtendedControlFacade.getControlServiceParameters(machineUnit.getIndex());
            InvertArrowKeys invertArrowKeys;

            if (!machineUnit.getRevertingListenable().readAdmitNullValue()) {
                // not reverted
                invertArrowKeys = controlServiceParameter.getInvertArrowKeys();
            } else {
                // reverted
                invertArrowKeys = controlServiceParameter.getInvertArrowKeysIfReverted();
            }
            invertArrowMap.put(machineUnit, invertArrowKeys);
        }
        return invertArrowMap;
    }

    /**
     * Runs the job setup in a fixed order: global and per-unit parameters, channel feedback, the
     * per-unit mergers, commands, then configuration and the controller map. Register controller
     * and connectivity failures are rethrown as MachineException.
     */
    @Override
    public void parametrize(IProductionJobContext productionJobContext, IControlParameterFacade controlParameterConfiguration, IGlobalControlServiceFacade globalControlServiceFacade, CompleteMeasurementNetwork completeMeasurementNetwork, SensorsWithValidParameterSets sensorsWithValidParameterSets, ControlConfig controlConfig, Prevent prevent) throws MachineException, MelvelorBusinessException {
        try {
            /*** 1: Parametrize ***/
            globalParameterDelegate.parametrize(globalControlServiceFacade, controlConfig);

            controlUnitParameterDelegate.parametrize(productionJobContext, serviceExtendedControlFacade, controlParameterConfiguration, globalControlServiceFacade, completeMeasurementNetwork, sensorsWithValidParameterSets, controlConfig, prevent);

            // New managers discard mergers left from an earlier job.
            measurandMergerManager = new MeasurandMergerManager();
            arrowKeysModeMergerManager = new ArrowKeysModeMergerManager();

            // create channel feedback parameter map
            Map<Integer, ChannelFeedbackParameter> channelFeedbackParameterMap = new HashMap<Integer, ChannelFeedbackParameter>();

            // Only ACTIVE print units get feedback parameters, one for the length and one for the
            // side channel index.
            for (IPrintUnitFacade puEntity : productionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {

                final Integer lengthChannel = (Integer) CuChannel.FromCuIndex(CuChannelId.LENGTH, puEntity.getIndex()).getRtcChannelIndex();
                final Integer sideChannel = (Integer) CuChannel.FromCuIndex(CuChannelId.SIDE, puEntity.getIndex()).getRtcChannelIndex();

                // Each channel's parameter carries that channel's register-control active flag as
                // read from the job at this moment.
                channelFeedbackParameterMap.put(lengthChannel,
                         new ChannelFeedbackParameter(puEntity.getPrintUnitEntity().getChannelLengthEntity()
                                .getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue()));
                channelFeedbackParameterMap.put(sideChannel,
                        new ChannelFeedbackParameter(puEntity.getPrintUnitEntity().getChannelSideEntity()
                                .getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue()));
            }

            // parametrize channell feedback manager
            ChannelFeedbackParameters chanenlFeedbackParameters = new ChannelFeedbackParameters(channelFeedbackParameterMap);
            // The feedback manager is parametrized before the mergers are built, since the mergers
            // take listenables from its feedback objects.
            channelFeedbackManager.parametrize(chanenlFeedbackParameters);

            // create measurand mergers
            for (IPrintUnitFacade puEntity : productionJobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
            	
                // Mergers are built for every print unit instance, not only active ones, each
                // combining the length and side channel feedback of one unit.
                final Integer lengthIndex = (Integer) CuChannel.FromCuIndex(CuChannelId.LENGTH, puEntity.getIndex()).getRtcChannelIndex();
                final Integer sideIndex = (Integer) CuChannel.FromCuIndex(CuChannelId.SIDE, puEntity.getIndex()).getRtcChannelIndex();

                ChannelFeedback lengthChannelFeedback = channelFeedbackManager.getChannelFeedback(lengthIndex);
                ChannelFeedback sideChannelFeedback = channelFeedbackManager.getChannelFeedback(sideIndex);

                MeasurandMerger measurandMerger = new MeasurandMerger(puEntity.getIndex(), lengthChannelFeedback.getMeasurandListenable(), sideChannelFeedback.getMeasurandListenable());
                measurandMergerManager.addMeasurandMerger(measurandMerger);

                ArrowKeysModeMerger arrowKeysModeMerger = new ArrowKeysModeMerger(puEntity.getIndex(), lengthChannelFeedback.getArrowKeysModeListenable(), sideChannelFeedback.getArrowKeysModeListenable());
                arrowKeysModeMergerManager.addArrowKeysModeMerger(arrowKeysModeMerger);
            }

            // parametrize     
            measurandMergerManager.parametrize();
            arrowKeysModeMergerManager.parametrize();

            // The command delegate is parametrized after feedback and mergers are in place, and
            // before the controller map that takes commands from it.
            commandDelegate.parametrize(serviceExtendedControlFacade, productionJobContext, completeMeasurementNetwork);

            /*** 2: Configure ***/
            // configure
            configure();
            // The map is built only after the mergers exist, because each RegisterControl takes a
            // unit's merger listenables.
            createRegisterControllerMap(productionJobContext.getPrintUnitContainerFacade());
            // Blocks the saved listener from reconfiguring while the job runs.
            configurable = false;

        } catch (RegisterControllerException e) {
            throw new MachineException(e);
        } catch (ConnectivityException e) {
            throw new MachineException(e);
        }
    }

    @Override
    public void unparametrize() throws MachineException {
        try {
            // Tears down commands first and the mergers last, roughly reversing the setup in
            // parametrize.
            commandDelegate.unparametrize();

            channelFeedbackManager.unparametrize();
            controlUnitParameterDelegate.unparametrize();

            globalParameterDelegate.unparametrize();
            measurandMergerManager.unparametrize();
            arrowKeysModeMergerManager.unparametrize();

            // Reapplies the current service settings after teardown, then empties the map and
            // allows saved-setting reconfiguration again.
            configure();
            registerControlls.clear();
            configurable = true;
        } catch (ConnectivityException exception) {
            throw new MachineException(exception);
        }

    }

    /**
     * Rebuilds the arrow-key inversion map and hands it to the control unit parameter delegate,
     * wrapping connectivity errors as MachineException.
     */
    private void configure() throws MachineException {
        try {
            invertArrowKeysMap = createInvertArrowKeys();
            controlUnitParameterDelegate.configure(invertArrowKeysMap);

        } catch (ConnectivityException exception) {
            throw new MachineException(exception);
        }
    }

    /**
     * Stops the control unit parameter delegate and then detaches the saved-settings listener.
     */
    void shutdown() {
        try {
            controlUnitParameterDelegate.shutdown();
            this.serviceExtendedControlFacade.getSavedListenable().removeListener(serviceExtendedControlSavedListener);
        } catch (ConnectivityException e) {
        }
    }

    /**
     * Writes the controlling mode first, then sends the initial commands; if sending fails the
     * mode stays set and the error is rethrown wrapped.
     */
    @Override
    public void switchOn() throws RegisterControllerException {

        setTargetRtcMode(rtcModeConstants.getControlling());
        try {
            commandDelegate.sendInitialCommands();
        } catch (Exception e) {
            throw new RegisterControllerException(e);
        }
    }

    @Override
    public void switchOff() throws RegisterControllerException {
        // Idle is written through the same acknowledged path, so it also fails while disconnected.
        setTargetRtcMode(rtcModeConstants.getIdle());
    }

    /**
     * Example: in controlling mode, standby true saves controlling and writes idle; standby false
     * then writes controlling again and clears the saved mode. Standby false with nothing saved
     * changes nothing.
     */
    @Override
    public void setStandby(boolean standby) throws RegisterControllerException {
        log.debug("setStandby: " + standby);
        if (standby) {
            log.debug("Going to standby mode from rtc mode " + currentRtcMode);
            standbyRtcMode = currentRtcMode;
            switchOff();
        } else {
            if (standbyRtcMode != null) {
                log.debug("Going to rtc mode from standby mode " + standbyRtcMode);
                setTargetRtcMode(standbyRtcMode);
                standbyRtcMode = null;
            } else {
                log.debug("No standby mode defined. Do nothing.");
            }
        }
    }

    /**
     * Works on a local copy of the write service so a disconnect that nulls the field between the
     * check and the write does not affect this call; the current mode is recorded only after the
     * PLC acknowledges.
     */
    private void setTargetRtcMode(short targetRtcMode) throws RegisterControllerException {
        final WriteService writeService = this.writeService;
        if (writeService == null) {
            throw new RegisterControllerException("not connected to the PLC");
        }
        WriteableInt rtcMode = writeService.newWriteVariable(WriteableInt.class, RTC_MODE_VAR_NAME);
        rtcMode.setValue(targetRtcMode);
        try {
            writeService.doAcknowledgedWrite(rtcMode);
        } catch (ConnectivityException e) {
            throw new RegisterControllerException(e);
        }
        currentRtcMode = targetRtcMode;
    }

    @Override
    public Iterator<ControlUnitCommands> getAllControlUnitCommands() {
        // Delegates to the command delegate from the latest connection.
        return this.commandDelegate.getAllControlUnitCommands();
    }

    @Override
    public RegisterControl getRegisterControl(int cuIndex) {
        return registerControlls.get(cuIndex);
    }

    @Override
    public Collection<RegisterControl> getRegisterControlls() {
        // Returns a read-only view of the map values, so callers cannot add or remove controls
        // through it.
        return Collections.unmodifiableCollection(registerControlls.values());
    }

}
