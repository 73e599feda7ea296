/*
 * Reads machine-wide settings from the global parameter set of the configuration facade and
 * publishes them as listenable properties, next to fixed sub-objects for web detection, insetter,
 * prevent, control config and machine units. setConfiguration stores the facade, product instance
 * and central delegate, runs initialize, then subscribes restoredListener, so each restore of the
 * central configuration reruns initialize and pushes fresh values into the same property managers
 * and sub-objects. storeParameters writes the global set back through the delegate and stores it.
 * shutdown detaches the restore listener and shuts down the units manager. setConfiguration must
 * run before storeParameters, which dereferences the facade and delegate.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.machine.api.FormatSizeCustomUnits;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.insetter.Insetter;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.api.webdetection.WebDetection;
import de.melvelor.register.machine.impl.control.ControlConfigImpl;
import de.melvelor.register.machine.impl.insetter.InsetterImpl;
import de.melvelor.register.machine.impl.prevent.PreventImpl;
import de.melvelor.register.machine.impl.units.MachineUnitsManager;
import de.melvelor.register.machine.impl.webdetection.WebDetectionImpl;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import org.apache.log4j.Logger;

/**
 * Machine settings read from the global configuration and exposed as listenables. Most getters
 * return null until setConfiguration has run.
 */
class MachineImpl implements Machine {

    /**
     * Used only to record a failed store before the failure is rethrown.
     */
    private static final Logger log = Logger
            .getLogger(MachineImpl.class);

    /**
     * These three stay null until setConfiguration, so initialize and storeParameters must not run
     * before it.
     */
    private IConfigurationFacade configurationFacade;
    private ProductInstance productInstance;
    private IParameterDataDelegate centralConfigDataDelegate;

    /**
     * Each manager is written through getChangeable in initialize, and readers subscribe through
     * getListenable, so a restore reaches existing listeners.
     */
    private DefaultPropertyManager<Integer> manualWaste = new DefaultPropertyManager<Integer>("manualWaste");
    private DefaultPropertyManager<Integer> splice = new DefaultPropertyManager<Integer>("splice");
    private DefaultPropertyManager<Integer> thresholdOutOfRangeLevel = new DefaultPropertyManager<Integer>(
            "thresholdOutOfRangeLevel");
    private DefaultPropertyManager<Integer> noDataThresholdFormats = new DefaultPropertyManager<Integer>(
            "noDataThresholdFormats");
    private DefaultPropertyManager<Integer> outOfRangeThresholdFormats = new DefaultPropertyManager<Integer>(
            "outOfRangeThresholdFormats");
    private DefaultPropertyManager<Boolean> averagingOfMultipleDotMarksEnabled = new DefaultPropertyManager<Boolean>(
            "averagingOfMultipleDotMarksEnabled");
    private DefaultPropertyManager<Integer> keyboardOneSlaveAddress = new DefaultPropertyManager<Integer>(
            "keyboardOneSlaveAddress");
    private DefaultPropertyManager<Integer> keyboardTwoSlaveAddress = new DefaultPropertyManager<Integer>(
            "keyboardTwoSlaveAddress");
    private DefaultPropertyManager<Integer> trendRecordingIntervallManager = new DefaultPropertyManager<Integer>(
            "trendRecordingIntervall");
    private DefaultPropertyManager<Boolean> ameMarkIsFirstMarkfieldMarkActivatedManager = new DefaultPropertyManager<Boolean>(
            "isAmeMarkIsFirstMarkfieldMarkActivated");
    private DefaultPropertyManager<Boolean> gatePresettingEnabled = new DefaultPropertyManager<Boolean>(
            "isGatePresettingEnabled");
    private DefaultPropertyManager<Boolean> sequentialMeasurementForRshCamEnabled = new DefaultPropertyManager<Boolean>(
            "isSequentialMeasurementForRshCamEnabled");

    /**
     * Null until the first initialize builds one.
     */
    private FormatSizeCustomUnits formatOneCustomUnits;

    /**
     * The units manager hands out one repository object for its whole lifetime, so this field
     * holds that same reference after every initialize.
     */
    private MachineUnitRepository machineUnitRepository;

