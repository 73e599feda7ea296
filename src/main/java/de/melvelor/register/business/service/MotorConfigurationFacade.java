/*
 * Supplies MotorConfiguration objects per print unit, building them on demand from that unit's
 * parameter set and writing them back into it. init must run first: it keeps the configuration
 * source and network id and sizes two caches, one for the Length variant (parameter suffix "l")
 * and one for the Side variant ("s"), by the global print_unit_count. A getter builds an instance
 * once through createMotorParams and then returns the cached object; a setter replaces the cache
 * entry and copies the stored fields into the parameter values through storeMotorParameters.
 * storeAllMotorConfigurations then hands the whole parameter state to the configuration's
 * storeParameters.
 */
package de.melvelor.register.business.service;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

class MotorConfigurationFacade implements IMotorConfigurationFacade
{
    /**
     * Null until init runs; every parameter lookup and every box id helper goes through it.
     */
    private IConfigurationFacade configuration;
    /**
     * Indexed by print unit; an entry stays null until its first read or an explicit set, so null
     * means not loaded yet.
     */
    private MotorConfiguration[] motorParamsLength;
    private MotorConfiguration[] motorParamsSide;
    /**
     * Passed unchanged into every BoxId built for either variant.
     */
    private AmsNetId amsNetId;
    
    /**
     * Must precede any other call: before it both arrays are null and the getters throw
     * NullPointerException. Calling it again discards both caches. A count of 0 leaves no valid
     * index, and a negative count makes the array allocation throw NegativeArraySizeException.
     */
    void init(IConfigurationFacade newConfiguration, AmsNetId newAmsNetId)
    {
        amsNetId = newAmsNetId;
        configuration = newConfiguration;
        // Read once; if the parameter changes later, the caches keep their old size until init
        // runs again.
        int printUnitCount = newConfiguration.getGlobalConfiguration()
            .getParameter("print_unit_count").getValue();
        this.motorParamsLength = new MotorConfiguration[printUnitCount];
        this.motorParamsSide = new MotorConfiguration[printUnitCount];
    }
    
    @Override
    public MotorConfiguration getMotorConfigurationLength(int printUnitId)
    {
        // Lazy load: the first call for an index builds from parameters, later calls return the
        // same object, so parameter changes made elsewhere afterwards are not reflected. An index
        // outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
        if (motorParamsLength[printUnitId] == null)
        {
            motorParamsLength[printUnitId] = createMotorParamsLength(printUnitId);
        }
        
        return motorParamsLength[printUnitId];
    }
    
    @Override
    public MotorConfiguration getMotorConfigurationSide(int printUnitId)
    {
        // Same lazy cache as the Length getter, kept in a separate array so both variants of one
        // print unit are independent.
        if (motorParamsSide[printUnitId] == null)
        {
            motorParamsSide[printUnitId] = createMotorParamsSide(printUnitId);
        }
        
        return motorParamsSide[printUnitId];
    }
    
    @Override
    public void setMotorConfigurationLength(int printUnitId, MotorConfiguration params)
    {
        // Caches the caller's own object, so later edits the caller makes show up in the getter
        // but reach the parameters only on another set. Caching comes before storing, so if
        // storing throws midway the cache already holds params while only some parameters were
        // updated.
        motorParamsLength[printUnitId] = params;
        storeMotorParameters(printUnitId, params, "l");
    }
    
    @Override
    public void setMotorConfigurationSide(int printUnitId, MotorConfiguration params)
    {
        motorParamsSide[printUnitId] = params;
        storeMotorParameters(printUnitId, params, "s");
    }
    
