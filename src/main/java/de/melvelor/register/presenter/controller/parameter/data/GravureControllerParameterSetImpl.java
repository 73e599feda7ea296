/*
 * Builds the gravure controller's parameter entity from two sources: items shared through a common
 * controller parameter set, and eighteen items of its own, each wrapped from a raw parameter
 * looked up by key. The constructor runs init once. init first creates the own items, then
 * registers all thirty-six items with the inherited entity, shared ones first. Getters for shared
 * items forward to the common set on every call, while getters for own items return the fields
 * fixed during init.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.EntityImpl;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValueImpl;

/**
 * Package-private, so only code in this package can construct it, and that code must supply the
 * common set and raw settings it wraps.
 */
class GravureControllerParameterSetImpl extends EntityImpl implements GravureControllerParameterSet {

	/**
	 * Source of the shared length, splice and acceleration items. Only the reference is stored, so
	 * the delegating getters report whatever this object returns at the moment they are called.
	 */
	private final CommonControllerParameterSetImpl commonControllerParameterSet;
	
	/**
	 * Raw settings backing the own items; every key used in init is looked up here, and
	 * getRawParameterSet hands this same instance back.
	 */
	private final IRawParameterSet parameterSet;
	
	/**
	 * Own items, each assigned once in init and not reassigned afterwards. The suffix of the raw
	 * key behind each one maps _l to length, _x to length extended and _s to side.
	 */
	private ItemValue sideTimeConstLowpassValueItem;
	private ItemValue sideSkipErrorLimitValueItem;
	private ItemValue sideTimeSkipErrorDelayValueItem;
	private ItemValue lengthFbConstItem;
	private ItemValue lengthExtendedFbConstItem;
	private ItemValue sideFbConstItem;
	private ItemValue lengthFbGainItem;
	private ItemValue lengthExtendedFbGainItem;
	private ItemValue sideFbGainItem;
	private ItemValue lengthDeadBandItem;
	private ItemValue lengthExtendedDeadBandItem;
	private ItemValue sideDeadBandItem;
	private ItemValue lengthHysteresisItem;
	private ItemValue lengthExtendedHysteresisItem;
	private ItemValue sideHysteresisItem;
	private ItemValue lengthDPortionItem;
	private ItemValue lengthExtendedDPortionItem;
	private ItemValue sideDPortionItem;

	/**
	 * Both fields must be assigned before init runs, because init reads them. Neither argument is
	 * checked: a null parameterSet fails at init's first lookup, and a null common set fails at
	 * its first addItem call.
	 */
	GravureControllerParameterSetImpl(final CommonControllerParameterSetImpl commonControllerParameterSet, final IRawParameterSet parameterSet) {

		this.commonControllerParameterSet = commonControllerParameterSet;
		this.parameterSet = parameterSet;

		this.init();
	}

