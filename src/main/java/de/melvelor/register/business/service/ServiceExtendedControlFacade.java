/*
 * Holds the extended control settings for each print unit and moves them between the print unit
 * parameter sets and ControlServiceParameter objects. init must run first: it stores the
 * configuration and network ID and sizes a per-unit cache from the global print unit count.
 * getControlServiceParameters builds and caches an object from the current parameters on first
 * use. setControlServiceParameters caches an edited object and writes its values straight back
 * into the parameter set, rounding double values to integers. storeAllExtendedParameters then
 * persists display names and configuration and notifies listeners through savedProperty.
 */
package de.melvelor.register.business.service;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitsDelegate;

class ServiceExtendedControlFacade implements IServiceExtendedControlFacade {
    /**
     * One slot per print unit, indexed from zero. A slot stays null until the first get or set for
     * that unit, so reads are deferred until needed.
     */
    private ControlServiceParameter[] extendedControlParameters;

    /**
     * Fired with a null payload only after storeAllExtendedParameters has persisted everything.
     * Listeners subscribe through getSavedListenable.
     */
    private final DefaultPropertyManager<Void> savedProperty =
        new DefaultPropertyManager<Void>(ServiceExtendedControlFacade.class.getSimpleName() + ".savedProperty");

    private IConfigurationFacade configuration;
    private AmsNetId amsNetId;

    /**
     * Must be called before any other method, since every other path uses configuration or the
     * cache array. For example, a print_unit_count of 4 gives cache slots 0 to 3. Any later index
     * outside that range throws ArrayIndexOutOfBoundsException when the array is touched.
     */
    void init(IConfigurationFacade newConfiguration, AmsNetId newAmsNetId) {
        configuration = newConfiguration;
        amsNetId = newAmsNetId;
        extendedControlParameters =
            new ControlServiceParameter[newConfiguration.getGlobalConfiguration().getParameter("print_unit_count").getValue()];
    }

    /**
     * @see IServiceExtendedControlFacade#
     *      getControlServiceParameters(int)
     */
    @Override
    public ControlServiceParameter getControlServiceParameters(final int printUnitId) throws MelvelorBusinessException {
        // A unit's parameters are read from configuration only once. Later calls return the same
        // cached instance, including any edits stored by setControlServiceParameters.
        if (extendedControlParameters[printUnitId] == null) {
            extendedControlParameters[printUnitId] = createExtendedControlParameters(printUnitId);
        }

        return extendedControlParameters[printUnitId];
    }

