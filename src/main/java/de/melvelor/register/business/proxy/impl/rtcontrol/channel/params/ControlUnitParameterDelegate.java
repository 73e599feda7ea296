/*
 * Sends register-control parameters for every realtime-controller channel through a WriteService,
 * batching each pass of writes into one MassWriter. On construction it reads several constant sets
 * through the ReadService and resets all channel variables. During that reset the command and
 * motor-command-merger objects are kept in two maps keyed by channel index, so that configure and
 * parametrize can later refill the same objects. parametrize walks the active print units, derives
 * each unit's length and side channel views, and fills the prevent, command, merger,
 * chart-recorder, channel, control, adapter and out-channel variables. For each controlled print
 * unit it also publishes the objects it filled. unparametrize and shutdown return the channels to
 * their initial state.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterControllerException;
import de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer.AdapterSensorToRtcParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer.AdapterSensorToRtcParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer.CylinderParameter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params.AutoboostWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params.CommandParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params.CommandParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params.InvertArrowKeysWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.params.OutChannelParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.params.OutChannelParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParameterWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.PreventConfigParameterConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChannelParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChartRecorderFilterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.PreventConfigParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer.ChannelParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer.ChartRecorderFilterParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer.PreventConfigParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ChartRecorderFilterValues;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ControlRealtimeParameter;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.InvertArrowKeys;
import de.melvelor.register.domain.config.InvertArrowKeysChannel;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.LowSpeedThresholdParameters;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.component.linabsenc.api.DigitalSensor;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.events.params.constants.Acceleration;
import de.melvelor.register.machine.events.params.constants.AlgorithmConstants;
import de.melvelor.register.machine.events.params.constants.EventConstants;
import de.melvelor.register.machine.events.params.writers.AccelerationParameter;
import de.melvelor.register.machine.events.params.writers.AccelerationThresholdParameter;
import de.melvelor.register.machine.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.machine.events.params.writers.EventProcessingParameter;
import de.melvelor.register.machine.events.params.writers.EventProcessingParameterFactory;
import de.melvelor.register.machine.events.params.writers.LowSpeedThresholdParameter;
import de.melvelor.register.machine.events.params.writers.OutlierThresholdParameter;
import de.melvelor.register.machine.events.params.writers.SpliceParameter;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Owns the cached per-channel transfer objects for its whole life. Every public method except the
 * constructor relies on the maps having been filled by initializeParameters, because each method
 * looks objects up by realtime channel index rather than creating them.
 */
public class ControlUnitParameterDelegate {

    /**
     * Used only for debug tracing, and each call is guarded by isDebugEnabled so that string
     * concatenation is skipped when debug output is off.
     */
    private static final Logger logger = Logger.getLogger(ControlUnitParameterDelegate.class);

    /**
     * Variable names passed to writeService.newWriteVariable together with an index array. The
     * same name with a different index addresses the same variable for another channel or unit.
     */
    private final static String EXTERNAL_COMMAND_PARAMETERS_VAR_NAME = ".COMMAND_PARAMETERS";
    private final static String CHANNEL_PARAMETERS_VAR_NAME = ".RTC_CHANNEL_PARAMETERS";
    private final static String CONTROL_PARAMETERS_VAR_NAME = ".RTC_REGISTER_CONTROL_PARAMETERS";
    private final static String MOTOR_COMMAND_MERGE_PARAMETERS_VAR_NAME = ".MCM_PARAMETERS";
    private final static String ADAPTER_SENSOR_TO_RTC = ".ADAPTER_SENSOR_TO_RTC";
    private final static String OUT_CHANNEL_PARAMETERS = ".OUT_CHANNEL_PARAMETERS";
    private final static String PREVENT_CONFIG_PARAMETERS_VAR_NAME = ".PREVENT_CONFIG_PARAMETERS";
    private final static String CHART_RECORDER_FILTER_PARAMETERS_VAR_NAME = ".EXTERNAL_OUT_CHART_RECORDER_FILTER";

    /**
     * Passed as the damping level when initializeParameters resets every installed unit's chart
     * recorder filter, and passed as the first ChartRecorderFilterValues argument in parametrize.
     */
    private final static short CHRAT_RECORDER_NO_FILTER_VALUE = 0;

    /**
     * Creates every MassWriter and every write variable this class sends.
     */
    private final WriteService writeService;

    /**
     * Upper bound of the channel loop in initializeParameters. Channels are numbered from 1
     * through this value, so a value of 4 creates write variables for indices 1, 2, 3 and 4.
     */
    private final int numberOfChannels;

    /**
     * Keyed by channel number from 1 to numberOfChannels and filled in initializeParameters.
     * configure and parametrize fetch from these maps and fill the cached objects instead of
     * creating new variables. A key that was never put makes get return null.
     */
    private final Map<Integer, CommandParametersTransferObject> commandParametersTransferObjectMap;
    private final Map<Integer, MotorCommandMergerParametersTransferObject> motorCommandMergerTransferObjectMap;

    /**
     * Used only while resetting merger parameters, to pick each machine unit's algorithm ID.
     * parametrize receives its own configuration facade as an argument instead.
     */
    private final IControlParameterFacade controlParameterFacade;
    private final Machine machine;
    private final MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
    private final IMotorConfigurationFacade motorConfigurations;
    private final MeasurementAmplifierRepository measurementAmplifierRepository;

    /**
     * Each constant set is built from the ReadService once in the constructor and then reused for
     * every parametrization.
     */
    private final AlgorithmConstants algorithmConstants;
    private final EventConstants eventConstants;
    private final MarkDeviationConstants markDeviationConstants;
    private final MeasurandLookupIndexConstants measurandLookupIndexConstants;
    private final PreventConfigParameterConstants preventConfigParameterConstants;
    /**
     * The first notifies listeners with the ControlRealtimeParameter of each controlled print unit
     * after it has been filled. The second is notified with null when the channels are
     * unparametrized.
     */
    private final Changeable<ControlRealtimeParameter> controllerParameterParametrizeChangeable;
    private final Changeable<Void> controllerParameterUnparametrizerChangeable;

