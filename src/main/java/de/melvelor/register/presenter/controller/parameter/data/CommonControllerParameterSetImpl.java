/*
 * Wraps each named entry of one raw parameter set in an ItemValueImpl, covering the parameters
 * every controller algorithm shares: the length and extended-length lowpass, skip-error limit and
 * skip-error delay values, the two splice values, and five values each for positive and negative
 * acceleration. The constructor keeps the raw set and immediately runs init, which builds all
 * eighteen items, so every getter returns an item from the first call on.
 * ControllerParameterSetsImpl creates one instance per unit and material key and passes it, with
 * the same raw set, to the constructor of the algorithm-specific set. The getters are
 * package-private, so only classes in this package read the items.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValueImpl;

/**
 * Holds the value items of the common controller parameters, read from a raw parameter set.
 */
public class CommonControllerParameterSetImpl
{
    /**
     * The raw set the items are read from; final, so it stays the same set for the object's whole
     * life, and it is the same reference the algorithm-specific set receives alongside this
     * object.
     */
    private final IRawParameterSet parameterSet;

    /**
     * Each item field is assigned once in init and not reassigned anywhere else in the class, so
     * after construction the fields act as fixed references.
     */
    private ItemValue lengthTimeConstLowpassValueItem;
    private ItemValue lengthExtendedTimeConstLowpassValueItem;
    private ItemValue lengthSkipErrorLimitValueItem;
    private ItemValue lengthExtendedSkipErrorLimitValueItem;
    private ItemValue lengthSkipErrorDelayValueItem;
    private ItemValue lengthExtendedSkipErrorDelayValueItem;

    private ItemValue spliceDisableValueItem;
    private ItemValue spliceControlValueItem;

    private ItemValue accelerationPositivMinimumDeltaSpeedValueItem;
    private ItemValue accelerationPositivMinimumDeltaTimeValueItem;
    private ItemValue accelerationPositivDisableControllerValueItem;
    private ItemValue accelerationPositivUseEventParameterValueItem;
    private ItemValue accelerationPositivSpeedUpperLimitValueItem;

    private ItemValue accelerationNegativeMinimumDeltaSpeedValueItem;
    private ItemValue accelerationNegativeMinimumDeltaTimeValueItem;
    private ItemValue accelerationNegativeDisableControllerValueItem;
    private ItemValue accelerationNegativeUseEventParameterValueItem;
    private ItemValue accelerationNegativeSpeedUpperLimitValueItem;


    /**
     * Package-private, and the parameter set must be non-null because init dereferences it for
     * each key right away. The field must be assigned before init runs, since init reads
     * this.parameterSet rather than the argument; swapping the two lines would fail on the first
     * lookup.
     */
    CommonControllerParameterSetImpl(IRawParameterSet parameterSet)
    {
        this.parameterSet = parameterSet;
        init();
    }

    private void init()
    {
        // Each item is found only by its fixed key string, which is the sole link between the raw
        // entry and the field. Length entries use keys ending in _l, and their extended
        // counterparts use the same stem ending in _x.
        this.lengthTimeConstLowpassValueItem = new ItemValueImpl(parameterSet.getRawParameter("time_const_lp_l"));
        this.lengthExtendedTimeConstLowpassValueItem = new ItemValueImpl(parameterSet.getRawParameter("time_const_lp_x"));
        this.lengthSkipErrorLimitValueItem = new ItemValueImpl(parameterSet.getRawParameter("skip_err_lim_l"));
        this.lengthExtendedSkipErrorLimitValueItem = new ItemValueImpl(parameterSet.getRawParameter("skip_err_lim_x"));
        this.lengthSkipErrorDelayValueItem = new ItemValueImpl(parameterSet.getRawParameter("skip_err_del_l"));
        this.lengthExtendedSkipErrorDelayValueItem = new ItemValueImpl(parameterSet.getRawParameter("skip_err_del_x"));

        // The splice pair sits between the length and acceleration groups. The order of these
        // assignments does not matter, since each is independent of the others.
        this.spliceDisableValueItem = new ItemValueImpl(parameterSet.getRawParameter("splice_dis"));
        this.spliceControlValueItem = new ItemValueImpl(parameterSet.getRawParameter("splice_cntl"));

        // The two acceleration groups read the same five suffixes, prefixed with accel_pos_ and
        // accel_neg_ respectively, and the getters below return them in the same pairing.
        this.accelerationPositivMinimumDeltaSpeedValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_pos_minimum_delta_speed"));
        this.accelerationPositivMinimumDeltaTimeValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_pos_minimum_delta_time"));
        this.accelerationPositivDisableControllerValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_pos_disable_controller"));
        this.accelerationPositivUseEventParameterValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_pos_use_event_parameters"));
        this.accelerationPositivSpeedUpperLimitValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_pos_speed_upper_limit"));

        this.accelerationNegativeMinimumDeltaSpeedValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_neg_minimum_delta_speed"));
        this.accelerationNegativeMinimumDeltaTimeValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_neg_minimum_delta_time"));
        this.accelerationNegativeDisableControllerValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_neg_disable_controller"));
        this.accelerationNegativeUseEventParameterValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_neg_use_event_parameters"));
        this.accelerationNegativeSpeedUpperLimitValueItem = new ItemValueImpl(parameterSet.getRawParameter("accel_neg_speed_upper_limit"));
    }