    /**
     * @see IServiceExtendedControlFacade#
     *      setControlServiceParameters(int, ControlServiceParameter)
     */
    @Override
    public void setControlServiceParameters(final int printUnitIndex, final ControlServiceParameter csParameter)
            throws MelvelorBusinessException {
        // An index outside 0 to MAX_NUMBER_PRINTUNITS minus one makes the whole call a silent
        // no-op: nothing is cached, written or renamed.
        if (printUnitIndex >= 0 && printUnitIndex < DGCConstants.MAX_NUMBER_PRINTUNITS) {
            // cache the parameter object for this print unit
            extendedControlParameters[printUnitIndex] = csParameter;

            // Values are written into the live parameter set. They reach persistent storage only
            // when storeAllExtendedParameters calls configuration.storeParameters.
            IParameterSet printUnitConfiguration = configuration.getPrintUnitConfiguration(printUnitIndex);

            // copy each value into the print unit configuration
            int setValueArrowKeysOrientation = csParameter.getSetValueArrowKeysOrientation();
            printUnitConfiguration.getParameter("orientation_set_value_arrow_keys").setValue(setValueArrowKeysOrientation);

            int setValueArrowKeysOrientationReverse = csParameter.getSetValueArrowKeysOrientationIfReverse();
            printUnitConfiguration.getParameter("orientation_set_value_arrow_keys_if_reverse").setValue(setValueArrowKeysOrientationReverse);

            int motorArrowKeysOrientation = csParameter.getMotorArrowKeysOrientation();
            printUnitConfiguration.getParameter("orientation_motor_arrow_keys").setValue(motorArrowKeysOrientation);

            int motorArrowKeysOrientationReverse = csParameter.getMotorArrowKeysOrientationIfReverse();
            printUnitConfiguration.getParameter("orientation_motor_arrow_keys_if_reverse").setValue(motorArrowKeysOrientationReverse);

            int niveauOutputs = csParameter.getNiveauOutputs();
            printUnitConfiguration.getParameter("niv_reg_dir_t").setValue(niveauOutputs);

            int niveauCorrKeys = csParameter.getNiveauCorrectionKeys();
            printUnitConfiguration.getParameter("niv_corr_dir_t").setValue(niveauCorrKeys);

            printUnitConfiguration.getParameter("insetter_level_delta").setValue(csParameter.getInsetterLevelDelta());

            // The double value is rounded to the nearest integer before storing, so 12.6 becomes
            // 13. Its unit and limits are not written.
            storeDoubleParamsToParameter(csParameter.getFixBaseSpeedValue(), printUnitConfiguration.getParameter("fix_base_speed_value"));

            // Booleans are stored as 1 or 0. createExtendedControlParameters reads any nonzero
            // value back as true.
            int fixBaseSpeedActive = csParameter.getFixBasedSpeedActive() ? 1 : 0;
            printUnitConfiguration.getParameter("fix_base_speed_active").setValue(fixBaseSpeedActive);

            int graphicsResolution = csParameter.getGraphicResolution();
            printUnitConfiguration.getParameter("displ_scale3_hmi").setValue(graphicsResolution);

            int graphicsDisplay = csParameter.getGraphicDisplay();
            printUnitConfiguration.getParameter("displ_scale4_hmi").setValue(graphicsDisplay);

            int niveauDisplay = csParameter.getNiveauDisplay();
            printUnitConfiguration.getParameter("displ_scale5_hmi").setValue(niveauDisplay);

            storeDoubleParamsToParameter(csParameter.getLowestWebSpeedForControlling(), printUnitConfiguration.getParameter("speed_lim_t"));

            storeDoubleParamsToParameter(csParameter.getLowestWebSpeedForControllingHysteresis(),
                    printUnitConfiguration.getParameter("speed_lim_hysteresis_t"));

            storeDoubleParamsToParameter(csParameter.getAutoSeqToFixMaxControlError(), printUnitConfiguration.getParameter("fs_level_t"));

            // This value is narrowed by a plain cast, which truncates toward zero instead of
            // rounding: 3.9 becomes 3. The double fields written through
            // storeDoubleParamsToParameter are rounded instead.
            printUnitConfiguration.getParameter("no_sensor_data_threshold_formats").setValue((int) csParameter.getNoSensorDataThresholdFormats().getValue());
            printUnitConfiguration.getParameter("control_process_data_damping_level").setValue(csParameter.getControlProcessDataDampingLevel());

            int manuWaste = csParameter.getManualIsWaste() ? 1 : 0;
            printUnitConfiguration.getParameter("manu_waste_t").setValue(manuWaste);

            int wasteProc = csParameter.getWasteProcessing() ? 1 : 0;
            printUnitConfiguration.getParameter("maku_ena_t").setValue(wasteProc);

            int autoAfterAmr = csParameter.getAutoAfterAmr() ? 1 : 0;
            printUnitConfiguration.getParameter("ame_ena_t").setValue(autoAfterAmr);

            // Set display name
            IPrintUnitsDelegate pud = new PrintUnitsDelegate();
            // The delegate numbers print units from one, so array index 0 is unit 1. The name is
            // only written here; it is persisted by PrintUnitsDelegate.store during
            // storeAllExtendedParameters.
            pud.setDisplayName(printUnitIndex + 1, csParameter.getDisplayName());
        }
    }

