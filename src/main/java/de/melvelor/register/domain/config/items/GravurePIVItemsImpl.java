/*
 * Holds the fixed parameter definitions for the gravure PIV printunit type, built the same way as
 * the plain gravure set: ItemImpl fields with an identifier, three integers, a unit label and the
 * type "uint16". Twenty-one items are registered through CommonItemsImpl.init in the instance
 * initializer: acceleration, splice, and length, extended length and PIV filter/skip-error items.
 * The length and extended length control items and four PIV-specific items are exposed through
 * getters instead. Compared with the gravure set, the side items are replaced by _piv
 * filter/skip-error items plus the PIV dead period, switching period, dead band and switching
 * level.
 */
package de.melvelor.register.domain.config.items;

/**
 * Implementation of all printunit type specific set and limit values for the PrinTUnit Type 'Gravure PIV'.
 */
public class GravurePIVItemsImpl extends CommonItemsImpl implements GravurePIVItems {

	/**
	 * Acceleration items, with identifiers and integers identical to those of the plain gravure
	 * set. The accel_neg_ group below repeats the same values.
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
	 * Splice items use -1 as third integer and "Formats" as unit, like the skip error delays and
	 * the disable/use-event acceleration items.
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

	private final Item lengthTimeConstantLP = new ItemImpl("time_const_lp_l", 15, 0, 3, "", "uint16", "");
	private final Item lengthSkipErrorLimit = new ItemImpl("skip_err_lim_l", 1000, 0, 100, "1/100mm", "uint16", "");
	private final Item lengthSkipErrorDelay = new ItemImpl("skip_err_del_l", 100, -1, 1, "Formats", "uint16", "");

	private final Item lengthExtendedTimeConstantLP = new ItemImpl("time_const_lp_x", 15, 0, 3, "", "uint16", "");
	private final Item lengthExtendedSkipErrorLimit = new ItemImpl("skip_err_lim_x", 1000, 0, 100, "1/100mm", "uint16",
			"");
	private final Item lengthExtendedSkipErrorDelay = new ItemImpl("skip_err_del_x", 100, -1, 1, "Formats", "uint16",
			"");

	/**
	 * These PIV filter/skip-error items take the slots that the side items hold in the gravure
	 * set, with the same integers and the identifier suffix _piv.
	 */
	private final Item pivTimeConstantLP = new ItemImpl("time_const_lp_piv", 15, 0, 3, "", "uint16", "");
	private final Item pivSkipErrorLimit = new ItemImpl("skip_err_lim_piv", 1000, 0, 100, "1/100mm", "uint16", "");
	private final Item pivSkipErrorDelay = new ItemImpl("skip_err_del_piv", 100, -1, 1, "Formats", "uint16", "");

	/**
	 * Length and extended length control items are not passed to init and are reached through the
	 * getters below. Their integers match the gravure set exactly.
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
	 * PIV-only items. They are not passed to init, so the getters at the end of the class are the
	 * shown way to reach them.
	 */
	private final Item deadPeriodePIVItem = new ItemImpl("dead_periode_piv", 99, 1, 1, "Formats", "uint16", "");

	/**
	 * Per its unit string, a stored value x stands for x*50 ms. For example, 2 is 100 ms and 200
	 * is 10 s.
	 */
	private final Item switchingPeriodePIVItem = new ItemImpl("switching_periode_piv", 200, 2, 2, "x*50ms", "uint16",
			"");
	/**
	 * With the same 1/100mm unit, the PIV dead band uses 99 where the length dead band uses 50,
	 * and 30 where it uses 3.
	 */
	private final Item deadBandPIVItem = new ItemImpl("dead_band_piv", 99, 1, 30, "1/100mm", "uint16", "");
	/**
	 * Switching level uses 20 as both its second and fourth integer.
	 */
	private final Item switchingLevelPIVItem = new ItemImpl("switching_level_piv", 20, 1, 20, "Formats", "uint16", "");

	/**
	 * Each getter returns its final field, so callers get the same Item instance on every call.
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
	public Item getDeadPeriodePIVItem() {
		return deadPeriodePIVItem;
	}

	@Override
	public Item getSwitchingPeriodePIVItem() {
		return switchingPeriodePIVItem;
	}

	@Override
	public Item getDeadBandPIVItem() {
		return deadBandPIVItem;
	}

	@Override
	public Item getSwitchingLevelPIVItem() {
		return switchingLevelPIVItem;
	}

	/*
	 * Initialize the list of available Parameter identifiers.
	 */
	{
		// This block follows all field declarations, so every item is already constructed when it
		// runs, since instance initializers execute in textual order after the superclass
		// constructor. Moved above the fields, it would pass null to init.
		super.init(accelerationPositiveMinimumDeltaSpeed, accelerationPositiveMinimumDeltaTime,
				accelerationPositiveDisableController, accelerationPositiveUseEventParameter,
				accelerationPositiveSpeedUpperLimit, spliceDisableItem, spliceControlItem,
				accelerationNegativeMinimumDeltaSpeed, accelerationNegativeMinimumDeltaTime,
				accelerationNegativeDisableController, accelerationNegativeUseEventParameter,
				accelerationNegativeSpeedUpperLimit, lengthTimeConstantLP, lengthSkipErrorLimit, lengthSkipErrorDelay,
				lengthExtendedTimeConstantLP, lengthExtendedSkipErrorLimit, lengthExtendedSkipErrorDelay,
				pivTimeConstantLP, pivSkipErrorLimit, pivSkipErrorDelay);
	}
}
