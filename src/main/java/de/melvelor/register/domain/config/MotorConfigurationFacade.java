/*
 * Reads and writes per-print-unit motor settings for two axes, length and side, using the
 * IParameterSet that the configuration returns for each print unit. Parameter names carry an axis
 * suffix ("_l" or "_s"). Each getter builds a MotorConfiguration the first time it is asked for a
 * unit and then caches it. The build wraps scaled values with the parameter's min, max and unit
 * and adds box ids made from slave-address parameters and the AMS net id. Setters replace the
 * cached entry and write the values back into the parameter set as ints. init must run first,
 * because until then the arrays and the configuration are null.
 */
package de.melvelor.register.domain.config;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

class MotorConfigurationFacade implements IMotorConfigurationFacade {

    /**
     * Gives the per-unit parameter sets, the print unit count and the final store; only init
     * assigns it.
     */
    private IConfigurationFacade configuration;
    /**
     * Cache for the length axis, indexed by print unit id. A null entry means the unit has not
     * been read yet; a setter puts the caller's own object here.
     */
    private MotorConfiguration[] motorParamsLength;
    /**
     * Cache for the side axis, with the same indexing and null rule as the length cache.
     */
    private MotorConfiguration[] motorParamsSide;

    /**
     * Passed unchanged into every box id that BoxIdBuilder.build creates for this facade.
     */
    private AmsNetId amsNetId;

    /**
     * A second call creates new arrays, so it drops every configuration cached or set before.
     */
    void init(IConfigurationFacade newConfiguration, AmsNetId newAmsNetId) {

        this.amsNetId = newAmsNetId;
        this.configuration = newConfiguration;
        // Fixes the array size: one entry per motor parameter set of the datastore, as
        // getNumberofPrintUnits reports. A printUnitId outside it throws
        // ArrayIndexOutOfBoundsException in the getters and setters.
        int printUnitCount = newConfiguration.getNumberOfPrintUnits();
        this.motorParamsLength = new MotorConfiguration[printUnitCount];
        this.motorParamsSide = new MotorConfiguration[printUnitCount];
    }

    @Override
    public MotorConfiguration getMotorConfigurationLength(int printUnitId) {
        // The parameter set is read only on the first call for a unit. Later calls return the
        // cached instance, so later changes to the parameter set are not seen here.
        if (this.motorParamsLength[printUnitId] == null) {
            this.motorParamsLength[printUnitId] = createMotorParamsLength(printUnitId);
        }
        return this.motorParamsLength[printUnitId];
    }

    @Override
    public MotorConfiguration getMotorConfigurationSide(int printUnitId) {
        // Same lazy read as for the length axis, but with the "s" suffix, for example
        // "mot_ramp_s".
        if (this.motorParamsSide[printUnitId] == null) {
            this.motorParamsSide[printUnitId] = createMotorParamsSide(printUnitId);
        }
        return this.motorParamsSide[printUnitId];
    }

    @Override
    public void setMotorConfigurationLength(int printUnitId, MotorConfiguration params) {
        // The cache is updated before the values are written. If storing stops partway, the cache
        // already holds params while the parameter set is only partly updated.
        this.motorParamsLength[printUnitId] = params;
        storeMotorParameters(printUnitId, params, "l");
    }

    @Override
    public void setMotorConfigurationSide(int printUnitId, MotorConfiguration params) {
        // The order is the same as for the length axis: first the cache, then the write with
        // suffix "s".
        this.motorParamsSide[printUnitId] = params;
        storeMotorParameters(printUnitId, params, "s");
    }