    /**
     * @see IServiceExtendedControlFacade#
     *      storeAllExtendedParameters()
     */
    @Override
    public void storeAllExtendedParameters() throws MelvelorBusinessException {
        // Display names are stored first, then the configuration, then listeners are notified. If
        // either store throws, no notification is sent. The domain-layer exception is rewrapped as
        // this package's business exception with code 3038.
        try {
            new PrintUnitsDelegate().store();

            configuration.storeParameters();

            savedProperty.getChangeable().change(null);
        } catch (de.melvelor.register.domain.config.MelvelorBusinessException e) {
            throw new MelvelorBusinessException((short) 3038, e);
        }

    }

    /**
     * @see IServiceExtendedControlFacade#dispose()
     */
    @Override
    public void dispose() {
    }

    /**
     * Builds a fresh parameter object from the unit's current configuration. Integer fields come
     * straight from get, unit-aware fields go through getDoubleValueObjectFromParameter, and flags
     * are nonzero tests. Each signal box ID is assembled by BoxIdBuilder from a slave address
     * parameter and the AmsNetId given to init.
     */
    private ControlServiceParameter createExtendedControlParameters(final int printUnitIndex) {
        ControlServiceParameter parameters = new ControlServiceParameter();
        IParameterSet printUnitConfig = configuration.getPrintUnitConfiguration(printUnitIndex);

        parameters.setSetValueArrowKeysOrientation(printUnitConfig.get("orientation_set_value_arrow_keys"));

        parameters.setSetValueArrowKeysOrientationIfReverse(printUnitConfig.get("orientation_set_value_arrow_keys_if_reverse"));

        parameters.setMotorArrowKeysOrientation(printUnitConfig.get("orientation_motor_arrow_keys"));

        parameters.setMotorArrowKeysOrientationIfReverse(printUnitConfig.get("orientation_motor_arrow_keys_if_reverse"));

        parameters.setNiveauOutputs(printUnitConfig.get("niv_reg_dir_t"));

        parameters.setNiveauCorrectionKeys(printUnitConfig.get("niv_corr_dir_t"));

        parameters.setInsetterLevelDelta(printUnitConfig.get("insetter_level_delta"));

        // Keeps the parameter's unit and min/max limits along with its value, so callers can
        // validate edits against the configured range.
        IDoubleUnitValueObject fixBaseSpeedValue = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("fix_base_speed_value"));
        parameters.setFixBaseSpeedValue(fixBaseSpeedValue);

        // Any nonzero stored value counts as active. The setter writes only 1 or 0 back.
        parameters.setFixBaseSpeedActive(printUnitConfig.get("fix_base_speed_active").intValue() != 0);

        parameters.setGraphicResolution(printUnitConfig.get("displ_scale3_hmi"));

        parameters.setGraphicDisplay(printUnitConfig.get("displ_scale4_hmi"));

        parameters.setNiveauDisplay(printUnitConfig.get("displ_scale5_hmi"));