	/**
	 * Creates every own item before registering anything, so no addItem call receives an unset
	 * field. Reordering the addItem calls changes the order in which the base entity receives
	 * items.
	 */
	private void init() {
		// The three side-only items come first; their keys all end in _s, and no length variants
		// are built here because those come from the common set.
		this.sideTimeConstLowpassValueItem = new ItemValueImpl(this.parameterSet.getRawParameter("time_const_lp_s"));
		this.sideSkipErrorLimitValueItem = new ItemValueImpl(this.parameterSet.getRawParameter("skip_err_lim_s"));
		this.sideTimeSkipErrorDelayValueItem = new ItemValueImpl(this.parameterSet.getRawParameter("skip_err_del_s"));
		// From here keys come in triples per quantity; for example fb_const_l, fb_const_x and
		// fb_const_s feed the length, length-extended and side feedback constant items.
		this.lengthFbConstItem = new ItemValueImpl(this.parameterSet.getRawParameter("fb_const_l"));
		this.lengthExtendedFbConstItem = new ItemValueImpl(this.parameterSet.getRawParameter("fb_const_x"));
		this.sideFbConstItem = new ItemValueImpl(this.parameterSet.getRawParameter("fb_const_s"));
		this.lengthFbGainItem = new ItemValueImpl(this.parameterSet.getRawParameter("fb_gain_l"));
		this.lengthExtendedFbGainItem = new ItemValueImpl(this.parameterSet.getRawParameter("fb_gain_x"));
		this.sideFbGainItem = new ItemValueImpl(this.parameterSet.getRawParameter("fb_gain_s"));
		this.lengthDeadBandItem = new ItemValueImpl(this.parameterSet.getRawParameter("dead_band_l"));
		this.lengthExtendedDeadBandItem = new ItemValueImpl(this.parameterSet.getRawParameter("dead_band_x"));
		this.sideDeadBandItem = new ItemValueImpl(this.parameterSet.getRawParameter("dead_band_s"));
		this.lengthHysteresisItem = new ItemValueImpl(this.parameterSet.getRawParameter("hysteresis_l"));
		this.lengthExtendedHysteresisItem = new ItemValueImpl(this.parameterSet.getRawParameter("hysteresis_x"));
		this.sideHysteresisItem = new ItemValueImpl(this.parameterSet.getRawParameter("hysteresis_s"));
		this.lengthDPortionItem = new ItemValueImpl(this.parameterSet.getRawParameter("d_portion_l"));
		this.lengthExtendedDPortionItem = new ItemValueImpl(this.parameterSet.getRawParameter("d_portion_x"));
		this.sideDPortionItem = new ItemValueImpl(this.parameterSet.getRawParameter("d_portion_s"));

		// Shared items are fetched from the common set here at construction; the delegating
		// accessors below call the same getters again later.
		super.addItem(commonControllerParameterSet.getLengthTimeConstLowpassValueItem());
		super.addItem(commonControllerParameterSet.getLengthExtendedTimeConstLowpassValueItem());
		super.addItem(commonControllerParameterSet.getLengthSkipErrorLimitValueItem());
		super.addItem(commonControllerParameterSet.getLengthExtendedSkipErrorLimitValueItem());
		super.addItem(commonControllerParameterSet.getLengthSkipErrorDelayValueItem());
		super.addItem(commonControllerParameterSet.getLengthExtendedSkipErrorDelayValueItem());
		super.addItem(commonControllerParameterSet.getSpliceDisableValueItem());
		super.addItem(commonControllerParameterSet.getSpliceControlValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationPositivMinimumDeltaSpeedValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationPositivMinimumDeltaTimeValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationPositivDisableControllerValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationPositivUseEventParameterValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationPositivSpeedUpperLimitValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationNegativeMinimumDeltaSpeedValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationNegativeMinimumDeltaTimeValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationNegativeDisableControllerValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationNegativeUseEventParameterValueItem());
		super.addItem(commonControllerParameterSet.getAccelerationNegativeSpeedUpperLimitValueItem());
		// Own items are added in the same order in which they were created above, so the
		// registered sequence runs side-only items, then the five l, x, s triples.
		super.addItem(this.sideTimeConstLowpassValueItem);
		super.addItem(this.sideSkipErrorLimitValueItem);
		super.addItem(this.sideTimeSkipErrorDelayValueItem);
		super.addItem(this.lengthFbConstItem);
		super.addItem(this.lengthExtendedFbConstItem);
		super.addItem(this.sideFbConstItem);
		super.addItem(this.lengthFbGainItem);
		super.addItem(this.lengthExtendedFbGainItem);
		super.addItem(this.sideFbGainItem);
		super.addItem(this.lengthDeadBandItem);
		super.addItem(this.lengthExtendedDeadBandItem);
		super.addItem(this.sideDeadBandItem);
		super.addItem(this.lengthHysteresisItem);
		super.addItem(this.lengthExtendedHysteresisItem);
		super.addItem(this.sideHysteresisItem);
		super.addItem(this.lengthDPortionItem);
		super.addItem(this.lengthExtendedDPortionItem);
		super.addItem(this.sideDPortionItem);
	}

	/**
	 * Returns the raw set given at construction, the one every own item was read from.
	 */
	@Override
	public IRawParameterSet getRawParameterSet() {
		return this.parameterSet;
	}

	/**
	 * Forwards to the common set on each call instead of reading a stored field, so the result
	 * always matches what that set currently returns.
	 */
	@Override
	public ItemValue getLengthTimeConstLowpassValueItem() {
		return this.commonControllerParameterSet.getLengthTimeConstLowpassValueItem();
	}
	
	@Override
	public ItemValue getLengthExtendedTimeConstLowpassValueItem() {
		return this.commonControllerParameterSet.getLengthExtendedTimeConstLowpassValueItem();
	}
	
