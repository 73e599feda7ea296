package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

/**
 * Value items shared by the controller algorithm-specific parameter sets.
 */
public interface CommonControllerParameterSet
{
    /**
     * @return the spliceDisableValueItem
     */
    public abstract ItemValue getSpliceDisableValueItem();

    /**
     * @return the spliceControlValueItem
     */
    public abstract ItemValue getSpliceControlValueItem();
    
    /**
     * @return the lengthTimeConstLowpassValueItem
     */
    public abstract ItemValue getLengthTimeConstLowpassValueItem();

    /**
     * @return the lengthExtendedTimeConstLowpassValueItem
     */
    public abstract ItemValue getLengthExtendedTimeConstLowpassValueItem();

    /**
     * @return the lengthSkipErrorLimitValueItem
     */
    public abstract ItemValue getLengthSkipErrorLimitValueItem();

    /**
     * @return the lengthExtendedSkipErrorLimitValueItem
     */
    public abstract ItemValue getLengthExtendedSkipErrorLimitValueItem();

    /**
     * @return the lengthSkipErrorDelayValueItem
     */
    public abstract ItemValue getLengthSkipErrorDelayValueItem();

    /**
     * @return the lengthExtendedSkipErrorDelayValueItem
     */
    public abstract ItemValue getLengthExtendedSkipErrorDelayValueItem();

    /**
     * @return the accelerationPositivMinimumDeltaSpeedValueItem
     */
    public abstract ItemValue getAccelerationPositivMinimumDeltaSpeedValueItem();

    /**
     * @return the accelerationPositivMinimumDeltaTimeValueItem
     */
    public abstract ItemValue getAccelerationPositivMinimumDeltaTimeValueItem();

    /**
     * @return the accelerationPositivDisableControllerValueItem
     */
    public abstract ItemValue getAccelerationPositivDisableControllerValueItem();

    /**
     * @return the accelerationPositivUseEventParameterValueItem
     */
    public abstract ItemValue getAccelerationPositivUseEventParameterValueItem();

    /**
     * @return the accelerationPositivSpeedUpperLimitValueItem
     */
    public abstract ItemValue getAccelerationPositivSpeedUpperLimitValueItem();

    /**
     * @return the accelerationNegativeMinimumDeltaSpeedValueItem
     */
    public abstract ItemValue getAccelerationNegativeMinimumDeltaSpeedValueItem();

    /**
     * @return the accelerationNegativeMinimumDeltaTimeValueItem
     */
    public abstract ItemValue getAccelerationNegativeMinimumDeltaTimeValueItem();

    /**
     * @return the accelerationNegativeDisableControllerValueItem
     */
    public abstract ItemValue getAccelerationNegativeDisableControllerValueItem();

    /**
     * @return the accelerationNegativeUseEventParameterValueItem
     */
    public abstract ItemValue getAccelerationNegativeUseEventParameterValueItem();

    /**
     * @return the accelerationNegativeSpeedUpperLimitValueItem
     */
    public abstract ItemValue getAccelerationNegativeSpeedUpperLimitValueItem();
}
