/*
 * Holds the fixed parameter definitions for the gravure printunit type. Each field is an ItemImpl
 * built from an identifier string, three integers, a unit label, the type "uint16" and an empty
 * string. Twenty-one of them are handed to CommonItemsImpl.init from the instance initializer at
 * the end of the class: the acceleration, splice, and length, extended length and side
 * filter/skip-error items. The feedback, dead band, hysteresis and D-portion items for length,
 * extended length and side are instead returned by the interface getters. All fields are final, so
 * each item is created once per instance and never replaced.
 */
package de.melvelor.register.domain.config.items;

/**
 * Implementation of all printunit type specific set and limit values for the PrinTUnit Type 'Gravure'.
 */
public class GravureItemsImpl extends CommonItemsImpl implements GravureItems {

	/**
	 * Positive-acceleration group, with identifiers starting with accel_pos_. It mirrors the
	 * accel_neg_ group below with the same integers and units, so a change to one group has to be
	 * repeated in the other by hand.
	 */
	private final Item accelerationPositiveMinimumDeltaSpeed = new ItemImpl("accel_pos_minimum_delta_speed", 999, 0, 10,
			"m/min", "uint16", "");
	private final Item accelerationPositiveMinimumDeltaTime = new ItemImpl("accel_pos_minimum_delta_time", 99, 1, 10,
			"s", "uint16", "");
	private final Item accelerationPositiveDisableController = new ItemImpl("accel_pos_disable_controller", 100, -1, 2,
			"Formats", "uint16", "");
	private final Item accelerationPositiveUseEventParameter = new ItemImpl("accel_pos_use_event_parameters", 100, -1,
			0, "Formats", "uint16", "");
	private final Item accelerationPositiveSpeedUpperLimit = new ItemImpl("accel_pos_speed_upper_limit", 999, 1, 150,
			"m/min", "uint16", "");

	/**
	 * Both splice items use -1 as the third integer and "Formats" as unit, the same pattern as the
	 * skip error delays and the disable/use-event acceleration items.
	 */
	private final Item spliceDisableItem = new ItemImpl("splice_dis", 100, -1, 0, "Formats", "uint16", "");
	private final Item spliceControlItem = new ItemImpl("splice_cntl", 100, -1, 0, "Formats", "uint16", "");

	private final Item accelerationNegativeMinimumDeltaSpeed = new ItemImpl("accel_neg_minimum_delta_speed", 999, 0, 10,
			"m/min", "uint16", "");
	private final Item accelerationNegativeMinimumDeltaTime = new ItemImpl("accel_neg_minimum_delta_time", 99, 1, 10,
			"s", "uint16", "");
	private final Item accelerationNegativeDisableController = new ItemImpl("accel_neg_disable_controller", 100, -1, 2,
			"Formats", "uint16", "");
	private final Item accelerationNegativeUseEventParameter = new ItemImpl("accel_neg_use_event_parameters", 100, -1,
			0, "Formats", "uint16", "");
	private final Item accelerationNegativeSpeedUpperLimit = new ItemImpl("accel_neg_speed_upper_limit", 999, 1, 150,
			"m/min", "uint16", "");

	/**
	 * The suffix _l, _x or _s on the identifier separates length, extended length and side. The
	 * three filter/skip-error groups from here on carry identical integers and units, so only the
	 * identifier string tells them apart.
	 */
	private final Item lengthTimeConstantLP = new ItemImpl("time_const_lp_l", 15, 0, 3, "", "uint16", "");
	private final Item lengthSkipErrorLimit = new ItemImpl("skip_err_lim_l", 1000, 0, 100, "1/100mm", "uint16", "");
	private final Item lengthSkipErrorDelay = new ItemImpl("skip_err_del_l", 100, -1, 1, "Formats", "uint16", "");

	private final Item lengthExtendedTimeConstantLP = new ItemImpl("time_const_lp_x", 15, 0, 3, "", "uint16", "");
	private final Item lengthExtendedSkipErrorLimit = new ItemImpl("skip_err_lim_x", 1000, 0, 100, "1/100mm", "uint16",
			"");
	private final Item lengthExtendedSkipErrorDelay = new ItemImpl("skip_err_del_x", 100, -1, 1, "Formats", "uint16",
			"");

	private final Item sideTimeConstantLP = new ItemImpl("time_const_lp_s", 15, 0, 3, "", "uint16", "");
	private final Item sideSkipErrorLimit = new ItemImpl("skip_err_lim_s", 1000, 0, 100, "1/100mm", "uint16", "");
	private final Item sideSkipErrorDelay = new ItemImpl("skip_err_del_s", 100, -1, 1, "Formats", "uint16", "");