    /**
     * @return the parameterSet
     */
    IRawParameterSet getParameterSet()
    {
        // Returns the raw set itself rather than a copy, so callers share the very object the
        // items were built from.
        return parameterSet;
    }

    /**
     * @return the lengthTimeConstLowpassValueItem
     */
    ItemValue getLengthTimeConstLowpassValueItem()
    {
        // Like every getter here, this returns the item built once in init, so repeated calls
        // yield the same instance.
        return lengthTimeConstLowpassValueItem;
    }

    /**
     * @return the lengthExtendedTimeConstLowpassValueItem
     */
    ItemValue getLengthExtendedTimeConstLowpassValueItem()
    {
        return lengthExtendedTimeConstLowpassValueItem;
    }

    /**
     * @return the lengthSkipErrorLimitValueItem
     */
    ItemValue getLengthSkipErrorLimitValueItem()
    {
        return lengthSkipErrorLimitValueItem;
    }

    /**
     * @return the lengthExtendedSkipErrorLimitValueItem
     */
    ItemValue getLengthExtendedSkipErrorLimitValueItem()
    {
        return lengthExtendedSkipErrorLimitValueItem;
    }

    /**
     * @return the lengthSkipErrorDelayValueItem
     */
    ItemValue getLengthSkipErrorDelayValueItem()
    {
        return lengthSkipErrorDelayValueItem;
    }

    /**
     * @return the lengthExtendedSkipErrorDelayValueItem
     */
    ItemValue getLengthExtendedSkipErrorDelayValueItem()
    {
        return lengthExtendedSkipErrorDelayValueItem;
    }

    /**
     * @return the spliceDisableValueItem
     */
    ItemValue getSpliceDisableValueItem()
    {
        return spliceDisableValueItem;
    }

    /**
     * @return the spliceControlValueItem
     */
    ItemValue getSpliceControlValueItem()
    {
        return spliceControlValueItem;
    }

    /**
     * @return the accelerationPositivMinimumDeltaSpeedValueItem
     */
    ItemValue getAccelerationPositivMinimumDeltaSpeedValueItem()
    {
        return accelerationPositivMinimumDeltaSpeedValueItem;
    }

    /**
     * @return the accelerationPositivMinimumDeltaTimeValueItem
     */
    ItemValue getAccelerationPositivMinimumDeltaTimeValueItem()
    {
        return accelerationPositivMinimumDeltaTimeValueItem;
    }

    /**
     * @return the accelerationPositivDisableControllerValueItem
     */
    ItemValue getAccelerationPositivDisableControllerValueItem()
    {
        return accelerationPositivDisableControllerValueItem;
    }

    /**
     * @return the accelerationPositivUseEventParameterValueItem
     */
    ItemValue getAccelerationPositivUseEventParameterValueItem()
    {
        return accelerationPositivUseEventParameterValueItem;
    }

    /**
     * @return the accelerationPositivSpeedUpperLimitValueItem
     */
    ItemValue getAccelerationPositivSpeedUpperLimitValueItem()
    {
        return accelerationPositivSpeedUpperLimitValueItem;
    }

    /**
     * @return the accelerationNegativeMinimumDeltaSpeedValueItem
     */
    ItemValue getAccelerationNegativeMinimumDeltaSpeedValueItem()
    {
        return accelerationNegativeMinimumDeltaSpeedValueItem;
    }

    /**
     * @return the accelerationNegativeMinimumDeltaTimeValueItem
     */
    ItemValue getAccelerationNegativeMinimumDeltaTimeValueItem()
    {
        return accelerationNegativeMinimumDeltaTimeValueItem;
    }

    /**
     * @return the accelerationNegativeDisableControllerValueItem
     */
    ItemValue getAccelerationNegativeDisableControllerValueItem()
    {
        return accelerationNegativeDisableControllerValueItem;
    }

    /**
     * @return the accelerationNegativeUseEventParameterValueItem
     */
    ItemValue getAccelerationNegativeUseEventParameterValueItem()
    {
        return accelerationNegativeUseEventParameterValueItem;
    }

    /**
     * @return the accelerationNegativeSpeedUpperLimitValueItem
     */
    ItemValue getAccelerationNegativeSpeedUpperLimitValueItem()
    {
        return accelerationNegativeSpeedUpperLimitValueItem;
    }

}
