/*
 * Bundles one sensor's parameter delegate, command set, feedback, control status and AME state
 * machine behind a single object. The constructor only stores these collaborators. init() then
 * wires them together, mostly by subscribing feedback adapters, command listeners and the state
 * machine to listenables exposed by the status repository. dispose() removes the init()
 * subscriptions and disposes several of the components, so the two calls must come in pairs.
 * parametrize() derives a format range and an enable flag and pushes settings to the parameter
 * delegate first, then the commands, then the feedback. The gate-following master is set after
 * construction and may stay null.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorCommands;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorFeedback;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.register.business.proxy.impl.sensor.commands.AbstractModeCommand;
import de.melvelor.register.business.proxy.impl.sensor.commands.CamIlluminationCommands;
import de.melvelor.register.business.proxy.impl.sensor.commands.SensorCommandsImpl;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorStatusTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusCalibration;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusIdle;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusRepository;
import de.melvelor.register.business.proxy.impl.sensor.feedback.FibreOpticImpl;
import de.melvelor.register.business.proxy.impl.sensor.feedback.SensorFeedbackImpl;
import de.melvelor.register.business.proxy.impl.sensor.params.SensorParameterDelegate;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.impl.AmeStateMachineImpl;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.job.jobcontext.JobContextSensor;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;

import java.util.Set;

/**
 * Provides a facade to the group of sensor-functions, especially to supply a parametrize() -function to the whole bundled logic.
 */

public class SensorDelegateImpl implements SensorDelegate, JobContextSensor {

    /**
     * Configuration index of the sensor; SensorPlugin uses it as the repository key.
     */
    private final int sensorIndex;
    /**
     * PLC-side index; SensorPlugin passes sensorIndex + 1, so configuration index 0 becomes PLC
     * index 1.
     */
    private final short sensorPlcIndex;
    private final int mountedAtPrintUnitIndex;
    private final Variant variant;
    private final Set<SensorMeasuringMethod> validMeasuringMethods;
    private final boolean isEnabledSuppliesSeveralUnitsWithData;
    private final SensorDelegate.SensorIdentification sensorIdentification;
    /**
     * The only mutable field: null until setMasterSensorForGateFollowing() is called, and
     * SensorPlugin never sets it when the configured master is -1 or the sensor itself.
     */
    private SensorDelegate masterSensorForGateFollowing;
    private final SensorConfiguration sensorConfiguration;
    private final SensorParameterDelegate parameterDelegate;
    /**
     * Source of raw status transfer objects; init() subscribes the status repository's
     * sensor-status sink to it, and dispose() unsubscribes it.
     */
    private final Listenable<SensorStatusTransferObject> sensorStatusListenable;
    private final SensorCommandsImpl sensorCommands;
    private final SensorFeedbackImpl sensorFeedbackImpl;
    private final SensorControlStatusImpl sensorControlStatus;
    private final AmeStateMachineImpl ameStateMachine;
    /**
     * Stream of incremental-encoder differences, forwarded to the feedback's adapter in init().
     */
    private final Listenable<IncEncDifferenceTransferObject> incEncDifferenceListenable;
    private final DiagnosticsEthercat diagnosticsEthercat;
    /**
     * Built once in the constructor so that toString() and debug logging do not rebuild it on
     * every call.
     */
    private final String stringRepresentation;



    /**
     * This constructor is for package-private use only.
     *
     * <p>Do not use the SensorDelegateImpl-constructor.</p>
     *
     * @see de.melvelor.register.business.proxy.impl.sensor.Factory
     */
    SensorDelegateImpl(int sensorIndex,
            short sensorPlcIndex,
            int mountedAtPrintUnitIndex,
            SensorDelegate.SensorIdentification sensorIdentification,
            SensorConfiguration sensorConfiguration,
            Variant variant,
            Set<SensorMeasuringMethod> validMeasuringMethods,
            boolean isEnabledSuppliesSeveralUnitsWithData,
            SensorParameterDelegate sensorParameterDelegate,
            SensorControlStatusImpl sensorControlStatus,
            AmeStateMachineImpl ameStateMachine,
            Listenable<IncEncDifferenceTransferObject> incEncDifferenceListenable,
            DiagnosticsEthercat diagnosticsEthercat,
            Listenable<SensorStatusTransferObject> sensorStatusListenable,
            SensorFeedbackImpl sensorFeedbackImpl,
            SensorCommandsImpl sensorCommands
            ) {
        this.sensorIndex = sensorIndex;
        this.sensorPlcIndex = sensorPlcIndex;
        this.variant = variant;
        this.validMeasuringMethods = validMeasuringMethods;
        this.isEnabledSuppliesSeveralUnitsWithData = isEnabledSuppliesSeveralUnitsWithData;
        this.sensorIdentification = sensorIdentification;
        this.mountedAtPrintUnitIndex = mountedAtPrintUnitIndex;
        this.sensorConfiguration = sensorConfiguration;
        // Calls variant.getSensorVariant() and sensorIdentification.getIdentification() during
        // construction, so both arguments must be non-null or construction throws a
        // NullPointerException.
        this.stringRepresentation = "[SensorDelegateImpl(sensorIndex=" + sensorIndex + ", variant=" + variant.getSensorVariant()
            + ", mountedAtPrintUnitIndex=" + mountedAtPrintUnitIndex + ", sensorIdentification:" + sensorIdentification.getIdentification() + " )]";
        this.parameterDelegate = sensorParameterDelegate;
        this.sensorControlStatus = sensorControlStatus;
        this.ameStateMachine = ameStateMachine;
        this.incEncDifferenceListenable = incEncDifferenceListenable;
        this.diagnosticsEthercat = diagnosticsEthercat;
        this.sensorStatusListenable = sensorStatusListenable;
        this.sensorFeedbackImpl = sensorFeedbackImpl;
        this.sensorCommands = sensorCommands;
    }