    /**
     * Reading the constant sets can throw ConnectivityException, which propagates out of the
     * constructor, and so can the initial reset.
     */
    public ControlUnitParameterDelegate(int numberOfChannels,
            IControlParameterFacade controlParameterFacade,
            Machine machine,
            MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper,
            IMotorConfigurationFacade motorConfigurations,
            MeasurementAmplifierRepository measurementAmplifierRepository,
            Changeable<ControlRealtimeParameter> controllerParameterParametrizeChangeable,
            Changeable<Void> controllerParameterUnparametrizerChangeable,
            ReadService readService, WriteService writeService) throws ConnectivityException {
        this.numberOfChannels = numberOfChannels;
        this.controlParameterFacade = controlParameterFacade;
        this.machine = machine;
        this.machineUnitToPrintUnitMapper = machineUnitToPrintUnitMapper;
        this.motorConfigurations = motorConfigurations;
        this.measurementAmplifierRepository = measurementAmplifierRepository;
        this.writeService = writeService;
        this.controllerParameterParametrizeChangeable = controllerParameterParametrizeChangeable;
        this.controllerParameterUnparametrizerChangeable = controllerParameterUnparametrizerChangeable;
        // These constants must exist before initializeParameters runs, because the reset and later
        // parametrizations read adjustment, event and lookup values from them.
        this.algorithmConstants = new AlgorithmConstants(readService);
        this.eventConstants = new EventConstants(readService);
        this.markDeviationConstants = new MarkDeviationConstants(readService);
        this.measurandLookupIndexConstants = new MeasurandLookupIndexConstants(readService);
        this.preventConfigParameterConstants = new PreventConfigParameterConstants(readService);

        // The maps are sized with numberOfChannels as their initial capacity, because
        // initializeParameters puts exactly one entry per channel into each.
        this.commandParametersTransferObjectMap = new HashMap<Integer, CommandParametersTransferObject>(numberOfChannels);
        this.motorCommandMergerTransferObjectMap = new HashMap<Integer, MotorCommandMergerParametersTransferObject>(numberOfChannels);

        // Runs last because it uses writeService, machine, the two maps and
        // controlParameterFacade, all of which are assigned above.
        initializeParameters();
    }

    /**
     * For every installed machine unit, writes arrow-key inversion and autoboost settings into
     * that unit's length and side command objects. All writes go out in one mass write at the end.
     * The map must hold an entry for each installed unit, because its value is dereferenced
     * directly.
     */
    public void configure(Map<MachineUnit, InvertArrowKeys> invertArrowKeysMap) throws ConnectivityException {
        MassWriter massWriter = writeService.newMassWriter();
        MachineUnitFilter machineUnitFilter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();

        for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(machineUnitFilter)) {
            if (logger.isDebugEnabled()) {
                logger.debug("configuring machine unit:" + machineUnit.getIndex());
            }
            // The length and side channels of a unit map to different realtime channel indices.
            // The cached command objects for both channels are fetched here so that both writers
            // below fill the same two objects.
            int rtcChannelIndexLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, machineUnit.getIndex()).getRtcChannelIndex();
            CommandParametersTransferObject commandParametersLengthTransferObject = commandParametersTransferObjectMap.get(rtcChannelIndexLength);

            int rtcChannelIndexSide = CuChannel.FromCuIndex(CuChannelId.SIDE, machineUnit.getIndex()).getRtcChannelIndex();
            CommandParametersTransferObject commandParametersSideTransferObject = commandParametersTransferObjectMap.get(rtcChannelIndexSide);