    /**
     * All six box id helpers share this shape: a slave-address key and the postfix "_l" or "_s"
     * are passed separately to BoxIdBuilder.build together with the unit's parameter set and the
     * network id.
     */
    private BoxId getMotorOutputDigitalBoxId(int printUnitIndex, String strAppend)
    {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
            "motor_slave_address", postFix, amsNetId);
    }
    
    private BoxId getMotorOutputAnalogBoxId(int printUnitIndex, String strAppend)
    {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
            "motor_output_analog_slave_address", postFix, amsNetId);
    }
    
    private BoxId getLimitSwitchesBoxId(int printUnitIndex, String strAppend)
    {
        String postFix = "_" + strAppend;
        // The limit-switch box is looked up under the motor feedback address key, not under a key
        // named after limit switches.
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
            "motor_feedback_slave_address", postFix, amsNetId);
    }
    
    private BoxId getReferenceSwitchBoxId(int printUnitIndex, String strAppend)
    {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
            "reference_switch_slave_address", postFix, amsNetId);
    }
    
    private BoxId getInsetterDriveEnableBoxId(int printUnitIndex, String strAppend)
    {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
            "motor_output_analog_drive_enable_slave_address", postFix, amsNetId);
    }
    
    private BoxId getEncoderBoxId(int printUnitIndex, String strAppend)
    {
        String postFix = "_" + strAppend;
        return BoxIdBuilder.build(configuration.getMotorConfiguration(printUnitIndex),
            "encoder_slave_address", postFix, amsNetId);
    }
    
    /**
     * Releases nothing; the caches and the configuration reference are left as they are.
     */
    @Override
    public void dispose()
    {
    }
    
    private MotorConfiguration createMotorParamsLength(int printUnitIndex)
    {
        return createMotorParams(printUnitIndex, "l");
    }
    
    private MotorConfiguration createMotorParamsSide(int printUnitIndex)
    {
        return createMotorParams(printUnitIndex, "s");
    }
    
    /**
     * Writes each field it handles into the parameter set with setValue, turning booleans into 1
     * or 0 and doubles into ints, so every value lands as an int.
     */
    private void storeMotorParameters(int printUnitIndex, MotorConfiguration params, String strAppend)
    {
        IParameterSet motorConfig = configuration.getMotorConfiguration(printUnitIndex);
        int motorType = params.getMotorType();
        // Each key is a fixed base name plus the variant letter, for example "mot_out_" + "l"
        // gives "mot_out_l".
        motorConfig.getParameter("mot_out_" + strAppend).setValue(motorType);
        motorConfig.getParameter("mot_activate_ramp_" + strAppend)
            .setValue((params.isActivateRampFunction() ? 1 : 0));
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
        storeDoubleParamsToParameter(params.getControlFactorSlow(),
            motorConfig.getParameter("mot_speed_factor_control_slow_" + strAppend));
        storeDoubleParamsToParameter(params.getControlFactorFast(),
            motorConfig.getParameter("mot_speed_factor_control_fast_" + strAppend));
        storeDoubleParamsToParameter(params.getPresetFactorSlow(),
            motorConfig.getParameter("mot_speed_factor_preset_slow_" + strAppend));
        storeDoubleParamsToParameter(params.getPresetFactorFast(),
            motorConfig.getParameter("mot_speed_factor_preset_fast_" + strAppend));
        motorConfig.getParameter("mot_autoboost_" + strAppend)
            .setValue((params.isAutoboostEnabled() ? 1 : 0));
        motorConfig.getParameter("mot_delay_" + strAppend).setValue(
            params.getAutoboostReactionTimeSeconds());
        
        // Both direction getters return Boolean; unboxing for the conditional throws
        // NullPointerException if either was set to null.
        motorConfig.getParameter("invert_motor_direction_" + strAppend).setValue(
            params.isInvertMotorDirection() ? 1 : 0);
        motorConfig.getParameter("invert_motor_direction_reverse_printing_" + strAppend).setValue(
            params.isInvertMotorDirectionIfReversePrinting() ? 1 : 0);
        
        motorConfig.getParameter("limit_switches_enable_" + strAppend).setValue(
            (params.isLimitSwitchesEnabled() ? 1 : 0));
        motorConfig.getParameter("limit_switches_level_" + strAppend).setValue(
            params.isLimitSwitchesLevel() ? 1 : 0);
        motorConfig.getParameter("reference_switch_enable_" + strAppend).setValue(
            params.isReferenceSwitchEnabled() ? 1 : 0);
        motorConfig.getParameter("reference_switch_level_" + strAppend).setValue(
            params.isReferenceSwitchLevel() ? 1 : 0);
        motorConfig.getParameter("reference_direction_" + strAppend).setValue(
            params.getReferenceDirection());
        motorConfig.getParameter("presetting_type_" + strAppend)
            .setValue(params.getFeedbackType());
        motorConfig.getParameter("presetting_type_fb_speed_" + strAppend).setValue(
            params.getSimulateEncoderSpeed());
        motorConfig.getParameter("presetting_type_ae_single_range_" + strAppend).setValue(
            params.getAbsoluteEncoderSingleRange());
        motorConfig.getParameter("presetting_type_ae_total_range_" + strAppend).setValue(
            params.getAbsoluteEncoderTotalRange());
        motorConfig.getParameter("presetting_type_ae_revolution_" + strAppend).setValue(
            params.getAbsoluteEncoderRevolution());
        
        motorConfig.getParameter("presetting_type_ae_counting_direction_" + strAppend).setValue(
            params.getAbsoluteEncoderCountingDirection());
        motorConfig.getParameter("presetting_type_ae_preset_position_" + strAppend).setValue(
            params.getAbsoluteEncoderPresetPosition());
        
        motorConfig.getParameter("el2521_operate_in_negative_logic_mode_" + strAppend).setValue(
            params.isOperateInNegativeLogicModeEL2521() ? 1 : 0);
        
        // Plain cast, not rint: 12.7 is written as 12 and -12.7 as -12, unlike the rounded double
        // fields above.
        motorConfig.getParameter("helical_gear_influence_percent_" + strAppend).setValue(
            (int) params.getHelicalGearInfluencePercent().getValue());
    }
    
    /**
     * Builds a fresh MotorConfiguration on every call, replacing the constructor's zero defaults
     * with values read from the unit's parameter set for the given variant letter.
     */
    private MotorConfiguration createMotorParams(int printUnitIndex, String strAppend)
    {
        MotorConfiguration parameters = new MotorConfiguration();
        IParameterSet motorConfig = configuration.getMotorConfiguration(printUnitIndex);
        
        // Reads the motor type through motorConfig.get, while the other reads go through
        // getParameter(...).getValue().
        int value = motorConfig.get("mot_out_" + strAppend);
        parameters.setMotorType(value);
        
        IDoubleUnitValueObject ssfreq = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("ss_freq_" + strAppend));
        parameters.setStartStopFrequency(ssfreq);
        
        // Integer flags become booleans through != 0, so any non-zero value, not only 1, reads as
        // true.
        parameters
            .setActivateRampFunction(motorConfig.getParameter("mot_activate_ramp_" + strAppend)
                .getValue() != 0);
        
        IDoubleUnitValueObject acc = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_ramp_" + strAppend));
        parameters.setAccDeceleration(acc);
        
        IDoubleUnitValueObject to = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_timeout_" + strAppend));
        parameters.setTimeout(to);
        
        IDoubleUnitValueObject sr = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_steps_u_" + strAppend));
        parameters.setMotorStepsRevolution(sr);
        
        IDoubleUnitValueObject at = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_gear_" + strAppend));
        parameters.setAdjustmentTransmission(at);
        
        IDoubleUnitValueObject bs = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_base_speed_" + strAppend));
        parameters.setBaseSpeed(bs);
        
        IDoubleUnitValueObject css = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_speed_factor_control_slow_" + strAppend));
        parameters.setControlFactorSlow(css);
        
        IDoubleUnitValueObject csf = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_speed_factor_control_fast_" + strAppend));
        parameters.setControlFactorFast(csf);
        
        IDoubleUnitValueObject pss = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_speed_factor_preset_slow_" + strAppend));
        parameters.setPresetFactorSlow(pss);
        
        IDoubleUnitValueObject psf = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("mot_speed_factor_preset_fast_" + strAppend));
        parameters.setPresetFactorFast(psf);
        
        parameters.setAutoboostEnabled(motorConfig.getParameter("mot_autoboost_" + strAppend)
            .getValue() != 0);
        
        parameters.setAutoboostReactionTimeSeconds(motorConfig.getParameter("mot_delay_" + strAppend).getValue());
        parameters.setInvertMotorDirection(motorConfig.getParameter(
            "invert_motor_direction_" + strAppend).getValue() != 0);
        parameters.setInvertMotorDirectionIfReversePrinting(motorConfig.getParameter(
            "invert_motor_direction_reverse_printing_" + strAppend).getValue() != 0);
        
        // Box ids are resolved now and captured in the instance; address changes made later in the
        // parameters are not picked up by an already cached instance.
        parameters.setMotorOutputDigitalBoxId(getMotorOutputDigitalBoxId(printUnitIndex, strAppend));
        parameters.setMotorOutputAnalogBoxId(getMotorOutputAnalogBoxId(printUnitIndex, strAppend));
        parameters.setLimitSwitchesBoxId(getLimitSwitchesBoxId(printUnitIndex, strAppend));
        parameters.setReferenceSwitchBoxId(getReferenceSwitchBoxId(printUnitIndex, strAppend));
        parameters.setInsetterDriveEnableBoxId(getInsetterDriveEnableBoxId(printUnitIndex,
            strAppend));
        
        parameters.setLimitSwitchesEnabled(motorConfig.getParameter(
            "limit_switches_enable_" + strAppend).getValue() != 0);
        parameters.setLimitSwitchesLevel(motorConfig
            .getParameter("limit_switches_level_" + strAppend).getValue() != 0);
        parameters.setPresettingEnabled(motorConfig.getParameter("presetting_enable_" + strAppend)
            .getValue() != 0);
        
        parameters.setReferenceSwitchEnabled(motorConfig.getParameter(
            "reference_switch_enable_" + strAppend).getValue() != 0);
        parameters.setReferenceSwitchLevel(motorConfig.getParameter(
            "reference_switch_level_" + strAppend).getValue() != 0);
        parameters.setReferenceDirection(motorConfig.getParameter("reference_direction_" + strAppend).getValue());
        parameters.setReferenceSwitchPositionMm(motorConfig.getParameter("reference_switch_position_mm_" + strAppend).getValue());
        
        parameters.setEncoderBoxId(getEncoderBoxId(printUnitIndex, strAppend));
        
        parameters.setFeedbackType(motorConfig.getParameter("presetting_type_" + strAppend)
            .getValue());
        parameters.setSimulateEncoderSpeed(motorConfig.getParameter(
            "presetting_type_fb_speed_" + strAppend).getValue());
        parameters.setAbsoluteEncoderSingleRange(motorConfig.getParameter(
            "presetting_type_ae_single_range_" + strAppend).getValue());
        parameters.setAbsoluteEncoderTotalRange(motorConfig.getParameter(
            "presetting_type_ae_total_range_" + strAppend).getValue());
        parameters.setAbsoluteEncoderRevolution(motorConfig.getParameter(
            "presetting_type_ae_revolution_" + strAppend).getValue());
        
        parameters.setCompensatorRangeFrom(motorConfig.getParameter("presetting_compensator_range_from_" + strAppend).getValue());
        parameters.setCompensatorRangeTo(motorConfig.getParameter("presetting_compensator_range_to_" + strAppend).getValue());
        
        parameters.setAbsoluteEncoderCountingDirection(motorConfig.getParameter(
            "presetting_type_ae_counting_direction_" + strAppend).getValue());
        parameters.setAbsoluteEncoderPresetPosition(motorConfig.getParameter(
            "presetting_type_ae_preset_position_" + strAppend).getValue());
        
        // This flag alone is compared with == 1, so a stored 2 reads as false here, whereas the !=
        // 0 flags would read it as true.
        parameters.setOperateInNegativeLogicModeEL2521(motorConfig.get(
            "el2521_operate_in_negative_logic_mode_" + strAppend) == 1);
        
        // The parameter's unit, min and max travel with the value into the value object.
        IDoubleUnitValueObject influence = getDoubleValueObjectFromParameter(motorConfig
            .getParameter("helical_gear_influence_percent_" + strAppend));
        parameters.setHelicalGearInfluencePercent(influence);
        return parameters;
    }
    
    @Override
    public void storeAllMotorConfigurations() throws MelvelorBusinessException
    {
        // The only call to storeParameters in this class; the setters just update parameter
        // values, and any MelvelorBusinessException from storing passes straight to the caller.
        configuration.storeParameters();
    }
    
    private IDoubleUnitValueObject getDoubleValueObjectFromParameter(IParameter parameter)
    {
        // The int-to-double widening here is exact, so a value read and stored again without
        // change returns to the same int.
        double val = parameter.getValue();
        double min = parameter.getMin();
        double max = parameter.getMax();
        String unit = parameter.getUnit();
        return new DoubleUnitValueObject(val, unit, min, max);
    }
    
    // Parameters hold integers, so the value is rounded to the nearest one
    private void storeDoubleParamsToParameter(IDoubleUnitValueObject valueObject, IParameter parameter)
    {
        double value = valueObject.getValue();
        // Math.rint rounds ties to the even neighbour: 2.5 becomes 2, 3.5 becomes 4. The int cast
        // then clamps values beyond int range to Integer.MIN_VALUE or MAX_VALUE and turns NaN into
        // 0.
        int intValue = (int) Math.rint(value);
        parameter.setValue(intValue);
    }
    
    @Override
    public int getNumberofPrintUnits()
    {
        // Asks the configuration on each call; the cache arrays keep the size fixed by init.
        return configuration.getNumberOfPrintUnits();
    }
}