    /**
     * This method is for package-private use only.
     */
    void init() {
        // The sensor-status sink is attached before the repository's init() runs; every later
        // subscription hangs off listenables that this same repository exposes.
        StatusRepository statusRepository = sensorControlStatus.getStatusRepository();
        sensorStatusListenable.addListener(statusRepository.getSensorStatus());
        statusRepository.init();
        // All consumers of operational status subscribe here: the center-gate command, seven
        // feedback adapters and the AME state machine.
        Listenable<StatusOperational> statusOpListenable = sensorControlStatus.getStatusRepository().getStatusOperational().getListenable();
        statusOpListenable.addListener(sensorCommands.getCenterGateImpl().getStatusOperationalListener());
        statusOpListenable.addListener(sensorFeedbackImpl.getGateTrackingStateAdapter());
        statusOpListenable.addListener(sensorFeedbackImpl.getMeasureStateAdapter());
        statusOpListenable.addListener(sensorFeedbackImpl.getAmeStateAdapter());
        statusOpListenable.addListener(sensorFeedbackImpl.getGateInfoStatusListener());
        statusOpListenable.addListener(sensorFeedbackImpl.getZeroPositionDoneListener());
        statusOpListenable.addListener(sensorFeedbackImpl.getIlluminationStatusListener());
        statusOpListenable.addListener(sensorFeedbackImpl.getBrightnessAutomaticStateAdapter());
        statusOpListenable.addListener(ameStateMachine.getStatusOperationalListener());
        // Encoder differences bypass the status repository and go straight into the feedback.
        incEncDifferenceListenable.addListener(sensorFeedbackImpl.getIncEncDifferenceAdapter());
        Listenable<StatusCalibration> statusCalListenable = sensorControlStatus.getStatusRepository().getStatusCalibration().getListenable();
        // One calibrate adapter is subscribed per fibre-optic entry, so the number of calibration
        // listeners follows the size of the feedback's fibre list; the feedback's own calibration
        // adapter is subscribed after them.
        for (FibreOpticImpl fibreOpticImpl : sensorFeedbackImpl.getFibreOpticImplList()) {
            statusCalListenable.addListener(fibreOpticImpl.getCalibrateStateAdapter());
        }
        statusCalListenable.addListener(sensorFeedbackImpl.getCalibrationStateAdapter());
        Listenable<StatusIdle> statusIdleListenable = sensorControlStatus.getStatusRepository().getStatusIdle().getListenable();
        // The parametrized-state adapter learns about idle status through its own listener object
        // rather than being subscribed itself.
        statusIdleListenable.addListener(sensorFeedbackImpl.getParametrizedStateAdapter().getStatusIdleListener());
        // The reset-transition adapter reacts to two sources: the feedback's own measure state and
        // EtherCAT slave-change diagnostics.
        sensorFeedbackImpl.getMeasureStateListenable().addListener(sensorFeedbackImpl.getResetTransitionAdapter().getMeasureStateListener());
        diagnosticsEthercat.getDiagnosticSlaveChangedListenable().addListener(sensorFeedbackImpl.getResetTransitionAdapter().getDiagnosticSlaveChangedListener());

        // These links run from feedback to commands: brightness values reported for each flash
        // feed the illumination commands, and reported gate info feeds the gate-definition
        // commands.
        CamIlluminationCommands camIlluminationCommands = sensorCommands.getSetCamIlluminationsImpl().getCamIlluminationCommands();
        sensorFeedbackImpl.getBrightnessFlashOneListenable().addListener(camIlluminationCommands.getBrightnessFlashOneListener());
        sensorFeedbackImpl.getBrightnessFlashTwoListenable().addListener(camIlluminationCommands.getBrightnessFlashTwoListener());
        sensorFeedbackImpl.getGateInfoStatusListener().getSensorGateInfoListenable().addListener(sensorCommands.getSetGateDefinitionsImpl().getGateDefinitionCommands().getSensorGateInfoListener());

        Listenable<Mode> modeListenable = sensorControlStatus.getStatusRepository().getCurrentModeListenable();
        // Each mode command is itself a listener on the current mode, so all of them see every
        // mode change.
        for (AbstractModeCommand modeCommand : sensorCommands.getModeCommandList()) {
            modeListenable.addListener(modeCommand);
        }
    }