        IDoubleUnitValueObject lowestWebSpeedForControlling = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("speed_lim_t"));
        parameters.setLowestWebSpeedForControlling(lowestWebSpeedForControlling);

        IDoubleUnitValueObject lowestWebSpeedForControllingHysteresis =
            getDoubleValueObjectFromParameter(printUnitConfig.getParameter("speed_lim_hysteresis_t"));
        parameters.setLowestWebSpeedForControllingHysteresis(lowestWebSpeedForControllingHysteresis);

        IDoubleUnitValueObject autoSeqToFixMaxControlError = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("fs_level_t"));
        parameters.setAutoSeqToFixMaxControlError(autoSeqToFixMaxControlError);

        // The parameter is wrapped as a double here. On write-back in setControlServiceParameters,
        // it is truncated by a cast rather than rounded.
        IDoubleUnitValueObject noSensorDataThresholdFormats =
            getDoubleValueObjectFromParameter(printUnitConfig.getParameter("no_sensor_data_threshold_formats"));
        parameters.setNoSensorDataThresholdFormats(noSensorDataThresholdFormats);

        parameters.setControlProcessDataDampingLevel(printUnitConfig.get("control_process_data_damping_level"));

        parameters.setManualIsWaste(printUnitConfig.get("manu_waste_t").intValue() != 0);

        parameters.setWasteProcessing(printUnitConfig.get("maku_ena_t").intValue() != 0);

        parameters.setAutoAfterAmr(printUnitConfig.get("ame_ena_t").intValue() != 0);

        // Uses the same amsNetId for every box ID. The result therefore depends on init having
        // been called with the current network ID.
        parameters.setReversePrintingSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_reverse_printing", "", amsNetId));

        parameters.setCylZeroPositionSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_sensor_zero_position", "", amsNetId));

        parameters.setAmrStartSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_ame_start", "", amsNetId));

        parameters.setControllerDisableSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_controller_disable", "", amsNetId));

        parameters
            .setControllerAutoManuSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_controller_auto_manu", "", amsNetId));
        // The rising and falling edge configurations for the auto/manual input signal are read as
        // plain integers, unconverted.
        parameters.setAutoManuSignalRisingEdgeConfiguration(printUnitConfig.get("rising_edge_config"));
        parameters.setAutoManuSignalFallingEdgeConfiguration(printUnitConfig.get("falling_edge_config"));

        parameters
            .setOutSignalAutoManuBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_controller_auto_manu_out", "", amsNetId));

        parameters.setOutSignalNoDataAlarmBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_mark_alarm_out", "", amsNetId));

        parameters.setOutSignalNoDisableNoAlarmBoxId(
            BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_controller_auto_no_alarm_out", "", amsNetId));

        parameters
            .setIsInvertOutSignalAutoManu(printUnitConfig.get("controller_auto_manu_out_invert_signal_level").intValue() != 0);

        parameters.setIsInvertOutSignalNoDataAlarm(printUnitConfig.get("mark_alarm_out_invert_signal_level").intValue() != 0);

        parameters.setIsInvertOutSignalNoDisabledNoAlarm(
            printUnitConfig.get("controller_auto_no_alarm_out_invert_signal_level").intValue() != 0);

        parameters.setOutSignalRegisterControlErrorBoxId(
                BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_register_control_error", "", amsNetId));

        parameters.setInsetterLevelAdjustmentBoxId(
            BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_insetter_level_adjustment", "", amsNetId));

        // Uses the same one-based numbering as setControlServiceParameters, so index 2 reads the
        // name of unit 3.
        IPrintUnitsDelegate pud = new PrintUnitsDelegate();
        String displayName = pud.getDisplayName(printUnitIndex + 1);
        parameters.setDisplayName(displayName);

        return parameters;

    }

    /**
     * Converts the parameter's stored number to double and keeps its unit and limits. For example,
     * a value of 150 with min 0 and max 500 becomes 150.0 in that range.
     */
    private IDoubleUnitValueObject getDoubleValueObjectFromParameter(final IParameter parameter) {
        final double val = parameter.getValue();
        final double min = parameter.getMin();
        final double max = parameter.getMax();
        final String unit = parameter.getUnit();

        return new DoubleUnitValueObject(val, unit, min, max);
    }

    /**
     * Math.rint rounds to the nearest integer, choosing the even one on ties: 2.5 gives 2 and 3.5
     * gives 4. The value object's unit and limits are ignored, and the parameter receives only the
     * rounded number.
     */
    private void storeDoubleParamsToParameter(final IDoubleUnitValueObject valueObject, final IParameter parameter) {
        final double value = valueObject.getValue();
        final int intValue = (int) Math.rint(value);
        parameter.setValue(intValue);
    }

    @Override
    public int getNumberOfPrintUnits() {
        // Asks the configuration directly rather than using the cache array length fixed at init.
        return configuration.getNumberOfPrintUnits();
    }

    /**
     * @see IServiceExtendedControlFacade#
     *      getSavedListenable()
     */
    @Override
    public Listenable<Void> getSavedListenable() {
        // Listeners attached here are notified after each successful storeAllExtendedParameters
        // call.
        return savedProperty.getListenable();
    }
}