    /**
     * These sub-objects are created once and only reconfigured in place by initialize, so
     * references obtained through the getters stay valid across restores.
     */
    private final MachineUnitsManager machineUnitsManager = new MachineUnitsManager();
    private final ControlConfig controlConfig = new ControlConfigImpl();
    private final WebDetectionImpl webDetection = new WebDetectionImpl();
    private final InsetterImpl insetter = new InsetterImpl();
    private final PreventImpl prevent = new PreventImpl();

    /**
     * The fields are assigned first because initialize reads all three. The restore listener is
     * added here and removed again in shutdown.
     */
    void setConfiguration(final IConfigurationFacade configurationFacade,
            final ProductInstance productInstance,
            final IParameterDataDelegate centralConfigDataDelegate) {
        this.configurationFacade = configurationFacade;
        this.centralConfigDataDelegate = centralConfigDataDelegate;
        this.productInstance = productInstance;

        initialize();

        // Subscribed only after the first initialize, so that first pass is run directly and not
        // through the listener.
        this.centralConfigDataDelegate.getRestoredListenable().addListener(
                restoredListener);
    };

    /**
     * Runs on start and again after every restore of the central configuration.
     */
    private void initialize() {
        // Fetched fresh on every pass, so after a restore the restored set is the one read.
        final IParameterSet globalConfig = configurationFacade
                .getGlobalConfiguration();

        webDetection.configure(globalConfig);
        insetter.configure(globalConfig);
        // Prevent is configured before the units manager because its enabled value is read in the
        // next call.
        prevent.configure(configurationFacade.getPreventControl());

        // Insetter is configured before its format selection listenable is handed over.
        machineUnitsManager.setGlobalConfiguration(prevent
                .getEnabledListenabled()
                .readAdmitNullValue(),
                configurationFacade, productInstance, centralConfigDataDelegate,
                insetter.getInsetterFormatSelectionListenable());

        // Fetched again after each setGlobalConfiguration, so the returned repository can change
        // after a restore.
        machineUnitRepository = machineUnitsManager.getMachineUnitRepository();
        // Control config also receives the delegate, unlike web detection and insetter, which read
        // only the global set.
        controlConfig.configure(globalConfig, centralConfigDataDelegate);

        // globalConfig.get yields a boxed value here, so a key with no stored value would fail at
        // this unboxing.
        final int formatSizeOneCustomUnits = globalConfig
                .get("format_size_1_conversion_custom_units");
        final int formatSizeOneMillimeters = globalConfig
                .get("format_size_1_conversion_millimeters");
        // A new instance is built on every initialize, so callers that hold the old object keep
        // the old values.
        formatOneCustomUnits = new FormatCustomUnitsImpl(
                formatSizeOneCustomUnits,
                formatSizeOneMillimeters);

        // Values go in through the changeable side of each manager, while the getters below hand
        // out only the listenable side.
        manualWaste.getChangeable().change(globalConfig.get("verschlepp_hand"));
        splice.getChangeable().change(globalConfig.get("verschlepp_splice"));

        thresholdOutOfRangeLevel.getChangeable().change(
                globalConfig.get("threshold_out_of_range_level"));
        noDataThresholdFormats.getChangeable().change(
                globalConfig.get("no_data_threshold_formats"));
        outOfRangeThresholdFormats.getChangeable().change(
                globalConfig.get("out_of_range_threshold_formats"));
        // Only exactly 1 enables averaging, while the flags below treat any non-zero value as
        // true. A stored 2 is false here but true there.
        averagingOfMultipleDotMarksEnabled.getChangeable().change(
                globalConfig.get(
                        "averaging_of_multiple_dotmarks").intValue() == 1);

        keyboardOneSlaveAddress.getChangeable().change(
                globalConfig.get("keyboard_1_slave_address"));

        keyboardTwoSlaveAddress.getChangeable().change(
                globalConfig.get("keyboard_2_slave_address"));

        trendRecordingIntervallManager.getChangeable().change(
                globalConfig.get("trend-recording-intervall-millis"));

        // Any non-zero value, for example 2 or -1, gives true for this flag and the two that
        // follow.
        ameMarkIsFirstMarkfieldMarkActivatedManager.getChangeable().change(
                globalConfig.get("activate_amr_mark_is_first_markfield_mark")
                        .intValue() != 0);
        gatePresettingEnabled.getChangeable().change(
                globalConfig.get("enable_presetting_of_gate_positions")
                        .intValue() != 0);

        sequentialMeasurementForRshCamEnabled.getChangeable().change(
                globalConfig.get("enable_sequential_measurement_for_cam")
                        .intValue() != 0);
    }