    /**
     * This method is for package-private use only.
     */
    void setMasterSensorForGateFollowing(SensorDelegate masterSensorForGateFollowing) {
        // Called by SensorPlugin.start() once all sensors exist, because the master may be created
        // after this sensor.
        this.masterSensorForGateFollowing = masterSensorForGateFollowing;
    }


    /**
     * This method is for package-private use only.
     */
    void dispose() {
        // Remove the listeners registered in init().
        sensorFeedbackImpl.getGateInfoStatusListener().getSensorGateInfoListenable().removeListener(sensorCommands.getSetGateDefinitionsImpl().getGateDefinitionCommands().getSensorGateInfoListener());
        // removeListener receives whatever the getters return now, so only listeners that init()
        // attached are detached if those getters keep returning the same instances.
        CamIlluminationCommands camIlluminationCommands = sensorCommands.getSetCamIlluminationsImpl().getCamIlluminationCommands();
        sensorFeedbackImpl.getBrightnessFlashOneListenable().removeListener(camIlluminationCommands.getBrightnessFlashOneListener());
        sensorFeedbackImpl.getBrightnessFlashTwoListenable().removeListener(camIlluminationCommands.getBrightnessFlashTwoListener());

        // Removal runs roughly in reverse order of init(), from the command-side links back to the
        // operational-status subscribers.
        Listenable<Mode> modeListenable = sensorControlStatus.getStatusRepository().getCurrentModeListenable();
        for (AbstractModeCommand modeCommand : sensorCommands.getModeCommandList()) {
            modeListenable.removeListener(modeCommand);
        }
        Listenable<StatusIdle> statusIdleListenable = sensorControlStatus.getStatusRepository().getStatusIdle().getListenable();
        statusIdleListenable.removeListener(sensorFeedbackImpl.getParametrizedStateAdapter().getStatusIdleListener());
        diagnosticsEthercat.getDiagnosticSlaveChangedListenable().removeListener(sensorFeedbackImpl.getResetTransitionAdapter().getDiagnosticSlaveChangedListener());
        sensorFeedbackImpl.getMeasureStateListenable().removeListener(sensorFeedbackImpl.getResetTransitionAdapter().getMeasureStateListener());
        Listenable<StatusCalibration> statusCalListenable = sensorControlStatus.getStatusRepository().getStatusCalibration().getListenable();
        statusCalListenable.removeListener(sensorFeedbackImpl.getCalibrationStateAdapter());
        // Mirrors the per-fibre subscription loop in init(); the fibre list must not change
        // between the two calls, or some calibrate adapters stay attached.
        for (FibreOpticImpl fibreOpticImpl : sensorFeedbackImpl.getFibreOpticImplList()) {
            statusCalListenable.removeListener(fibreOpticImpl.getCalibrateStateAdapter());
        }
        incEncDifferenceListenable.removeListener(sensorFeedbackImpl.getIncEncDifferenceAdapter());
        Listenable<StatusOperational> statusOpListenable = sensorControlStatus.getStatusRepository().getStatusOperational().getListenable();
        statusOpListenable.removeListener(sensorFeedbackImpl.getBrightnessAutomaticStateAdapter());
        statusOpListenable.removeListener(sensorFeedbackImpl.getIlluminationStatusListener());
        statusOpListenable.removeListener(sensorFeedbackImpl.getZeroPositionDoneListener());
        statusOpListenable.removeListener(sensorFeedbackImpl.getGateInfoStatusListener());
        statusOpListenable.removeListener(sensorFeedbackImpl.getGateTrackingStateAdapter());
        statusOpListenable.removeListener(sensorFeedbackImpl.getAmeStateAdapter());
        statusOpListenable.removeListener(sensorFeedbackImpl.getMeasureStateAdapter());
        statusOpListenable.removeListener(sensorCommands.getCenterGateImpl().getStatusOperationalListener());
        statusOpListenable.removeListener(ameStateMachine.getStatusOperationalListener());
        // After unsubscribing, the gate-info listener and the speed adapter are disposed; the
        // speed adapter is not subscribed in init() but is still disposed here.
        sensorFeedbackImpl.getGateInfoStatusListener().dispose();
        sensorFeedbackImpl.getSpeedAdapter().dispose();
        // The repository's sensor-status sink is detached and the repository disposed last, after
        // every listener on its listenables has been removed.
        sensorStatusListenable.removeListener(sensorControlStatus.getStatusRepository().getSensorStatus());
        sensorControlStatus.getStatusRepository().dispose();
    }