            // Arrow keys and autoboost fill separate parts of the same command object, reached
            // through getArrowKeys and getAutoboost. Each writer adds that object to the mass
            // writer again after filling its part.
            writeInvertArrowKeys(machineUnit, invertArrowKeysMap, commandParametersLengthTransferObject, commandParametersSideTransferObject, massWriter);
            writeAutoBoost(machineUnit, commandParametersLengthTransferObject, commandParametersSideTransferObject, massWriter);
        }

        // Sends everything queued for all installed units together.
        massWriter.doMassWrite();
    }

    /**
     * Public entry that converts a ConnectivityException from the write pass into a
     * RegisterControllerException. Any other runtime exception passes through unchanged.
     */
    public void parametrize(IProductionJobContext productionJobContext,
            IServiceExtendedControlFacade secFacade,
            IControlParameterFacade controlParameterConfiguration,
            IGlobalControlServiceFacade globalControlServiceFacade,
            CompleteMeasurementNetwork completeMeasurementNetwork,
            SensorsWithValidParameterSets sensorsWithValidParameterSets,
            ControlConfig controlConfig,
            Prevent prevent) throws RegisterControllerException {

        try {
            writeAndTransferParameters(productionJobContext,
                    secFacade,
                    controlParameterConfiguration,
                    globalControlServiceFacade,
                    completeMeasurementNetwork,
                    sensorsWithValidParameterSets,
                    controlConfig,
                    prevent);
        } catch (ConnectivityException e) {
            throw new RegisterControllerException(e);
        }

    }

    /**
     * Notifies the unparametrize listeners first and then rewrites every channel with its initial
     * state and rebuilds both maps. If the reset throws, the listeners have already been notified.
     */
    public void unparametrize() throws ConnectivityException {
        controllerParameterUnparametrizerChangeable.change(null);

        initializeParameters();
    }

    /**
     * Writes the initial state once more and then empties both maps. After this call configure and
     * parametrize find no cached command or merger objects.
     */
    public void shutdown() throws ConnectivityException {
        initializeParameters();
        commandParametersTransferObjectMap.clear();
        motorCommandMergerTransferObjectMap.clear();
    }

    /**
     * Selects the control parameter set stored for the unit's current direction and loads its raw
     * parameters. A unit that reports reverting as false counts as running forward and uses the
     * forward set. Otherwise the backward set is used. The raw set is looked up by machine unit
     * index, the algorithm ID configured for that unit, and the key of the selected set.
     */
    private IRawParameterSet determineControlParameterset(IControlParameterFacade controlParameterConfiguration,
            MachineUnit machineUnit,
            PrintUnitRegisterControlEntity printUnitRegisterControlEntity) {

        // The reverting flag is negated, so true means forward here.
        boolean forward = !machineUnit.getRevertingListenable().readAdmitNullValue();
        ControlParameterSet controlParameterSet;

        if (forward) {
            controlParameterSet = printUnitRegisterControlEntity.getControlParameterSetForwardItem().getValueListenable().readAdmitNullValue();
        } else {
            controlParameterSet = printUnitRegisterControlEntity.getControlParameterSetBackwardItem().getValueListenable().readAdmitNullValue();
        }

        if (logger.isDebugEnabled()) {
            logger.debug(machineUnit.getIndex() + " active:" + printUnitRegisterControlEntity.getIsActiveItem().getValueListenable().readAdmitNullValue()
                    + ", direction:" + forward + ", set:" + controlParameterSet);
        }

        // The algorithm ID comes from the configuration passed in, not from the
        // controlParameterFacade field, so a parametrization uses the configuration of the current
        // call.
        AlgorithmID algorithmID = controlParameterConfiguration.getControlAlgorithmID(machineUnit.getIndex());
        IRawParameterSet rawControlParameterSet = controlParameterConfiguration.getControlParameterSet(machineUnit.getIndex(),
                algorithmID,
                controlParameterSet.getKey());

        return rawControlParameterSet;
    }

    /**
     * Returns the adjustment code written into a channel's prevent configuration. Both the global
     * prevent switch and the unit's own switch must be on before the configured adjustment type is
     * considered. If either is off, the control-off constant is returned.
     */
    private short determinePreventAdjustment(
            Prevent prevent,
            Listenable<Boolean> printUnitPreventEnabledListenable) {
        short adjustment;

        if (prevent.getEnabledListenabled().readAdmitNullValue() && printUnitPreventEnabledListenable.readAdmitNullValue()) {
            Prevent.Adjustment preventAdjustment = prevent.getAdjustmentListenable().readAdmitNullValue();
            // Maps each Prevent.Adjustment to a constant read from the controller. Pilot uses the
            // static cylinder constant, and Cylinder uses the plain cylinder constant. Any enum
            // value without a case here throws IllegalArgumentException, which stops the whole
            // parametrize pass.
            switch (preventAdjustment) {
                case Spindle:
                    adjustment = preventConfigParameterConstants.getSpindleAdjustmentSystem();
                    break;
                case Pilot:
                    adjustment = preventConfigParameterConstants.getCylinderAdjustmentSystemStatic();
                    break;
                case Cylinder:
                    adjustment = preventConfigParameterConstants.getCylinderAdjustmentSystem();
                    break;
                default:
                    throw new IllegalArgumentException("Prevent.Adjustment " + preventAdjustment + " unknown.");
            }
        } else {
            adjustment = preventConfigParameterConstants.getPreventControlOff();
        }
        return adjustment;
    }

    /**
     * Fills and queues parameters for every active print unit into one MassWriter, which is
     * flushed at the end. Prevent, command and merger parameters are written for every active
     * unit. Chart recorder, channel, control, adapter and out-channel parameters, and the listener
     * notification, happen only for units flagged as controlled.
     */
    private void writeAndTransferParameters(IProductionJobContext productionJobContext,
            IServiceExtendedControlFacade secFacade,
            IControlParameterFacade controlParameterConfiguration,
            IGlobalControlServiceFacade globalControlServiceFacade,
            CompleteMeasurementNetwork completeMeasurementNetwork,
            SensorsWithValidParameterSets sensorsWithValidParameterSets,
            ControlConfig controlConfig,
            Prevent prevent) throws ConnectivityException {

        MassWriter massWriter = writeService.newMassWriter();
        // One factory instance serves every print unit in this pass.
        ChannelViewFactory channelFactory = new ChannelViewFactory();

        for (IPrintUnitFacade printUnitFacade : productionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
            if (logger.isDebugEnabled()) {
                logger.debug("parametrize print unit:" + printUnitFacade.getIndex() + ", controlled:" + printUnitFacade.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue());
            }

            // Service parameters are looked up by print unit index. The same object feeds both
            // channel views, the damping level and the control parameter writer.
            ControlServiceParameter controllerParameter = secFacade.getControlServiceParameters(printUnitFacade.getIndex());

            MachineUnit machineUnit = machineUnitToPrintUnitMapper.getMachineUnit(printUnitFacade);

            DigitalSensor digitalSensor = measurementAmplifierRepository.getDigitalSensor(machineUnit);

            // A machine unit without a digital sensor behaves as an unsupported, non-inverse
            // sensor.
            boolean supported = digitalSensor != null ? digitalSensor.isSupported() : false;
            boolean inverse = digitalSensor != null ? digitalSensor.isInverse() : false;

            // The length channel never uses the digital sensor, so its encoder parameter is fixed
            // at false and false. Only the side channel gets the sensor's supported and inverse
            // flags.
            AbsoluteEncoderParameter lengthAbsoluteEncoderParameter = new AbsoluteEncoderParameter(false, false);
            AbsoluteEncoderParameter sideAbsoluteEncoderParameter = new AbsoluteEncoderParameter(supported, inverse);

            // The length parameter set always comes from the length channel's register control
            // entity.
            IRawParameterSet controlParameterSetLength = determineControlParameterset(controlParameterConfiguration, machineUnit, printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity());
            PrintUnitChannelView channelLengthView = channelFactory.createChannelLengthView(productionJobContext,
                    controlParameterSetLength,
                    markDeviationConstants,
                    printUnitFacade,
                    controllerParameter,
                    globalControlServiceFacade);
            int rtcChannelIndexLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, printUnitFacade.getIndex()).getRtcChannelIndex();

            // With the PIV algorithm the side channel view is built from the length channel's
            // register control entity. With any other algorithm it uses the side channel's entity.
            PrintUnitRegisterControlEntity printUnitRegisterControlEntity = printUnitFacade.getControlAlgorithmID().equals(AlgorithmID.PIV)
                    ? printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity()
                    : printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity();
            IRawParameterSet controlParameterSetSide = determineControlParameterset(controlParameterConfiguration, machineUnit, printUnitRegisterControlEntity);

            PrintUnitChannelView channelSideView = channelFactory.createChannelSideView(productionJobContext,
                    controlParameterSetSide,
                    markDeviationConstants,
                    printUnitFacade,
                    controllerParameter,
                    globalControlServiceFacade);
            int rtcChannelIndexSide = CuChannel.FromCuIndex(CuChannelId.SIDE, printUnitFacade.getIndex()).getRtcChannelIndex();

            if (logger.isDebugEnabled()) {
                logger.debug(printUnitFacade.getIndex() + " set:" + controlParameterSetLength.getName());
                logger.debug(printUnitFacade.getIndex() + " set:" + controlParameterSetSide.getName());
            }

            /* configure prevent */
            short preventAdjustment = determinePreventAdjustment(prevent,
                    machineUnit.getPreventControlEnabledListenable());

            // Unboxed directly from the web guidance entity of the print unit, and written with
            // the prevent adjustment into the length channel's prevent variable.
            int webLengthToNextUnitMm = printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getCoveredWebLengthMmItem().getValueListenable().readAdmitNullValue();

            if (logger.isDebugEnabled()) {
                logger.debug(
                        "channel " + rtcChannelIndexLength
                        + " -> preventAdjustment:" + preventAdjustment
                        + ", webLengthToNextUnitMm:" + webLengthToNextUnitMm
                );
            }
            // Prevent configuration is written only under the length channel index. The side
            // channel keeps whatever the last reset or write left there.
            writePreventControlParameters(rtcChannelIndexLength, preventAdjustment, webLengthToNextUnitMm, massWriter);

            /* write realtime control parameters */
            writeCommandParameters(rtcChannelIndexLength, channelLengthView, massWriter);
            writeCommandParameters(rtcChannelIndexSide, channelSideView, massWriter);
            // The merger object is filled before it is added and is also kept in a local variable,
            // because a controlled unit hands these same two objects to the realtime listener
            // further down.
            MotorCommandMergerParametersTransferObject lengthCommandMergerParameterTransferObject = motorCommandMergerTransferObjectMap.get(rtcChannelIndexLength);
            writeMotorCommandMergerTransferObject(
                    lengthCommandMergerParameterTransferObject,
                    channelLengthView);
            massWriter.addToMassWriter(lengthCommandMergerParameterTransferObject);

            MotorCommandMergerParametersTransferObject sideCommandMergerParameterTransferObject = motorCommandMergerTransferObjectMap.get(rtcChannelIndexSide);
            writeMotorCommandMergerTransferObject(
                    sideCommandMergerParameterTransferObject,
                    channelSideView);
            massWriter.addToMassWriter(sideCommandMergerParameterTransferObject);

            /* parametrize control unit and channels only for controlled print units*/
            if (printUnitFacade.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue()) {
                // The first value is always the no-filter constant, and the second is the damping
                // level from the service parameters, cast to short. Only getFilteredValue is
                // written here, while the whole values object goes to the listener.
                ChartRecorderFilterValues chartRecorderFilterValues = new ChartRecorderFilterValues(CHRAT_RECORDER_NO_FILTER_VALUE, (short) controllerParameter.getControlRecorderDampingLevel());
                // The chart recorder variable is indexed by print unit index plus one, so print
                // unit 0 writes element 1. The reset in initializeParameters uses the same offset
                // on machine unit indices.
                ChartRecorderFilterTransferObject chartRecorderFilterTransferObject = writeService.newWriteVariable(
                        ChartRecorderFilterTransferObject.class,
                        CHART_RECORDER_FILTER_PARAMETERS_VAR_NAME,
                        new int[]{printUnitFacade.getIndex() + 1});
                writeChartRecorderFilter(chartRecorderFilterTransferObject, chartRecorderFilterValues.getFilteredValue(), massWriter);

                // The format size is the model element instance stored under this print unit as
                // key in the job context.
                FormatSizeMetricUnits formatSize = productionJobContext
                        .getModelElementAccess()
                        .getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
                        .getInstanceByKey(printUnitFacade)
                        .getValue();

                SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork.getSupplyBySensorsPerMachineComponent(printUnitFacade);

                SensorConfiguration.AbsoluteEncoderType type = supplyBySensors.getMasterSensor().getConfiguration().getAbsoluteEncoderType();

                // Set-position-X support depends only on the master sensor's encoder type: it is
                // true for the K5868 and linear absolute encoder types and false otherwise. Only
                // the side channel receives this flag, and the length channel always gets false.
                boolean isSetPositionXEnabled = (type instanceof SensorConfiguration.K5868AbsoluteEncoder)
                        || (type instanceof SensorConfiguration.LinearAbsoluteEncoder);

                CylinderParameter cylinderParameter;
                // For cylinder-cylinder measurement the parameter carries the reference sensor's
                // PLC index, the format size in micrometres, and the number of whole formats
                // between the fix colour print unit and this one.
                if (printUnitFacade.isCylinderCylinderMeasurement()) {
                    // When no reference sensor is assigned, PLC index 0 is written.
                    short sensorReferenceUnitPlcIndex = (supplyBySensors.getReferenceSensorForCylinderCylinderMeasurement() == null)
                            ? 0 : supplyBySensors.getReferenceSensorForCylinderCylinderMeasurement().getPlcIndex();

                    IPrintUnitFacade fixColorPrintUnitFacade = productionJobContext.getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
                    int webDistance = productionJobContext.getPrintUnitContainerFacade().getCoveredWebLengthMm(fixColorPrintUnitFacade, printUnitFacade);
                    // Integer division truncates. For example, a covered web length of 2500 mm
                    // with a 600 mm format gives 4. A format size of 0 mm yields 0 instead of
                    // dividing by zero.
                    cylinderParameter =
                            new CylinderParameter(true,
                                    sensorReferenceUnitPlcIndex,
                                    formatSize.getSizeMicrometers(),
                                    formatSize.getSizeMillimeters() == 0 ? 0 : (int) (webDistance / formatSize.getSizeMillimeters()));
                } else {
                    // Without cylinder-cylinder measurement the flag is false and all numbers are
                    // zero.
                    cylinderParameter =
                            new CylinderParameter(false, (short) 0, 0, 0);
                }

                // A new control variable is created here, rather than inside
                // writeChannelParameters, so that the caller keeps a reference to it for the
                // ControlRealtimeParameter built below.
                RegisterControlParametersTransferObject lengthControlParametersTransferObject =
                        writeService.newWriteVariable(
                                RegisterControlParametersTransferObject.class,
                                CONTROL_PARAMETERS_VAR_NAME,
                                new int[]{rtcChannelIndexLength});
                // The length channel is written with event support EVENTS. Event thresholds and
                // processing only take effect there, while the side channel below passes NOTHING.
                writeChannelParameters(
                        rtcChannelIndexLength,
                        lengthControlParametersTransferObject,
                        EventProcessingParameterFactory.EventSupport.EVENTS,
                        channelLengthView,
                        productionJobContext,
                        massWriter,
                        printUnitFacade,
                        controllerParameter,
                        supplyBySensors, sensorsWithValidParameterSets,
                        formatSize,
                        cylinderParameter,
                        controlConfig,
                        false,
                        supplyBySensors.getMasterSensor().getConfiguration().getAbsoluteEncoderType(),
                        lengthAbsoluteEncoderParameter);

                RegisterControlParametersTransferObject sideControlParametersTransferObject =
                        writeService.newWriteVariable(
                                RegisterControlParametersTransferObject.class,
                                CONTROL_PARAMETERS_VAR_NAME,
                                new int[]{rtcChannelIndexSide});
                writeChannelParameters(
                        rtcChannelIndexSide,
                        sideControlParametersTransferObject,
                        EventProcessingParameterFactory.EventSupport.NOTHING,
                        channelSideView,
                        productionJobContext,
                        massWriter,
                        printUnitFacade,
                        controllerParameter,
                        supplyBySensors, sensorsWithValidParameterSets,
                        formatSize,
                        cylinderParameter,
                        controlConfig,
                        isSetPositionXEnabled,
                        supplyBySensors.getMasterSensor().getConfiguration().getAbsoluteEncoderType(),
                        sideAbsoluteEncoderParameter);

                // Bundles references to the objects just filled for both channels, together with
                // the chart recorder objects, so that listeners receive exactly what was queued
                // for this print unit.
                ControlRealtimeParameter parametrizeProperties = new ControlRealtimeParameter(printUnitFacade,
                        chartRecorderFilterValues,
                        chartRecorderFilterTransferObject,
                        lengthControlParametersTransferObject,
                        sideControlParametersTransferObject,
                        lengthCommandMergerParameterTransferObject,
                        sideCommandMergerParameterTransferObject);

                // Listeners are notified before doMassWrite, so they run while the values are only
                // queued in the mass writer.
                controllerParameterParametrizeChangeable.change(parametrizeProperties);

                if (logger.isDebugEnabled()) {
                    logger.debug("parametrized channel:" + rtcChannelIndexLength
                            + ", active:" + channelLengthView.isChannelActive()
                            + "; channel:" + rtcChannelIndexSide
                            + ", active:" + channelSideView.isChannelActive());
                }
            }
        }

        // release from mass writing
        massWriter.doMassWrite();
    }

    /**
     * Creates the channel, adapter and out-channel variables for one channel index, fills them
     * together with the control variable supplied by the caller, and adds all four to the mass
     * writer. The objects created here are not stored in the maps.
     */
    private void writeChannelParameters(
            int rtcChannelIndex,
            RegisterControlParametersTransferObject controlParametersTransferObject,
            EventProcessingParameterFactory.EventSupport eventSupport,
            PrintUnitChannelView channelView,
            IProductionJobContext productionJobContext,
            MassWriter mw,
            IPrintUnitFacade printUnitFacade,
            ControlServiceParameter controllerParameter,
            SupplyBySensorsPerMachineComponent supplyBySensors,
            SensorsWithValidParameterSets sensorsWithValidParameterSets,
            FormatSizeMetricUnits formatSize,
            CylinderParameter cylinderParameter,
            ControlConfig controlConfig,
            boolean isSetPositionXEnabled,
            SensorConfiguration.AbsoluteEncoderType absoluteEncoderType,
            AbsoluteEncoderParameter absoluteEncoderParameter) {
        ChannelParametersTransferObject channelParametersTransferObject =
                writeService.newWriteVariable(
                        ChannelParametersTransferObject.class,
                        CHANNEL_PARAMETERS_VAR_NAME,
                        new int[]{rtcChannelIndex});
        // Event definitions are built from the channel view and event constants before being
        // passed to the channel writer, so the chosen event support decides how every event is
        // processed on this channel.
        writeChannelParametersTransferObject(
                channelParametersTransferObject,
                productionJobContext.getJobMachineProperties(),
                printUnitFacade,
                productionJobContext.getPrintUnitContainerFacade(),
                eventSupport,
                channelView,
                formatSize,
                controlConfig);
        mw.addToMassWriter(channelParametersTransferObject);

        // Filled with the algorithm constants read at construction and the service parameters of
        // the print unit.
        writeRegisterControlTransferObject(
                controlParametersTransferObject,
                productionJobContext.getJobMachineProperties(),
                channelView,
                controllerParameter);
        mw.addToMassWriter(controlParametersTransferObject);

        // The adapter writer gets the cylinder parameter, encoder type and set-position-X flag
        // that the caller chose for this channel. Despite the Length suffix, this object belongs
        // to whichever channel rtcChannelIndex names.
        AdapterSensorToRtcParametersTransferObject adapterSensorToRtcParametersTransferObjectLength =
                writeService.newWriteVariable(
                        AdapterSensorToRtcParametersTransferObject.class,
                        ADAPTER_SENSOR_TO_RTC,
                        new int[]{rtcChannelIndex});
        AdapterSensorToRtcParametersWriter.writeTransferObject(
                adapterSensorToRtcParametersTransferObjectLength,
                channelView,
                measurandLookupIndexConstants,
                sensorsWithValidParameterSets,
                supplyBySensors,
                productionJobContext,
                printUnitFacade,
                cylinderParameter,
                isSetPositionXEnabled,
                absoluteEncoderType,
                absoluteEncoderParameter);
        mw.addToMassWriter(adapterSensorToRtcParametersTransferObjectLength);

        OutChannelParametersTransferObject outChannelParametersTransferObjectLength =
                writeService.newWriteVariable(
                        OutChannelParametersTransferObject.class,
                        OUT_CHANNEL_PARAMETERS,
                        new int[]{rtcChannelIndex});
        OutChannelParametersWriter.write(outChannelParametersTransferObjectLength, channelView);
        mw.addToMassWriter(outChannelParametersTransferObjectLength);
    }

    /**
     * Creates a new prevent variable for the given channel index, fills it with the adjustment
     * code and the web length to the next unit, and queues it. The caller passes only length
     * channel indices.
     */
    private void writePreventControlParameters(int rtcChannelIndexLength, short registerAdjustmentSystemCylinderSpindle, int webLengthToNextUnitMm, MassWriter massWriter) {
        PreventConfigParametersTransferObject preventTransferObject =
                writeService.newWriteVariable(
                        PreventConfigParametersTransferObject.class,
                        PREVENT_CONFIG_PARAMETERS_VAR_NAME,
                        new int[]{rtcChannelIndexLength});

        PreventConfigParametersWriter.writeTransferObject(registerAdjustmentSystemCylinderSpindle,
                webLengthToNextUnitMm,
                preventTransferObject);
        massWriter.addToMassWriter(preventTransferObject);
    }

    /**
     * Fills the given filter variable with one damping level and queues it. The reset passes the
     * no-filter constant, and parametrize passes the filtered value.
     */
    private void writeChartRecorderFilter(ChartRecorderFilterTransferObject chartRecorderFilterTransferObject, short recorderDampingLevel, MassWriter massWriter) {
        ChartRecorderFilterParametersWriter.writeTransferObject(
                recorderDampingLevel,
                chartRecorderFilterTransferObject);
        massWriter.addToMassWriter(chartRecorderFilterTransferObject);
    }

    /**
     * Reuses the cached command object of the channel, so a channel index that
     * initializeParameters never put gives the writer a null object.
     */
    private void writeCommandParameters(int rtcChannelIndex, PrintUnitChannelView channelView, MassWriter massWriter) {
        CommandParametersTransferObject commandParametersTransferObject = commandParametersTransferObjectMap.get(rtcChannelIndex);

        CommandParametersWriter.write(channelView, commandParametersTransferObject);
        massWriter.addToMassWriter(commandParametersTransferObject);
    }

    /**
     * Writes only the arrow-key part of the command object and then queues the whole object. The
     * autoboost part filled by the other writer is sent along with it.
     */
    private void writeInvertArrowKeysChannel(CommandParametersTransferObject commandParametersTransferObject, InvertArrowKeysChannel invertArrowKeysChannel, MassWriter massWriter) {
        InvertArrowKeysWriter.writeTransferObject(invertArrowKeysChannel, commandParametersTransferObject.getArrowKeys());
        massWriter.addToMassWriter(commandParametersTransferObject);
    }

    private void writeInvertArrowKeys(MachineUnit machineUnit, Map<MachineUnit, InvertArrowKeys> invertArrowKeysMap,
            CommandParametersTransferObject commandParametersLengthTransferObject,
            CommandParametersTransferObject commandParametersSideTransferObject,
            MassWriter massWriter) {

        // The inversion settings are looked up by machine unit, and the same InvertArrowKeys
        // object supplies separate length and side settings.
        InvertArrowKeys invertArrowKeys = invertArrowKeysMap.get(machineUnit);

        writeInvertArrowKeysChannel(commandParametersLengthTransferObject, invertArrowKeys.getLengthInvertArrowKeys(), massWriter);
        writeInvertArrowKeysChannel(commandParametersSideTransferObject, invertArrowKeys.getSideInvertArrowKeys(), massWriter);
    }

    /**
     * Fills the autoboost part of the command object from a motor configuration and queues the
     * whole object.
     */
    private void writeAutoBoostChannel(CommandParametersTransferObject commandParametersTransferObject, MotorConfiguration motorConfiguration, MassWriter massWriter) {
        AutoboostWriter.writeTransferObject(motorConfiguration, commandParametersTransferObject.getAutoboost());
        massWriter.addToMassWriter(commandParametersTransferObject);
    }

    private void writeAutoBoost(MachineUnit machineUnit,
            CommandParametersTransferObject commandParametersLengthTransferObject,
            CommandParametersTransferObject commandParametersSideTransferObject,
            MassWriter massWriter) {

        // Motor configurations are fetched per channel by machine unit index, so length and side
        // can differ in autoboost settings.
        writeAutoBoostChannel(commandParametersLengthTransferObject, motorConfigurations.getMotorConfigurationLength(machineUnit.getIndex()), massWriter);
        writeAutoBoostChannel(commandParametersSideTransferObject, motorConfigurations.getMotorConfigurationSide(machineUnit.getIndex()), massWriter);
    }

    /**
     * Writes the unparametrized merger state for every machine unit, using a fresh MassWriter that
     * is flushed at the end. Both channels of each unit get a state derived from the unit's
     * configured algorithm ID through the length and side delegates. The cached merger objects
     * must already exist, so this runs only after the maps are filled.
     */
    private void initializeMergerParameters() throws ConnectivityException {
        MassWriter mw = writeService.newMassWriter();

        // Unlike the other loops, this one iterates over all machine units, not only the installed
        // ones.
        MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
        for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
            AlgorithmID algorithmID = controlParameterFacade.getControlAlgorithmID(machineUnit.getIndex());

            /* length channel */
            int rtcChannelIndexLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, machineUnit.getIndex()).getRtcChannelIndex();
            AlgorithmIDLengthDelegate algorithmDelegate = new AlgorithmIDLengthDelegate(algorithmID);
            MotorCommandMergerParametersTransferObject commandMergerParameterTransferObject = motorCommandMergerTransferObjectMap.get(rtcChannelIndexLength);
            MotorCommandMergerParameterWriter.writeTransferObjectForUnparametizedState(algorithmDelegate.getLengthAlgorithmID(),
                    commandMergerParameterTransferObject);
            mw.addToMassWriter(commandMergerParameterTransferObject);

            /* side channel */
            int rtcChannelIndexSide = CuChannel.FromCuIndex(CuChannelId.SIDE, machineUnit.getIndex()).getRtcChannelIndex();
            AlgorithmIDSideDelegate sideAlgorithmDelegate = new AlgorithmIDSideDelegate(algorithmID);
            MotorCommandMergerParametersTransferObject sideCommandMergerParameterTransferObject = motorCommandMergerTransferObjectMap.get(rtcChannelIndexSide);
            MotorCommandMergerParameterWriter.writeTransferObjectForUnparametizedState(sideAlgorithmDelegate.getSideAlgorithmID(),
                    sideCommandMergerParameterTransferObject);
            mw.addToMassWriter(sideCommandMergerParameterTransferObject);
        }

        mw.doMassWrite();
    }

    /**
     * Resets everything to the initial state in two mass writes. The first write covers the chart
     * recorder filters of installed units and a fresh set of variables for every channel. The
     * second, issued by initializeMergerParameters, covers the unparametrized merger state. The
     * maps are cleared first, so each reset replaces the cached objects with new ones.
     */
    private void initializeParameters() throws ConnectivityException {
        commandParametersTransferObjectMap.clear();
        motorCommandMergerTransferObjectMap.clear();
        MassWriter mw = writeService.newMassWriter();

        MachineUnitFilter machineUnitFilter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
        for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(machineUnitFilter)) {
            // Each installed unit's chart recorder filter is written with the no-filter constant,
            // indexed by machine unit index plus one.
            ChartRecorderFilterTransferObject chartRecorderFilterTransferObject = writeService.newWriteVariable(
                    ChartRecorderFilterTransferObject.class,
                    CHART_RECORDER_FILTER_PARAMETERS_VAR_NAME,
                    new int[]{machineUnit.getIndex() + 1});
            writeChartRecorderFilter(chartRecorderFilterTransferObject, CHRAT_RECORDER_NO_FILTER_VALUE, mw);
        }

        // For each channel from 1 to numberOfChannels, one object of every parameter kind is
        // created and queued without being filled. Only the command and merger objects are kept in
        // the maps for later reuse.
        for (int channel = 1; channel <= numberOfChannels; ++channel) {
            CommandParametersTransferObject commandParametersTransferObject =
                    writeService.newWriteVariable(
                            CommandParametersTransferObject.class,
                            EXTERNAL_COMMAND_PARAMETERS_VAR_NAME,
                            new int[]{channel});
            commandParametersTransferObjectMap.put(channel, commandParametersTransferObject);
            mw.addToMassWriter(commandParametersTransferObject);

            mw.addToMassWriter(writeService.newWriteVariable(
                    ChannelParametersTransferObject.class,
                    CHANNEL_PARAMETERS_VAR_NAME,
                    new int[]{channel}));

            mw.addToMassWriter(writeService.newWriteVariable(
                    RegisterControlParametersTransferObject.class,
                    CONTROL_PARAMETERS_VAR_NAME,
                    new int[]{channel}));

            MotorCommandMergerParametersTransferObject motorCommandMergerParametersTransferObject = writeService.newWriteVariable(
                    MotorCommandMergerParametersTransferObject.class,
                    MOTOR_COMMAND_MERGE_PARAMETERS_VAR_NAME,
                    new int[]{channel});
            // This merger object is sent first as created here and then again after
            // initializeMergerParameters fills it, because the second write follows the first
            // flush.
            motorCommandMergerTransferObjectMap.put(channel, motorCommandMergerParametersTransferObject);
            mw.addToMassWriter(motorCommandMergerParametersTransferObject);

            mw.addToMassWriter(writeService.newWriteVariable(
                    AdapterSensorToRtcParametersTransferObject.class,
                    ADAPTER_SENSOR_TO_RTC,
                    new int[]{channel}));

            mw.addToMassWriter(writeService.newWriteVariable(
                    OutChannelParametersTransferObject.class,
                    OUT_CHANNEL_PARAMETERS,
                    new int[]{channel}));

            mw.addToMassWriter(writeService.newWriteVariable(
                    PreventConfigParametersTransferObject.class,
                    PREVENT_CONFIG_PARAMETERS_VAR_NAME,
                    new int[]{channel}));
        }
        // Must complete before initializeMergerParameters, which reads the merger objects from the
        // map that this loop has just filled.
        mw.doMassWrite();
        initializeMergerParameters();
    }

    /**
     * Builds the event definitions for the channel and passes them to ChannelParametersWriter
     * together with machine, print unit, format size and control configuration data.
     */
    private void writeChannelParametersTransferObject(ChannelParametersTransferObject transferObject,
            JobMachineProperties aMachine,
            IPrintUnitFacade puFacade,
            IPrintUnitContainerFacade puContainerFacade,
            EventProcessingParameterFactory.EventSupport eventSupport,
            PrintUnitChannelView channelView,
            FormatSizeMetricUnits formatSize,
            ControlConfig controlConfig) {
        ChannelParametersWriter.writeTransferObject(createEventDefinitionsParameter(eventSupport, channelView, eventConstants, aMachine, puFacade),
                channelView,
                aMachine,
                puContainerFacade,
                puFacade,
                formatSize,
                transferObject,
                controlConfig);
    }

    /**
     * Forwards to RegisterControlParametersWriter with the algorithm constants read at
     * construction.
     */
    private void writeRegisterControlTransferObject(RegisterControlParametersTransferObject transferObject,
            JobMachineProperties machineFacade,
            PrintUnitChannelView channelView,
            ControlServiceParameter controllerParameter) {
        RegisterControlParametersWriter.writeTransferObject(algorithmConstants, machineFacade, channelView, transferObject, controllerParameter);
    }

    private void writeMotorCommandMergerTransferObject(MotorCommandMergerParametersTransferObject transferObject,
            PrintUnitChannelView channelView) {
        MotorCommandMergerParameterWriter.writeTransferObject(channelView, transferObject);
    }

    /**
     * Forwards to the factory. The first count is the number of formats for which the controller
     * is disabled, and the second is the number of formats that use control parameters. Both are
     * produced by the callers below.
     */
    private static EventProcessingParameter determineEventProcessingParameter(
            EventProcessingParameterFactory.EventSupport eventSupport,
            int disableFormats,
            int ctrlParamsFormats) {
        return EventProcessingParameterFactory.createEventProcessingParameter(eventSupport, disableFormats, ctrlParamsFormats);
    }

    /**
     * Assembles all eight event definitions of a channel. The acceleration, low-speed, splice and
     * outlier entries take their values from the channel view and the job properties. The manual
     * motor command entry and both external disable entries always use 0 and the do-not-process
     * constant.
     */
    private static EventDefinitionsParameter createEventDefinitionsParameter(
            EventProcessingParameterFactory.EventSupport eventSupport,
            PrintUnitChannelView channelView,
            EventConstants eventConstants,
            JobMachineProperties machineConfiguration,
            IPrintUnitFacade puFacade) {

        AccelerationThresholdParameter accelerationThtresholdParameter = createAccelerationThresholdParameter(eventSupport, channelView, eventConstants, machineConfiguration);
        LowSpeedThresholdParameter lowSpeedThresholdParameter = createLowSpeedThresholdParameter(eventSupport, puFacade.getLowSpeedThresholdParameters(), eventConstants);
        SpliceParameter spliceParameter = createSpliceParameter(eventSupport, channelView, machineConfiguration, eventConstants);
        // Two outlier thresholds are built, one from the channel view's regular parameters
        // (IsEvent.NO) and one from its event parameters (IsEvent.YES).
        OutlierThresholdParameter outlierThresholdParameter = createOutlierThresholdParameter(eventSupport, PrintUnitChannelView.IsEvent.NO, channelView, eventConstants);
        OutlierThresholdParameter outlierThresholdParameterEvent = createOutlierThresholdParameter(eventSupport, PrintUnitChannelView.IsEvent.YES, channelView, eventConstants);
        EventProcessingParameter eventProcessingManualMotorCommand = determineEventProcessingParameter(eventSupport, 0, eventConstants.getDoNotProcess());
        EventProcessingParameter eventProcessingExternalDisable = determineEventProcessingParameter(eventSupport, 0, eventConstants.getDoNotProcess());
        EventProcessingParameter eventProcessingExternalSignalControllerDisable = determineEventProcessingParameter(eventSupport, 0, eventConstants.getDoNotProcess());

        return new EventDefinitionsParameter(accelerationThtresholdParameter,
                lowSpeedThresholdParameter,
                spliceParameter,
                outlierThresholdParameter,
                outlierThresholdParameterEvent,
                eventProcessingManualMotorCommand,
                eventProcessingExternalDisable,
                eventProcessingExternalSignalControllerDisable);
    }

    /**
     * Builds an outlier threshold from the skip_err_lim and skip_err_del control parameters of the
     * channel view for the given event flag.
     */
    private static OutlierThresholdParameter createOutlierThresholdParameter(
            EventProcessingParameterFactory.EventSupport eventSupport,
            PrintUnitChannelView.IsEvent isEvent,
            PrintUnitChannelView channelView,
            EventConstants eventConstants) {

        // A zero limit means outliers are not handled, so the disable count becomes the
        // do-not-process constant. Any other limit uses skip_err_del as the disable count. The
        // control-parameters count is always do-not-process.
        int disableFormats = channelView.getControlAlgorithmParameter("skip_err_lim", isEvent) == 0 ? eventConstants.getDoNotProcess() : channelView.getControlAlgorithmParameter("skip_err_del", isEvent);
        int ctrlParamsFormats = eventConstants.getDoNotProcess();
        EventProcessingParameter eventProcessingParameter = determineEventProcessingParameter(eventSupport, disableFormats, ctrlParamsFormats);
        // The limit itself is stored as a 16-bit value through ConvertInt.toINT16.
        short measurandOutlier = ConvertInt.toINT16(channelView.getControlAlgorithmParameter("skip_err_lim", isEvent));
        return new OutlierThresholdParameter(eventProcessingParameter, measurandOutlier);
    }

    /**
     * Builds the splice event definition from the splice_dis and splice_cntl control parameters
     * and the job's isRollenwechselAutomatik flag.
     */
    private static SpliceParameter createSpliceParameter(
            EventProcessingParameterFactory.EventSupport eventSupport,
            PrintUnitChannelView channelView,
            JobMachineProperties machineConfiguration,
            EventConstants eventConstants) {

        int disableControllerFormats = channelView.getControlAlgorithmParameter("splice_dis");
        int useEventParametersFormats = channelView.getControlAlgorithmParameter("splice_cntl");
        int effectiveUseEventParametersFormats;

        // Combines the two counts the same way as for acceleration. If disabling is
        // do-not-process, splice_cntl is used as is. If splice_cntl is do-not-process, the result
        // stays do-not-process. Otherwise the counts are added, so 3 and 5 give 8.
        if (disableControllerFormats == eventConstants.getDoNotProcess()) {
            effectiveUseEventParametersFormats = useEventParametersFormats;
        } else if (useEventParametersFormats == eventConstants.getDoNotProcess()) {
            effectiveUseEventParametersFormats = eventConstants.getDoNotProcess();
        } else {
            effectiveUseEventParametersFormats = disableControllerFormats + useEventParametersFormats;
        }

        EventProcessingParameter eventProcessingParameter = determineEventProcessingParameter(eventSupport, disableControllerFormats, effectiveUseEventParametersFormats);
        boolean spliceAutomatic = machineConfiguration.isRollenwechselAutomatik();

        return new SpliceParameter(eventProcessingParameter, spliceAutomatic);
    }

    /**
     * The low-speed event always uses 0 and the do-not-process constant for processing. Its
     * threshold and hysteresis come from the print unit's low-speed parameters.
     */
    private static LowSpeedThresholdParameter createLowSpeedThresholdParameter(
            EventProcessingParameterFactory.EventSupport eventSupport,
            LowSpeedThresholdParameters lowSpeedThresholdParameters,
            EventConstants eventConstants) {

        return new LowSpeedThresholdParameter(
                determineEventProcessingParameter(eventSupport, 0, eventConstants.getDoNotProcess()),
                lowSpeedThresholdParameters.getThresholdMmPerSec(),
                lowSpeedThresholdParameters.getHysteresisMmPerSec());
    }

    /**
     * Builds one acceleration parameter for the positive ramp and one for the negative ramp, and
     * pairs them.
     */
    private static AccelerationThresholdParameter createAccelerationThresholdParameter(
            EventProcessingParameterFactory.EventSupport eventSupport,
            PrintUnitChannelView channelView,
            EventConstants eventConstants,
            JobMachineProperties machineConfiguration) {
        AccelerationParameter accelerationPositiveRamp = createAccelerationParameter(eventSupport, Acceleration.POS, channelView, eventConstants, machineConfiguration);
        AccelerationParameter accelerationNegativeRamp = createAccelerationParameter(eventSupport, Acceleration.NEG, channelView, eventConstants, machineConfiguration);
        return new AccelerationThresholdParameter(accelerationPositiveRamp, accelerationNegativeRamp);
    }

    /**
     * Reads the ramp's control parameters, named with the accel_pos_ or accel_neg_ prefix, and
     * derives the event processing, acceleration limit and upper speed limit. Automatic mode comes
     * from the job's isBeschleunigungsAutomatik flag.
     */
    private static AccelerationParameter createAccelerationParameter(
            EventProcessingParameterFactory.EventSupport eventSupport,
            Acceleration acceleration,
            PrintUnitChannelView channelView,
            EventConstants eventConstants,
            JobMachineProperties machineConfiguration) {

        int disableControllerFormats = channelView.getControlAlgorithmParameter(getParameterName("disable_controller", acceleration));
        int useEventParametersFormats = channelView.getControlAlgorithmParameter(getParameterName("use_event_parameters", acceleration));
        int effectiveUseEventParametersFormats;

        // If disable_controller is do-not-process, use_event_parameters is taken unchanged. If
        // use_event_parameters is do-not-process, the result stays do-not-process. Otherwise both
        // counts are summed, so 2 and 4 give 6.
        if (disableControllerFormats == eventConstants.getDoNotProcess()) {
            effectiveUseEventParametersFormats = useEventParametersFormats;
        } else if (useEventParametersFormats == eventConstants.getDoNotProcess()) {
            effectiveUseEventParametersFormats = eventConstants.getDoNotProcess();
        } else {
            effectiveUseEventParametersFormats = disableControllerFormats + useEventParametersFormats;
        }

        EventProcessingParameter eventProcessingParameter = determineEventProcessingParameter(eventSupport, disableControllerFormats, effectiveUseEventParametersFormats);
        int minimumDeltaSpeed = channelView.getControlAlgorithmParameter(getParameterName("minimum_delta_speed", acceleration));
        int minimumDeltaTime = channelView.getControlAlgorithmParameter(getParameterName("minimum_delta_time", acceleration));
        // Integer arithmetic: 1000 times the minimum delta speed divided by 60 times the minimum
        // delta time, made positive with Math.abs, then narrowed to 16 bits. For example, a speed
        // of 30 and a time of 2 give 30000 / 120 = 250.
        short minimumAcceleration = ConvertInt.toINT16(Math.abs(1000 * minimumDeltaSpeed / (minimumDeltaTime * 60)));
        // The positive ramp keeps the positive limit, and the negative ramp gets it negated, so
        // 250 becomes -250.
        short accelLimit = (acceleration == Acceleration.POS ? minimumAcceleration : (short) -minimumAcceleration);

        // The upper speed parameter is multiplied by 1000 and divided by 60 with integer
        // truncation, then narrowed to 16 bits. For example, 300 becomes 5000.
        short speedUpperLimit = ConvertInt.toINT16((channelView.getControlAlgorithmParameter(getParameterName("speed_upper_limit", acceleration))) * 1000 / 60);
        boolean accelAutomatic = machineConfiguration.isBeschleunigungsAutomatik();
        return new AccelerationParameter(eventProcessingParameter, accelLimit, speedUpperLimit, accelAutomatic);
    }

    /**
     * Prefixes a parameter specifier with the ramp direction. For example, disable_controller with
     * POS gives accel_pos_disable_controller. Every value other than POS, including NEG, gets the
     * accel_neg_ prefix.
     */
    private static String getParameterName(String parameterSpecifier, Acceleration acceleration) {
        StringBuffer buf = new StringBuffer();

        if (acceleration == Acceleration.POS) {
            buf.append("accel_pos_");
        } else {
            buf.append("accel_neg_");
        }

        buf.append(parameterSpecifier);
        return buf.toString();
    }
}