	/**
	 * These length control items are not passed to init; the shown code reaches them through the
	 * getters below.
	 */
	private final Item lengthFbConstItem = new ItemImpl("fb_const_l", 60000, 10, 650, "ms", "uint16", "");
	private final Item lengthFbGainItem = new ItemImpl("fb_gain_l", 32767, 0, 400, "", "uint16", "");
	private final Item lengthDeadbandItem = new ItemImpl("dead_band_l", 50, 1, 3, "1/100mm", "uint16", "");
	private final Item lengthHysteresisItem = new ItemImpl("hysteresis_l", 10, 1, 3, "1/100mm", "uint16", "");
	private final Item lengthDportionItem = new ItemImpl("d_portion_l", 32767, 0, 0, "", "uint16", "");

	private final Item lengthExtendedFbConstItem = new ItemImpl("fb_const_x", 60000, 10, 650, "ms", "uint16", "");
	private final Item lengthExtendedFbGainItem = new ItemImpl("fb_gain_x", 32767, 0, 400, "", "uint16", "");
	private final Item lengthExtendedDeadbandItem = new ItemImpl("dead_band_x", 50, 1, 3, "1/100mm", "uint16", "");
	private final Item lengthExtendedHysteresisItem = new ItemImpl("hysteresis_x", 10, 1, 3, "1/100mm", "uint16", "");
	private final Item lengthExtendedDportionItem = new ItemImpl("d_portion_x", 32767, 0, 0, "", "uint16", "");

	/**
	 * The side control items differ from length and extended length in their fourth integer: the
	 * feedback constant has 3000 instead of 650, the gain 300 instead of 400 and the dead band 2
	 * instead of 3.
	 */
	private final Item sideFbConstItem = new ItemImpl("fb_const_s", 60000, 10, 3000, "ms", "uint16", "");
	private final Item sideFbGainItem = new ItemImpl("fb_gain_s", 32767, 0, 300, "", "uint16", "");
	private final Item sideDeadbandItem = new ItemImpl("dead_band_s", 50, 1, 2, "1/100mm", "uint16", "");
	private final Item sideHysteresisItem = new ItemImpl("hysteresis_s", 10, 1, 3, "1/100mm", "uint16", "");
	private final Item sideDportionItem = new ItemImpl("d_portion_s", 32767, 0, 0, "", "uint16", "");

	/**
	 * Each getter returns its final field, so repeated calls yield the same Item instance for the
	 * lifetime of this object.
	 */
	@Override
	public Item getLengthFbConstItem() {
		return lengthFbConstItem;
	}

	@Override
	public Item getLengthFbGainItem() {
		return lengthFbGainItem;
	}

	@Override
	public Item getLengthDeadBandItem() {
		return lengthDeadbandItem;
	}

	@Override
	public Item getLengthHysteresisItem() {
		return lengthHysteresisItem;
	}

	@Override
	public Item getLengthDPortionItem() {
		return lengthDportionItem;
	}

	@Override
	public Item getLengthExtendedFbConstItem() {
		return lengthExtendedFbConstItem;
	}

	@Override
	public Item getLengthExtendedFbGainItem() {
		return lengthExtendedFbGainItem;
	}

	@Override
	public Item getLengthExtendedDeadBandItem() {
		return lengthExtendedDeadbandItem;
	}

	@Override
	public Item getLengthExtendedHysteresisItem() {
		return lengthExtendedHysteresisItem;
	}

	@Override
	public Item getLengthExtendedDPortionItem() {
		return lengthExtendedDportionItem;
	}

	@Override
	public Item getSideFbConstItem() {
		return sideFbConstItem;
	}

	@Override
	public Item getSideFbGainItem() {
		return sideFbGainItem;
	}

	@Override
	public Item getSideDeadBandItem() {
		return sideDeadbandItem;
	}

	@Override
	public Item getSideHysteresisItem() {
		return sideHysteresisItem;
	}

	@Override
	public Item getSideDPortionItem() {
		return sideDportionItem;
	}

	/*
	 * Initialize the list of available Parameter identifiers.
	 */
	{
		// Java runs instance initializers together with field initializers in textual order, after
		// the superclass constructor. Because this block sits after every field declaration, every
		// argument is already constructed; moving it above the fields would pass null. The
		// argument order here is the order init receives.
		super.init(accelerationPositiveMinimumDeltaSpeed, accelerationPositiveMinimumDeltaTime,
				accelerationPositiveDisableController, accelerationPositiveUseEventParameter,
				accelerationPositiveSpeedUpperLimit, spliceDisableItem, spliceControlItem,
				accelerationNegativeMinimumDeltaSpeed, accelerationNegativeMinimumDeltaTime,
				accelerationNegativeDisableController, accelerationNegativeUseEventParameter,
				accelerationNegativeSpeedUpperLimit, lengthTimeConstantLP, lengthSkipErrorLimit, lengthSkipErrorDelay,
				lengthExtendedTimeConstantLP, lengthExtendedSkipErrorLimit, lengthExtendedSkipErrorDelay,
				sideTimeConstantLP, sideSkipErrorLimit, sideSkipErrorDelay);
	}

}
