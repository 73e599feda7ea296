/*
 * Builds the parameter entity for an offset controller by combining items taken from a common
 * controller parameter set with twelve items of its own. Each own item wraps the raw parameter
 * looked up by a fixed key in the given raw set. The constructor registers every item, shared and
 * own, with the base entity. That makes the items reachable by name through getItems, and a value
 * change on any of them raises the entity's changed flag. Getters for shared items ask the common
 * set on every call, while getters for own items return the fields filled once in init.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.EntityImpl;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValueImpl;

public class OffsetControllerParameterSetImpl extends EntityImpl implements OffsetControllerParameterSet {

	/**
	 * Source of the eighteen shared items. This class reads them but does not create them.
	 */
	private final CommonControllerParameterSetImpl commonControllerParameterSet;
	/**
	 * Raw set that the own items are wrapped from. Storing or restoring those items reads and
	 * writes parameters of this set.
	 */
	private final IRawParameterSet parameterSet;

	/**
	 * The own items are set only in init, which the constructor calls, so they are non-null for
	 * any constructed instance.
	 */
	private ItemValue sideTimeConstLowpassValueItem;
	private ItemValue sideSkipErrorLimitValueItem;
	private ItemValue sideSkipErrorDelayValueItem;

	private ItemValue lengthGainItem;
	private ItemValue lengthExtendedGainItem;
	private ItemValue sideGainItem;
	private ItemValue lengthDeadBandItem;
	private ItemValue lengthExtendedDeadBandItem;
	private ItemValue sideDeadBandItem;

	private ItemValue webLenItem;
	private ItemValue doublingCycleItem;
	private ItemValue measurementCycleItem;

	/**
	 * Package-private, so instances are made from inside this package. Both arguments must be
	 * non-null because init dereferences each of them. init runs last, after both fields are
	 * assigned, because it reads them.
	 */
	OffsetControllerParameterSetImpl(final CommonControllerParameterSetImpl commonControllerParameterSet,
			final IRawParameterSet parameterSet) {
		super();
		this.commonControllerParameterSet = commonControllerParameterSet;
		this.parameterSet = parameterSet;
		init();
	}

	private void init() {
		// Each key is passed to getRawParameter and the result is wrapped. ItemValueImpl calls
		// getName on the parameter it receives, so a lookup that yields null fails here with a
		// NullPointerException.
		this.sideTimeConstLowpassValueItem = new ItemValueImpl(this.parameterSet.getRawParameter("time_const_lp_s"));
		this.sideSkipErrorLimitValueItem = new ItemValueImpl(this.parameterSet.getRawParameter("skip_err_lim_s"));
		this.sideSkipErrorDelayValueItem = new ItemValueImpl(this.parameterSet.getRawParameter("skip_err_del_s"));

		// Gain and dead band are read for length, extended length and side separately, giving six
		// items from six keys.
		this.lengthGainItem = new ItemValueImpl(this.parameterSet.getRawParameter("gain_l"));
		this.lengthExtendedGainItem = new ItemValueImpl(this.parameterSet.getRawParameter("gain_x"));
		this.sideGainItem = new ItemValueImpl(this.parameterSet.getRawParameter("gain_s"));
		this.lengthDeadBandItem = new ItemValueImpl(this.parameterSet.getRawParameter("dead_band_l"));
		this.lengthExtendedDeadBandItem = new ItemValueImpl(this.parameterSet.getRawParameter("dead_band_x"));
		this.sideDeadBandItem = new ItemValueImpl(this.parameterSet.getRawParameter("dead_band_s"));

		// These three keys complete the own items: three side values, six gain and dead-band
		// values, and these three, twelve in all.
		this.webLenItem = new ItemValueImpl(this.parameterSet.getRawParameter("web_len"));
		this.doublingCycleItem = new ItemValueImpl(this.parameterSet.getRawParameter("dub_cycl"));
		this.measurementCycleItem = new ItemValueImpl(this.parameterSet.getRawParameter("meas_cycl"));

		// Shared items are registered before the own ones. addItem stores items by name with put,
		// so any later item whose name equals an earlier one replaces it in the map. Registering
		// also attaches this entity's change listener to the shared item, so editing a shared item
		// marks this entity as changed.
		super.addItem(this.commonControllerParameterSet.getLengthTimeConstLowpassValueItem());
		super.addItem(this.commonControllerParameterSet.getLengthExtendedTimeConstLowpassValueItem());
		super.addItem(this.commonControllerParameterSet.getLengthSkipErrorLimitValueItem());
		super.addItem(this.commonControllerParameterSet.getLengthExtendedSkipErrorLimitValueItem());
		super.addItem(this.commonControllerParameterSet.getLengthSkipErrorDelayValueItem());
		super.addItem(this.commonControllerParameterSet.getLengthExtendedSkipErrorDelayValueItem());
		super.addItem(this.commonControllerParameterSet.getSpliceDisableValueItem());
		super.addItem(this.commonControllerParameterSet.getSpliceControlValueItem());

		// Ten acceleration items, five for the positive direction and five for the negative,
		// follow the eight length and splice items, giving eighteen shared registrations.
		super.addItem(this.commonControllerParameterSet.getAccelerationPositivMinimumDeltaSpeedValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationPositivMinimumDeltaTimeValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationPositivDisableControllerValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationPositivUseEventParameterValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationPositivSpeedUpperLimitValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationNegativeMinimumDeltaSpeedValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationNegativeMinimumDeltaTimeValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationNegativeDisableControllerValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationNegativeUseEventParameterValueItem());
		super.addItem(this.commonControllerParameterSet.getAccelerationNegativeSpeedUpperLimitValueItem());

		// Own items are registered last, in the same groups as they were created above.
		super.addItem(this.sideTimeConstLowpassValueItem);
		super.addItem(this.sideSkipErrorLimitValueItem);
		super.addItem(this.sideSkipErrorDelayValueItem);

		super.addItem(this.lengthGainItem);
		super.addItem(this.lengthExtendedGainItem);
		super.addItem(this.sideGainItem);
		super.addItem(this.lengthDeadBandItem);
		super.addItem(this.lengthExtendedDeadBandItem);
		super.addItem(this.sideDeadBandItem);

		super.addItem(this.webLenItem);
		super.addItem(this.doublingCycleItem);
		super.addItem(this.measurementCycleItem);
	}

	/**
	 * Returns the raw set the own items were wrapped from, not the one behind the shared items.
	 */
	@Override
	public IRawParameterSet getRawParameterSet() {
		return parameterSet;
	}

	/**
	 * Shared getters keep no local copy and delegate to the common set each time. Whatever that
	 * set returns now is what callers see.
	 */
	@Override
	public ItemValue getLengthTimeConstLowpassValueItem() {
		return commonControllerParameterSet.getLengthTimeConstLowpassValueItem();
	}

	@Override
	public ItemValue getLengthExtendedTimeConstLowpassValueItem() {
		return commonControllerParameterSet.getLengthExtendedTimeConstLowpassValueItem();
	}

	@Override
	public ItemValue getLengthSkipErrorLimitValueItem() {
		return commonControllerParameterSet.getLengthSkipErrorLimitValueItem();
	}

	@Override
	public ItemValue getLengthExtendedSkipErrorLimitValueItem() {
		return commonControllerParameterSet.getLengthExtendedSkipErrorLimitValueItem();
	}

	@Override
	public ItemValue getLengthSkipErrorDelayValueItem() {
		return commonControllerParameterSet.getLengthSkipErrorDelayValueItem();
	}

	@Override
	public ItemValue getLengthExtendedSkipErrorDelayValueItem() {
		return commonControllerParameterSet.getLengthExtendedSkipErrorDelayValueItem();
	}

	@Override
	public ItemValue getSpliceDisableValueItem() {
		return commonControllerParameterSet.getSpliceDisableValueItem();
	}

	@Override
	public ItemValue getSpliceControlValueItem() {
		return commonControllerParameterSet.getSpliceControlValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivMinimumDeltaSpeedValueItem() {
		return commonControllerParameterSet.getAccelerationPositivMinimumDeltaSpeedValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivMinimumDeltaTimeValueItem() {
		return commonControllerParameterSet.getAccelerationPositivMinimumDeltaTimeValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivDisableControllerValueItem() {
		return commonControllerParameterSet.getAccelerationPositivDisableControllerValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivUseEventParameterValueItem() {
		return commonControllerParameterSet.getAccelerationPositivUseEventParameterValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivSpeedUpperLimitValueItem() {
		return commonControllerParameterSet.getAccelerationPositivSpeedUpperLimitValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeMinimumDeltaSpeedValueItem() {
		return commonControllerParameterSet.getAccelerationNegativeMinimumDeltaSpeedValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeMinimumDeltaTimeValueItem() {
		return commonControllerParameterSet.getAccelerationNegativeMinimumDeltaTimeValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeDisableControllerValueItem() {
		return commonControllerParameterSet.getAccelerationNegativeDisableControllerValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeUseEventParameterValueItem() {
		return commonControllerParameterSet.getAccelerationNegativeUseEventParameterValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeSpeedUpperLimitValueItem() {
		return commonControllerParameterSet.getAccelerationNegativeSpeedUpperLimitValueItem();
	}

	/**
	 * Own getters return the item built in init. It is the same object registered with the base
	 * entity, so an edit through either path affects both.
	 */
	@Override
	public ItemValue getSideTimeConstLowpassValueItem() {
		return sideTimeConstLowpassValueItem;
	}

	@Override
	public ItemValue getSideSkipErrorLimitValueItem() {
		return sideSkipErrorLimitValueItem;
	}

	@Override
	public ItemValue getSideSkipErrorDelayValueItem() {
		return sideSkipErrorDelayValueItem;
	}

	/**
	 * Length, extended-length and side gains are separate items. Changing one leaves the other two
	 * untouched.
	 */
	@Override
	public ItemValue getLengthGainItem() {
		return lengthGainItem;
	}

	@Override
	public ItemValue getLengthExtendedGainItem() {
		return lengthExtendedGainItem;
	}

	@Override
	public ItemValue getSideGainItem() {
		return sideGainItem;
	}

	@Override
	public ItemValue getLengthDeadBandItem() {
		return lengthDeadBandItem;
	}

	@Override
	public ItemValue getLengthExtendedDeadBandItem() {
		return lengthExtendedDeadBandItem;
	}

	@Override
	public ItemValue getSideDeadBandItem() {
		return sideDeadBandItem;
	}

	/**
	 * Like every own item, this one comes from the raw set passed to the constructor.
	 */
	@Override
	public ItemValue getWebLenItem() {
		return webLenItem;
	}

	@Override
	public ItemValue getDoublingCycleItem() {
		return doublingCycleItem;
	}

	@Override
	public ItemValue getMeasurementCycleItem() {
		return measurementCycleItem;
	}

}