    @Override
    public int getIndex() {
        return this.sensorIndex;
    }


    @Override
    public short getPlcIndex() {
        return sensorPlcIndex;
    }


    @Override
    public Variant getVariant() {
        return variant;
    }


    @Override
    public SensorDelegate getMasterSensorForGateFollowing() {
        return masterSensorForGateFollowing;
    }


    /**
     * Returns the same Set instance passed to the constructor, so callers see, and can affect, the
     * stored set.
     */
    public Set<SensorMeasuringMethod> getValidMeasuringMethods() {
        return validMeasuringMethods;
    }


    public boolean isEnabledSupplySeveralUnitsWithData() {
        return isEnabledSuppliesSeveralUnitsWithData;
    }


    /**
     * Delegates the check to the variant, so the answer depends only on the sensor variant.
     */
    public boolean canMeasureMarkFieldType(MarkFieldType markFieldType) {
        return getVariant().canMeasureMarkFieldType(markFieldType);
    }

    @Override
    public SensorDelegate.SensorIdentification getSensorIdentification() {
        return sensorIdentification;
    }

    @Override
    public int getMountedAtPrintUnitIndex() {
        return mountedAtPrintUnitIndex;
    }

    @Override
    public SensorConfiguration.MaxNumberOfMeasurableMarks getMaxNumberOfMeasurableMarks() {
        // Read through from the sensor configuration on every call.
        return sensorConfiguration.getMaxNumberOfMeasurableMarks();
    }


    public void parametrize(IPartialMarkFieldFacade partialMarkFieldFacade,
            MarkSetPositions markSetPositions,
            SensorMeasuringMethod measuringMethod,
            MarkCenterGate markCenterGate,
            FormatSettings formatSettings,
            Gear gear,
            ScaleValues scaleValues,
            MountedRotation mountedRotation,
            CylinderPosSettings cylinderPosSettings,
            IncrementalEncoderSettings incrementalEncoderSettings,
            Trigger trigger,
            AutomaticGateTracking automaticGateTracking) throws SensorException {
        // The range runs from 0 to the format length in millimetres; a format size of 650000 µm
        // gives [0.0, 650.0], and the literal 1000. keeps the division in floating point.
        DoubleRange formatRangeMm = new DoubleRange(0.0, formatSettings.getFormatSizeYMicrometer() / 1000.);
        // The sensor counts as enabled only when at least one mark set position is given; an empty
        // list disables it.
        boolean isEnabled = markSetPositions.getMarkSetPositions().size() > 0;
        // Receives every setting plus this sensor's configuration, except automaticGateTracking,
        // which only the commands get; if this call throws SensorException, the commands and
        // feedback below are not re-parametrized.
        parameterDelegate.parametrize(partialMarkFieldFacade,
                                      markSetPositions,
                                      measuringMethod,
                                      markCenterGate,
                                      formatSettings,
                                      gear,
                                      scaleValues,
                                      mountedRotation,
                                      cylinderPosSettings,
                                      sensorConfiguration,
                                      incrementalEncoderSettings,
                                      trigger);
        // True only for the WEB_CYLINDER method together with a TR_CE65M absolute encoder; for
        // example, WEB_CYLINDER with any other encoder type gives false. measuringMethod must be
        // non-null here because equals() is called on it.
        boolean areZeroToPosXCommandsSupported = measuringMethod.equals(SensorMeasuringMethod.WEB_CYLINDER) && sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.TR_CE65M;

        // Commands are configured after the parameter delegate and before the feedback, with the
        // derived enable flag, the format range and the zero-to-position support flag.
        sensorCommands.parametrize(isEnabled, formatRangeMm, automaticGateTracking, areZeroToPosXCommandsSupported, measuringMethod);
        sensorFeedbackImpl.parametrize();
    }


    @Override
    public SensorConfiguration getConfiguration() {
        return sensorConfiguration;
    }


    @Override
    public SensorCommands getCommands() {
        return sensorCommands;
    }


    @Override
    public SensorFeedback getFeedback() {
        return sensorFeedbackImpl;
    }


    @Override
    public String toString() {
        // Returns the text cached at construction.
        return stringRepresentation;
    }

}
