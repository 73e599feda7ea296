/*
 * Builds the gravure PIV controller's parameter entity by wrapping named raw parameters from an
 * IRawParameterSet in ItemValueImpl items and joining them with items held by a shared
 * CommonControllerParameterSetImpl. The constructor stores both sources and then calls init once,
 * so every item field is set before any getter can run. init creates the PIV- and length-specific
 * items first, then registers the common items and its own items with the EntityImpl base through
 * addItem. Getters for common items forward each call to the common set, while getters for the
 * specific items return the fields filled by init.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.EntityImpl;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValueImpl;

public class GravurePIVControllerParameterSetImpl extends EntityImpl implements
		GravurePIVControllerParameterSet {

	/**
	 * Shared source for the common length, splice and acceleration items; this class neither
	 * creates nor stores those items, it only registers them in init and forwards its getters to
	 * this object.
	 */
	private final CommonControllerParameterSetImpl commonControllerParameterSet;
	/**
	 * Source of every item built in init, looked up by string key; getRawParameterSet also hands
	 * out this same reference.
	 */
	private final IRawParameterSet parameterSet;

	/**
	 * These fields cannot be final because they are assigned in init rather than directly in the
	 * constructor; they stay null until init runs.
	 */
	private ItemValue pivTimeConstLowpassValueItem;
	private ItemValue pivSkipErrorLimitValueItem;
	private ItemValue pivTimeSkipErrorDelayValueItem;

	/**
	 * Each length parameter comes in a pair: the plain item reads a key ending in "_l" and the
	 * extended item reads the matching key ending in "_x".
	 */
	private ItemValue lengthFbConstItem;
	private ItemValue lengthExtendedFbConstItem;
	private ItemValue lengthFbGainItem;
	private ItemValue lengthExtendedFbGainItem;
	private ItemValue lengthDeadBandItem;
	private ItemValue lengthExtendedDeadBandItem;
	private ItemValue lengthHysteresisItem;
	private ItemValue lengthExtendedHysteresisItem;
	private ItemValue lengthDPortionItem;
	private ItemValue lengthExtendedDPortionItem;

	private ItemValue pivDeadPeriodeItem;
	private ItemValue pivSwitchingPeriodeItem;
	private ItemValue pivDeadbandItem;
	private ItemValue pivSwitchingLevelItem;

	/**
	 * Package-private, so instances are created from within this package. Both fields must be
	 * assigned before init is called, because init reads parameterSet and
	 * commonControllerParameterSet; calling init first would dereference null and throw a
	 * NullPointerException.
	 */
	GravurePIVControllerParameterSetImpl(
			CommonControllerParameterSetImpl commonControllerParameterSet,
			IRawParameterSet parameterSet) {
		this.commonControllerParameterSet = commonControllerParameterSet;
		this.parameterSet = parameterSet;

		init();
	}

	/**
	 * Runs in two phases, and the order matters: all specific items are created first, so that
	 * none of the later addItem calls registers a null field.
	 */
	private void init() {
		// Each key string must match a parameter name in the raw set; the key, not the field name,
		// decides which raw value an item wraps.
		this.pivTimeConstLowpassValueItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("time_const_lp_piv"));
		this.pivSkipErrorLimitValueItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("skip_err_lim_piv"));
		this.pivTimeSkipErrorDelayValueItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("skip_err_del_piv"));

		this.lengthFbConstItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("fb_const_l"));
		this.lengthExtendedFbConstItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("fb_const_x"));
		this.lengthFbGainItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("fb_gain_l"));
		this.lengthExtendedFbGainItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("fb_gain_x"));
		this.lengthDeadBandItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("dead_band_l"));
		this.lengthExtendedDeadBandItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("dead_band_x"));
		this.lengthHysteresisItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("hysteresis_l"));
		this.lengthExtendedHysteresisItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("hysteresis_x"));
		this.lengthDPortionItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("d_portion_l"));
		this.lengthExtendedDPortionItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("d_portion_x"));

		this.pivDeadPeriodeItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("dead_periode_piv"));
		this.pivSwitchingPeriodeItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("switching_periode_piv"));
		this.pivDeadbandItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("dead_band_piv"));
		this.pivSwitchingLevelItem = new ItemValueImpl(
				this.parameterSet.getRawParameter("switching_level_piv"));

		// Registration order is: common low-pass, skip-error-limit and skip-error-delay items,
		// each with its extended partner, then the two splice items, then five positive and five
		// negative acceleration items. After that come this class's own PIV, length and PIV
		// switching items.
		super.addItem(this.commonControllerParameterSet
				.getLengthTimeConstLowpassValueItem());
		super.addItem(this.commonControllerParameterSet
				.getLengthExtendedTimeConstLowpassValueItem());

		super.addItem(this.commonControllerParameterSet
				.getLengthSkipErrorLimitValueItem());
		super.addItem(this.commonControllerParameterSet
				.getLengthExtendedSkipErrorLimitValueItem());

		super.addItem(this.commonControllerParameterSet
				.getLengthSkipErrorDelayValueItem());
		super.addItem(this.commonControllerParameterSet
				.getLengthExtendedSkipErrorDelayValueItem());

		super.addItem(this.commonControllerParameterSet
				.getSpliceDisableValueItem());
		super.addItem(this.commonControllerParameterSet
				.getSpliceControlValueItem());

		// The positive and negative acceleration groups register the same five kinds of item in
		// the same order, which keeps the two directions parallel.
		super.addItem(this.commonControllerParameterSet
				.getAccelerationPositivMinimumDeltaSpeedValueItem());
		super.addItem(this.commonControllerParameterSet
				.getAccelerationPositivMinimumDeltaTimeValueItem());
		super.addItem(this.commonControllerParameterSet
				.getAccelerationPositivDisableControllerValueItem());
		super.addItem(this.commonControllerParameterSet
				.getAccelerationPositivUseEventParameterValueItem());
		super.addItem(this.commonControllerParameterSet
				.getAccelerationPositivSpeedUpperLimitValueItem());

		super.addItem(this.commonControllerParameterSet
				.getAccelerationNegativeMinimumDeltaSpeedValueItem());
		super.addItem(this.commonControllerParameterSet
				.getAccelerationNegativeMinimumDeltaTimeValueItem());
		super.addItem(this.commonControllerParameterSet
				.getAccelerationNegativeDisableControllerValueItem());
		super.addItem(this.commonControllerParameterSet
				.getAccelerationNegativeUseEventParameterValueItem());
		super.addItem(this.commonControllerParameterSet
				.getAccelerationNegativeSpeedUpperLimitValueItem());

		// Own items follow all the common ones; the first three are the PIV counterparts of the
		// common low-pass, skip-error-limit and skip-error-delay items.
		super.addItem(this.pivTimeConstLowpassValueItem);
		super.addItem(this.pivSkipErrorLimitValueItem);
		super.addItem(this.pivTimeSkipErrorDelayValueItem);

		// Each plain item is followed directly by its extended partner, in the same order as the
		// fields are declared.
		super.addItem(this.lengthFbConstItem);
		super.addItem(this.lengthExtendedFbConstItem);
		super.addItem(this.lengthFbGainItem);
		super.addItem(this.lengthExtendedFbGainItem);
		super.addItem(this.lengthDeadBandItem);
		super.addItem(this.lengthExtendedDeadBandItem);
		super.addItem(this.lengthHysteresisItem);
		super.addItem(this.lengthExtendedHysteresisItem);
		super.addItem(this.lengthDPortionItem);
		super.addItem(this.lengthExtendedDPortionItem);

		super.addItem(this.pivDeadPeriodeItem);
		super.addItem(this.pivSwitchingPeriodeItem);
		super.addItem(this.pivDeadbandItem);
		super.addItem(this.pivSwitchingLevelItem);
	}

	@Override
	public IRawParameterSet getRawParameterSet() {
		return this.parameterSet;
	}

	@Override
	public ItemValue getLengthTimeConstLowpassValueItem() {
		return this.commonControllerParameterSet
				.getLengthTimeConstLowpassValueItem();
	}

	@Override
	public ItemValue getLengthExtendedTimeConstLowpassValueItem() {
		return this.commonControllerParameterSet
				.getLengthExtendedTimeConstLowpassValueItem();
	}

	@Override
	public ItemValue getLengthSkipErrorLimitValueItem() {
		return this.commonControllerParameterSet
				.getLengthSkipErrorLimitValueItem();
	}

	@Override
	public ItemValue getLengthExtendedSkipErrorLimitValueItem() {
		return this.commonControllerParameterSet
				.getLengthExtendedSkipErrorLimitValueItem();
	}

	@Override
	public ItemValue getLengthSkipErrorDelayValueItem() {
		return this.commonControllerParameterSet
				.getLengthSkipErrorDelayValueItem();
	}

	@Override
	public ItemValue getLengthExtendedSkipErrorDelayValueItem() {
		return this.commonControllerParameterSet
				.getLengthExtendedSkipErrorDelayValueItem();
	}

	/**
	 * Splice items are owned by the common set, as are the acceleration items that follow.
	 */
	@Override
	public ItemValue getSpliceDisableValueItem() {
		return this.commonControllerParameterSet.getSpliceDisableValueItem();
	}

	@Override
	public ItemValue getSpliceControlValueItem() {
		return this.commonControllerParameterSet.getSpliceControlValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivMinimumDeltaSpeedValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationPositivMinimumDeltaSpeedValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivMinimumDeltaTimeValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationPositivMinimumDeltaTimeValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivDisableControllerValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationPositivDisableControllerValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivUseEventParameterValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationPositivUseEventParameterValueItem();
	}

	@Override
	public ItemValue getAccelerationPositivSpeedUpperLimitValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationPositivSpeedUpperLimitValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeMinimumDeltaSpeedValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationNegativeMinimumDeltaSpeedValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeMinimumDeltaTimeValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationNegativeMinimumDeltaTimeValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeDisableControllerValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationNegativeDisableControllerValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeUseEventParameterValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationNegativeUseEventParameterValueItem();
	}

	@Override
	public ItemValue getAccelerationNegativeSpeedUpperLimitValueItem() {
		return this.commonControllerParameterSet
				.getAccelerationNegativeSpeedUpperLimitValueItem();
	}

	@Override
	public ItemValue getPIVTimeConstLowpassValueItem() {
		return this.pivTimeConstLowpassValueItem;
	}

	@Override
	public ItemValue getPIVSkipErrorLimitValueItem() {
		return this.pivSkipErrorLimitValueItem;
	}

	/**
	 * The getter name and the field name differ; this returns the item built from key
	 * "skip_err_del_piv".
	 */
	@Override
	public ItemValue getPIVSkipErrorDelayValueItem() {
		return this.pivTimeSkipErrorDelayValueItem;
	}

	@Override
	public ItemValue getLengthFbConstItem() {
		return this.lengthFbConstItem;
	}

	@Override
	public ItemValue getLengthExtendedFbConstItem() {
		return this.lengthExtendedFbConstItem;
	}

	@Override
	public ItemValue getLengthFbGainItem() {
		return this.lengthFbGainItem;
	}

	@Override
	public ItemValue getLengthExtendedFbGainItem() {
		return this.lengthExtendedFbGainItem;
	}

	@Override
	public ItemValue getLengthDeadBandItem() {
		return this.lengthDeadBandItem;
	}

	@Override
	public ItemValue getLengthExtendedDeadBandItem() {
		return this.lengthExtendedDeadBandItem;
	}

	@Override
	public ItemValue getLengthHysteresisItem() {
		return this.lengthHysteresisItem;
	}

	@Override
	public ItemValue getLengthExtendedHysteresisItem() {
		return this.lengthExtendedHysteresisItem;
	}

	@Override
	public ItemValue getLengthDPortionItem() {
		return this.lengthDPortionItem;
	}

	@Override
	public ItemValue getLengthExtendedDPortionItem() {
		return this.lengthExtendedDPortionItem;
	}

	/**
	 * The four PIV switching items were registered last in init.
	 */
	@Override
	public ItemValue getPIVDeadPeriodeItem() {
		return this.pivDeadPeriodeItem;
	}

	@Override
	public ItemValue getPIVSwitchingPeriodeItem() {
		return this.pivSwitchingPeriodeItem;
	}

	@Override
	public ItemValue getPIVDeadbandItem() {
		return this.pivDeadbandItem;
	}

	@Override
	public ItemValue getPIVSwitchingLevelItem() {
		return this.pivSwitchingLevelItem;
	}

}