	@Override
	public ItemValue getLengthSkipErrorLimitValueItem() {
		return this.commonControllerParameterSet.getLengthSkipErrorLimitValueItem();
	}
	
	@Override
	public ItemValue getLengthExtendedSkipErrorLimitValueItem() {
		return this.commonControllerParameterSet.getLengthExtendedSkipErrorLimitValueItem();
	}
	
	@Override
	public ItemValue getLengthSkipErrorDelayValueItem() {
		return this.commonControllerParameterSet.getLengthSkipErrorDelayValueItem();
	}
	
	@Override
	public ItemValue getLengthExtendedSkipErrorDelayValueItem() {
		return this.commonControllerParameterSet.getLengthExtendedSkipErrorDelayValueItem();
	}
	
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
		return this.commonControllerParameterSet.getAccelerationPositivMinimumDeltaSpeedValueItem();
	}
	
	@Override
	public ItemValue getAccelerationPositivMinimumDeltaTimeValueItem() {
		return this.commonControllerParameterSet.getAccelerationPositivMinimumDeltaTimeValueItem();
	}
	
	@Override
	public ItemValue getAccelerationPositivDisableControllerValueItem() {
		return this.commonControllerParameterSet.getAccelerationPositivDisableControllerValueItem();
	}
	
	@Override
	public ItemValue getAccelerationPositivUseEventParameterValueItem() {
		return this.commonControllerParameterSet.getAccelerationPositivUseEventParameterValueItem();
	}
	
	@Override
	public ItemValue getAccelerationPositivSpeedUpperLimitValueItem() {
		return this.commonControllerParameterSet.getAccelerationPositivSpeedUpperLimitValueItem();
	}
	
	@Override
	public ItemValue getAccelerationNegativeMinimumDeltaSpeedValueItem() {
		return this.commonControllerParameterSet.getAccelerationNegativeMinimumDeltaSpeedValueItem();
	}
	
	@Override
	public ItemValue getAccelerationNegativeMinimumDeltaTimeValueItem() {
		return this.commonControllerParameterSet.getAccelerationNegativeMinimumDeltaTimeValueItem();
	}
	
	@Override
	public ItemValue getAccelerationNegativeDisableControllerValueItem() {
		return this.commonControllerParameterSet.getAccelerationNegativeDisableControllerValueItem();
	}
	
	@Override
	public ItemValue getAccelerationNegativeUseEventParameterValueItem() {
		return this.commonControllerParameterSet.getAccelerationNegativeUseEventParameterValueItem();
	}
	
	@Override
	public ItemValue getAccelerationNegativeSpeedUpperLimitValueItem() {
		return this.commonControllerParameterSet.getAccelerationNegativeSpeedUpperLimitValueItem();
	}

	/**
	 * Own-item getters return the references created in init, which are the same objects
	 * registered with the entity.
	 */
	@Override
	public ItemValue getSideTimeConstLowpassValueItem() {
		return this.sideTimeConstLowpassValueItem;
	}

	@Override
	public ItemValue getSideSkipErrorLimitValueItem() {
		return this.sideSkipErrorLimitValueItem;
	}

	/**
	 * Returns the field built from the skip_err_del_s key, which is the side skip-error delay
	 * item.
	 */
	@Override
	public ItemValue getSideSkipErrorDelayValueItem() {
		return this.sideTimeSkipErrorDelayValueItem;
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
	public ItemValue getSideFbConstItem() {
		return this.sideFbConstItem;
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
	public ItemValue getSideFbGainItem() {
		return this.sideFbGainItem;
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
	public ItemValue getSideDeadBandItem() {
		return this.sideDeadBandItem;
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
	public ItemValue getSideHysteresisItem() {
		return this.sideHysteresisItem;
	}

	/**
	 * The d_portion keys follow the same l, x, s pattern as the other triples; the side variant is
	 * the last item registered.
	 */
	@Override
	public ItemValue getLengthDPortionItem() {
		return this.lengthDPortionItem;
	}

	@Override
	public ItemValue getLengthExtendedDPortionItem() {
		return this.lengthExtendedDPortionItem;
	}

	@Override
	public ItemValue getSideDPortionItem() {
		return this.sideDPortionItem;
	}
}