    /**
     * returns the BoxID for the motor output digital box.
     */
    private BoxId getMotorOutputDigitalBoxId(int printUnitIndex, String strAppend) {
        // The six box id helpers differ only in the base parameter name. Each one passes the base
        // name and a postfix such as "_l" separately to BoxIdBuilder, together with the unit's
        // parameter set.
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
                "motor_slave_address", postFix, amsNetId);
    }

    /**
     * returns the BoxID for the motor output analog box.
     */
    private BoxId getMotorOutputAnalogBoxId(int printUnitIndex, String strAppend) {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
                "motor_output_analog_slave_address", postFix, amsNetId);
    }

    /**
     * returns the BoxID for the limitswitches.
     */
    private BoxId getLimitSwitchesBoxId(int printUnitIndex, String strAppend) {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
                "motor_feedback_slave_address", postFix, amsNetId);
    }

    /**
     * returns the BoxID for the reference switch.
     */
    private BoxId getReferenceSwitchBoxId(int printUnitIndex, String strAppend) {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
                "reference_switch_slave_address", postFix, amsNetId);
    }

    /**
     * returns the BoxID for the insetter drive enable.
     */
    private BoxId getInsetterDriveEnableBoxId(int printUnitIndex, String strAppend) {
        String postFix = "_" + strAppend;

        String parameterBaseName =
                "motor_output_analog_drive_enable_slave_address";

        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex), parameterBaseName, postFix, amsNetId);
    }

    /**
     * returns the BoxID for the encoder.
     */
    private BoxId getEncoderBoxId(int printUnitIndex, String strAppend) {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
                "encoder_slave_address", postFix, amsNetId);
    }

    /**
     * Nothing is released here, and the cached configurations stay in the arrays.
     */
    @Override
    public void dispose() {

    }

    /**
     * Builds a new object on each call; only getMotorConfigurationLength keeps the result.
     */
    private MotorConfiguration createMotorParamsLength(int printUnitIndex) {
        MotorConfiguration parameters;

        parameters = createMotorParams(printUnitIndex, "l");

        return parameters;
    }

    private MotorConfiguration createMotorParamsSide(int printUnitIndex) {
        MotorConfiguration parameters;

        parameters = createMotorParams(printUnitIndex, "s");

        return parameters;
    }

    /**
     * This is the write side of createMotorParams, but not every field read there is written back.
     * Box ids, the reference switch position and the compensator range bounds are never stored
     * here.
     */
    private void storeMotorParameters(int printUnitIndex, MotorConfiguration params, String strAppend) {
        IParameterSet motorConfig = configuration.getMotorConfiguration(printUnitIndex);

        // The motor type goes in as the int it already is, with no conversion.
        int motorType = params.getMotorType();
        motorConfig.getParameter("mot_out_" + strAppend).setValue(
                motorType);

        // Booleans are stored as 1 or 0. createMotorParams reads any non-zero value as true.
        motorConfig.getParameter(
                "mot_activate_ramp_" + strAppend).setValue(
                params.isActivateRampFunction() ? 1 : 0);
        // Doubles are rounded to the nearest int by storeDoubleParamsToParameter. Only the value
        // is used; the object's min, max and unit are ignored.
        storeDoubleParamsToParameter(params.getStartStopFrequency(),
                motorConfig.getParameter("ss_freq_" + strAppend));

        storeDoubleParamsToParameter(params.getAccDeceleration(),
                motorConfig.getParameter("mot_ramp_" + strAppend));

        storeDoubleParamsToParameter(params.getTimeout(),
                motorConfig.getParameter("mot_timeout_" + strAppend));

        storeDoubleParamsToParameter(params.getMotorStepsRevolution(),
                motorConfig.getParameter("mot_steps_u_" + strAppend));
        storeDoubleParamsToParameter(params.getAdjustmentTransmission(),
                motorConfig.getParameter("mot_gear_" + strAppend));

        storeDoubleParamsToParameter(params.getBaseSpeed(),
                motorConfig.getParameter("mot_base_speed_" + strAppend));
        storeDoubleParamsToParameter(params.getControlFactorSlow(), motorConfig
                .getParameter("mot_speed_factor_control_slow_"
                        + strAppend));
        storeDoubleParamsToParameter(params.getControlFactorFast(), motorConfig
                .getParameter("mot_speed_factor_control_fast_"
                        + strAppend));

        storeDoubleParamsToParameter(params.getPresetFactorSlow(), motorConfig
                .getParameter("mot_speed_factor_preset_slow_"
                        + strAppend));
        storeDoubleParamsToParameter(params.getPresetFactorFast(), motorConfig
                .getParameter("mot_speed_factor_preset_fast_"
                        + strAppend));

        motorConfig.getParameter("mot_autoboost_" + strAppend)
                .setValue(params.isAutoboostEnabled() ? 1 : 0);

        motorConfig.getParameter("mot_delay_" + strAppend).
                setValue(params.getAutoboostReactionTimeSeconds());

        motorConfig.getParameter(
                "invert_motor_direction_" + strAppend).setValue(
                params.isInvertMotorDirection() ? 1 : 0);

        motorConfig
                .getParameter(
                        "invert_motor_direction_reverse_printing_"
                                + strAppend).setValue(params.isInvertMotorDirectionIfReversePrinting() ? 1 : 0);

        motorConfig.getParameter("limit_switches_enable_" + strAppend)
                .setValue(
                        params.isLimitSwitchesEnabled() ? 1 : 0);

        motorConfig.getParameter("limit_switches_level_" + strAppend)
                .setValue(
                        params.isLimitSwitchesLevel() ? 1 : 0);

        motorConfig
                .getParameter(
                        "reference_switch_enable_" + strAppend)
                .setValue(
                        params.isReferenceSwitchEnabled() ? 1 : 0);

        motorConfig.getParameter("reference_switch_level_" + strAppend)
                .setValue(params.isReferenceSwitchLevel() ? 1 : 0);

        motorConfig.getParameter(
                "reference_direction_" + strAppend).setValue(
                params.getReferenceDirection());

        motorConfig
                .getParameter("presetting_type_" + strAppend)
                .setValue(params.getFeedbackType());

        // This flag is read back with get(...) == 1, so only an exact 1 comes back as true. Any
        // other non-zero value reads as false.
        motorConfig.getParameter(
                "el2521_operate_in_negative_logic_mode_" + strAppend)
                .setValue(params.isOperateInNegativeLogicModeEL2521() ? 1 : 0);

        // Unlike the other doubles, this one is cut toward zero by the cast instead of rounded:
        // 12.9 becomes 12 and -12.9 becomes -12.
        motorConfig.getParameter(
                "helical_gear_influence_percent_" + strAppend)
                .setValue(
                        (int) params.getHelicalGearInfluencePercent().getValue());

        // This name has no axis suffix. The length and side stores both write this same parameter,
        // so whichever axis is stored last decides its value.
        motorConfig.
                getParameter("ekr_procom_60_output").
                setValue(params.getEkrIndex());

    }

    /**
     * Reads every field fresh from the unit's parameter set; strAppend picks the axis. The box ids
     * are built here and not read from stored fields, so they follow the current slave-address
     * parameters.
     */
    private MotorConfiguration createMotorParams(int printUnitIndex, String strAppend) {

        MotorConfiguration parameters = new MotorConfiguration();

        IParameterSet motorConfig = configuration.getMotorConfiguration(printUnitIndex);

        // get(name) returns the int directly, where most reads go through
        // getParameter(name).getValue().
        int value = motorConfig.get("mot_out_" + strAppend);
        parameters.setMotorType(value);

        // The value object carries the parameter's allowed range and unit along with the value.
        IDoubleUnitValueObject ssfreq = getDoubleValueObjectFromParameter(motorConfig
                .getParameter("ss_freq_" + strAppend));
        parameters.setStartStopFrequency(ssfreq);

        // Any non-zero value counts as true, for example 2 becomes true. This matches the 1/0 that
        // storeMotorParameters writes.
        parameters.setActivateRampFunction(
                motorConfig.getParameter(
                        "mot_activate_ramp_" + strAppend).getValue() != 0);

        IDoubleUnitValueObject acc =
                getDoubleValueObjectFromParameter(
                        motorConfig.getParameter(
                                "mot_ramp_" + strAppend));

        parameters.setAccDeceleration(acc);

        IDoubleUnitValueObject to =
                getDoubleValueObjectFromParameter(
                        motorConfig.getParameter(
                                "mot_timeout_" + strAppend));
        parameters.setTimeout(to);

        IDoubleUnitValueObject sr =
                getDoubleValueObjectFromParameter(
                        motorConfig.getParameter(
                                "mot_steps_u_" + strAppend));
        parameters.setMotorStepsRevolution(sr);

        IDoubleUnitValueObject at =
                getDoubleValueObjectFromParameter(
                        motorConfig.getParameter(
                                "mot_gear_" + strAppend));
        parameters.setAdjustmentTransmission(at);

        IDoubleUnitValueObject bs =
                getDoubleValueObjectFromParameter(
                        motorConfig.getParameter(
                                "mot_base_speed_" + strAppend));
        parameters.setBaseSpeed(bs);

        IDoubleUnitValueObject css =
                getDoubleValueObjectFromParameter(motorConfig
                        .getParameter("mot_speed_factor_control_slow_"
                                + strAppend));
        parameters.setControlFactorSlow(css);

        IDoubleUnitValueObject csf =
                getDoubleValueObjectFromParameter(motorConfig
                        .getParameter("mot_speed_factor_control_fast_"
                                + strAppend));
        parameters.setControlFactorFast(csf);

        IDoubleUnitValueObject pss =
                getDoubleValueObjectFromParameter(motorConfig
                        .getParameter("mot_speed_factor_preset_slow_"
                                + strAppend));
        parameters.setPresetFactorSlow(pss);

        IDoubleUnitValueObject psf =
                getDoubleValueObjectFromParameter(motorConfig
                        .getParameter("mot_speed_factor_preset_fast_"
                                + strAppend));
        parameters.setPresetFactorFast(psf);

        parameters
                .setAutoboostEnabled(
                        motorConfig.getParameter(
                                "mot_autoboost_" + strAppend).
                                getValue() != 0);

        parameters.setAutoboostReactionTimeSeconds(
                motorConfig.getParameter(
                        "mot_delay_" + strAppend).getValue());

        parameters
                .setInvertMotorDirection(
                        motorConfig.getParameter(
                                "invert_motor_direction_" + strAppend)
                                .getValue() != 0);
        parameters
                .setInvertMotorDirectionIfReversePrinting(motorConfig
                        .getParameter(
                                "invert_motor_direction_reverse_printing_"
                                        + strAppend).getValue() != 0);

        // Box ids are rebuilt on every read from the slave-address parameters; the store side does
        // not write them back.
        parameters.setMotorOutputDigitalBoxId(getMotorOutputDigitalBoxId(printUnitIndex, strAppend));

        parameters.setMotorOutputAnalogBoxId(getMotorOutputAnalogBoxId(printUnitIndex, strAppend));

        parameters.setLimitSwitchesBoxId(getLimitSwitchesBoxId(printUnitIndex, strAppend));

        parameters.setReferenceSwitchBoxId(getReferenceSwitchBoxId(printUnitIndex, strAppend));

        parameters.setInsetterDriveEnableBoxId(getInsetterDriveEnableBoxId(printUnitIndex, strAppend));

        parameters.setLimitSwitchesEnabled(
                motorConfig.getParameter(
                        "limit_switches_enable_" + strAppend)
                        .getValue() != 0);
        parameters.setLimitSwitchesLevel(
                motorConfig.getParameter(
                        "limit_switches_level_" + strAppend).
                        getValue() != 0);

        parameters.setReferenceSwitchEnabled(
                motorConfig.getParameter(
                        "reference_switch_enable_" + strAppend)
                        .getValue() != 0);
        parameters.setReferenceSwitchLevel(
                motorConfig.getParameter(
                        "reference_switch_level_" + strAppend).
                        getValue() != 0);

        parameters.setReferenceDirection(
                motorConfig.getParameter(
                        "reference_direction_" + strAppend).
                        getValue());

        // The reference switch position and the compensator range bounds below are read only. A
        // set followed by a store leaves these parameters unchanged.
        parameters.setReferenceSwitchPositionMm(motorConfig.getParameter(
                "reference_switch_position_mm_" + strAppend).
                getValue());

        parameters.setEncoderBoxId(getEncoderBoxId(printUnitIndex, strAppend));

        parameters.setFeedbackType(
                motorConfig.getParameter(
                        "presetting_type_" + strAppend).
                        getValue());

        parameters.setCompensatorRangeFrom(
                motorConfig.getParameter(
                        "presetting_compensator_range_from_" +
                                strAppend)
                        .getValue());

        parameters.setCompensatorRangeTo(
                motorConfig.getParameter(
                        "presetting_compensator_range_to_"
                                + strAppend)
                        .getValue());

        // This test is stricter than the != 0 checks elsewhere: a stored 2 gives false here.
        parameters
                .setOperateInNegativeLogicModeEL2521(
                        motorConfig
                                .get("el2521_operate_in_negative_logic_mode_" + strAppend) == 1);

        IDoubleUnitValueObject influence =
                getDoubleValueObjectFromParameter(
                        motorConfig.getParameter(
                                "helical_gear_influence_percent_"
                                        + strAppend));

        parameters.setHelicalGearInfluencePercent(influence);

        // This is the same parameter without a suffix that both axes share, so the length and side
        // configurations always read the same index.
        parameters.setEkrIndex(motorConfig
                .getParameter("ekr_procom_60_output").getValue());

        return parameters;
    }

    @Override
    public void storeAllMotorConfigurations() throws MelvelorBusinessException {
        // The setters only change parameter values. This hands the store to the configuration,
        // which may throw MelvelorBusinessException.
        this.configuration.storeParameters();
    }

    /**
     * The raw value is wrapped unscaled: a parameter value of 1500 becomes 1500.0, with the
     * parameter's own min, max and unit.
     */
    private IDoubleUnitValueObject getDoubleValueObjectFromParameter(IParameter parameter) {

        double val = parameter.getValue();
        double min = parameter.getMin();
        double max = parameter.getMax();
        String unit = parameter.getUnit();
        return new DoubleUnitValueObject(val, unit, min, max);
    }

    /**
     * The value object's range and unit are ignored, so no limit check happens on this path.
     */
    private void storeDoubleParamsToParameter(IDoubleUnitValueObject valueObject, IParameter parameter) {
        double value = valueObject.getValue();
        // Math.rint rounds to the nearest integer and breaks ties toward the even one: 2.5 becomes
        // 2, 3.5 becomes 4 and 2.6 becomes 3.
        int intValue = (int) Math.rint(value);
        parameter.setValue(intValue);
    }

    @Override
    public int getNumberofPrintUnits() {
        // Taken from the configuration on every call; init sized the arrays from it.
        return this.configuration.getNumberOfPrintUnits();
    }

}