    /**
     * Each getter returns its manager's listenable, which initialize updates on every restore, so
     * subscribing once keeps a reader current.
     */
    @Override
    public Listenable<Integer> getManualWasteListenable() {
        return manualWaste.getListenable();
    }

    @Override
    public Listenable<Integer> getSpliceListenable() {
        return splice.getListenable();
    }

    @Override
    public Listenable<Integer> getThresholdOutOfRangeLevelListenable() {
        return thresholdOutOfRangeLevel.getListenable();
    }

    @Override
    public Listenable<Integer> getNoDataThresholdFormatsListenable() {
        return noDataThresholdFormats.getListenable();
    }

    @Override
    public Listenable<Integer> getOutOfRangeThresholdFormatsListenable() {
        return outOfRangeThresholdFormats.getListenable();
    }

    @Override
    public Listenable<Boolean> getAveragingOfMultipleDotMarksEnabledListenable() {
        return averagingOfMultipleDotMarksEnabled.getListenable();
    }

    @Override
    public Listenable<Integer> getKeyboardOneSlaveAddress() {
        return keyboardOneSlaveAddress.getListenable();
    }

    @Override
    public Listenable<Integer> getKeyboardTwoSlaveAddress() {
        return keyboardTwoSlaveAddress.getListenable();
    }

    @Override
    public Listenable<Integer> getTrendRecordingIntervallMillisListenable() {
        return trendRecordingIntervallManager.getListenable();
    }

    @Override
    public Listenable<Boolean> getAmrMarkIsFirstMarkfieldMarkActivatedListenable() {
        return ameMarkIsFirstMarkfieldMarkActivatedManager.getListenable();
    }

    @Override
    public Listenable<Boolean> getGatePresettingEnabledListenable() {
        return gatePresettingEnabled.getListenable();
    }

    @Override
    public Listenable<Boolean> getSequentialMeasurementForRshCamEnabledListenable() {
        return sequentialMeasurementForRshCamEnabled.getListenable();
    }

    /**
     * Returns the object built by the latest initialize, so a caller must fetch it again after a
     * restore to see the new conversion values.
     */
    @Override
    public FormatSizeCustomUnits getFormatOneCustomUnits() {
        return formatOneCustomUnits;
    }

    @Override
    public ControlConfig getControlConfig() {
        return controlConfig;
    }

    @Override
    public WebDetection getWebDetection() {
        return webDetection;
    }

    @Override
    public Insetter getInsetter() {
        return insetter;
    }

    @Override
    public Prevent getPrevent() {
        return prevent;
    }

    /**
     * Null before setConfiguration; afterwards always the single repository owned by the units
     * manager.
     */
    @Override
    public MachineUnitRepository getMachineUnitRepository() {
        return machineUnitRepository;
    }

    /**
     * Writes the current global set back into the delegate under its own name and instance key
     * before storing.
     */
    public void storeParameters() {
        // Reads the set currently held by the facade, so changes made to that set in memory are
        // what gets stored.
        final IParameterSet globalConfig = configurationFacade
                .getGlobalConfiguration();
        centralConfigDataDelegate.setParameterSet(globalConfig.getName(),
                globalConfig.getInstanceKey(), globalConfig);
        try {
            // A failed store is logged and reported to the caller as an unchecked exception.
            centralConfigDataDelegate.store();
        } catch (final Exception e) {
            log.error("Failed to store parameters", e);
            // The cause is attached, so callers can still reach the original store failure.
            throw new IllegalStateException("Failed to store parameters", e);
        }
    }

    /**
     * The property managers are left untouched, so their listenables keep the last values after
     * shutdown.
     */
    void shutdown() {
        // The delegate is null if setConfiguration never ran, and then no listener was added.
        if (centralConfigDataDelegate != null) {
            centralConfigDataDelegate.getRestoredListenable().removeListener(
                    restoredListener);
        }

        // Runs whether or not configuration took place.
        machineUnitsManager.shutdown();
    }

    // Re-reads the configuration whenever the central configuration has been restored
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {

        // The Void argument carries nothing; only the notification itself matters.
        @Override
        public void changed(Void property) {
            // Also rebuilds the unit repository and moves its insetter listener to the insetter's
            // current format selection listenable.
            initialize();
        }
    };
}
