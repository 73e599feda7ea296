/*
 * Defines the gravure item set, building every common and gravure item once per instance as a
 * final ItemImpl. The constructor hands the twenty-one common items to CommonItemsImpl.init, and
 * the getters here return the fifteen gravure items directly. The common field names repeat those
 * of the superclass, but those are private there, so these are separate fields. The superclass
 * getters reach them only through the references passed to init.
 */
package de.melvelor.register.domain.config.items;

public class GravureItemsImpl extends CommonItemsImpl implements GravureItems
{
	/**
	 * The positive and negative acceleration items use identical arguments apart from pos and neg
	 * in the name, so a change to one side is not carried to the other.
	 */
	private final Item accelerationPositiveMinimumDeltaSpeed = new ItemImpl("accel_pos_minimum_delta_speed", 999, 0, 10, "m/min", "uint16", "");
	private final Item accelerationPositiveMinimumDeltaTime = new ItemImpl("accel_pos_minimum_delta_time", 99, 1, 10, "s", "uint16", "");
	private final Item accelerationPositiveDisableController = new ItemImpl("accel_pos_disable_controller", 100, -1, 2, "Formats", "uint16", "");
	private final Item accelerationPositiveUseEventParameter = new ItemImpl("accel_pos_use_event_parameters", 100, -1, 0, "Formats", "uint16", "");
	private final Item accelerationPositiveSpeedUpperLimit = new ItemImpl("accel_pos_speed_upper_limit", 999, 1, 150, "m/min", "uint16", "");
	private final Item spliceDisableItem = new ItemImpl("splice_dis", 100, -1, 0, "Formats", "uint16", "");
	private final Item spliceControlItem = new ItemImpl("splice_cntl", 100, -1, 0, "Formats", "uint16", "");
	private final Item accelerationNegativeMinimumDeltaSpeed = new ItemImpl("accel_neg_minimum_delta_speed", 999, 0, 10, "m/min", "uint16", "");
	private final Item accelerationNegativeMinimumDeltaTime = new ItemImpl("accel_neg_minimum_delta_time", 99, 1, 10, "s", "uint16", "");
	private final Item accelerationNegativeDisableController = new ItemImpl("accel_neg_disable_controller", 100, -1, 2, "Formats", "uint16", "");
	private final Item accelerationNegativeUseEventParameter = new ItemImpl("accel_neg_use_event_parameters", 100, -1, 0, "Formats", "uint16", "");
	private final Item accelerationNegativeSpeedUpperLimit = new ItemImpl("accel_neg_speed_upper_limit", 999, 1, 150, "m/min", "uint16", "");
	/**
	 * The three filter groups differ only by name suffix: _l for length, _x for extended length
	 * and _s for side. Each has its own ItemImpl, so editing one group leaves the others
	 * unchanged.
	 */
	private final Item lengthTimeConstantLP = new ItemImpl("time_const_lp_l", 15, 0, 3, "", "uint16", "");
	private final Item lengthSkipErrorLimit = new ItemImpl("skip_err_lim_l", 10000, 0, 1000, "micrometer", "uint16", "");
	private final Item lengthSkipErrorDelay = new ItemImpl("skip_err_del_l", 100, -1, 1, "Formats", "uint16", "");
	private final Item lengthExtendedTimeConstantLP = new ItemImpl("time_const_lp_x", 15, 0, 3, "", "uint16", "");
	private final Item lengthExtendedSkipErrorLimit = new ItemImpl("skip_err_lim_x", 10000, 0, 1000, "micrometer", "uint16", "");
	private final Item lengthExtendedSkipErrorDelay = new ItemImpl("skip_err_del_x", 100, -1, 1, "Formats", "uint16", "");
	private final Item sideTimeConstantLP = new ItemImpl("time_const_lp_s", 15, 0, 3, "", "uint16", "");
	private final Item sideSkipErrorLimit = new ItemImpl("skip_err_lim_s", 10000, 0, 1000, "micrometer", "uint16", "");
	private final Item sideSkipErrorDelay = new ItemImpl("skip_err_del_s", 100, -1, 1, "Formats", "uint16", "");

	/**
	 * The length and extended length feedback items match argument for argument apart from the
	 * suffix. The side group departs in three places: 3000 instead of 650 for fb_const, 300
	 * instead of 400 for fb_gain, and 20 instead of 30 for dead_band.
	 */
	private final Item lengthFbConstItem = new ItemImpl("fb_const_l", 60000, 10, 650, "ms", "uint16", "");
	private final Item lengthFbGainItem = new ItemImpl("fb_gain_l", 32767, 0, 400, "", "uint16", "");
	private final Item lengthDeadbandItem = new ItemImpl("dead_band_l", 500, 1, 30, "micrometer", "uint16", "");
	private final Item lengthHysteresisItem = new ItemImpl("hysteresis_l", 1000, 1, 30, "micrometer", "uint16", "");
	/**
	 * The three D portion items are the only ones in this class created with 0 in both the third
	 * and fourth argument positions.
	 */
	private final Item lengthDportionItem = new ItemImpl("d_portion_l", 32767, 0, 0, "", "uint16", "");
	private final Item lengthExtendedFbConstItem = new ItemImpl("fb_const_x", 60000, 10, 650, "ms", "uint16", "");
	private final Item lengthExtendedFbGainItem = new ItemImpl("fb_gain_x", 32767, 0, 400, "", "uint16", "");
	private final Item lengthExtendedDeadbandItem = new ItemImpl("dead_band_x", 500, 1, 30, "micrometer", "uint16", "");
	private final Item lengthExtendedHysteresisItem = new ItemImpl("hysteresis_x", 1000, 1, 30, "micrometer", "uint16", "");
	private final Item lengthExtendedDportionItem = new ItemImpl("d_portion_x", 32767, 0, 0, "", "uint16", "");
	private final Item sideFbConstItem = new ItemImpl("fb_const_s", 60000, 10, 3000, "ms", "uint16", "");
	private final Item sideFbGainItem = new ItemImpl("fb_gain_s", 32767, 0, 300, "", "uint16", "");
	private final Item sideDeadbandItem = new ItemImpl("dead_band_s", 500, 1, 20, "micrometer", "uint16", "");
	private final Item sideHysteresisItem = new ItemImpl("hysteresis_s", 1000, 1, 30, "micrometer", "uint16", "");
	private final Item sideDportionItem = new ItemImpl("d_portion_s", 32767, 0, 0, "", "uint16", "");

	public GravureItemsImpl()
	{
		// Passing these fields works only because field initializers run after the implicit
		// super() call and before this body. Calling init from a CommonItemsImpl constructor
		// instead would store twenty-one nulls. The argument order must follow the init parameter
		// list exactly, since all are Item and a swap would still compile.
		super.init(
				accelerationPositiveMinimumDeltaSpeed,
				accelerationPositiveMinimumDeltaTime,
				accelerationPositiveDisableController,
				accelerationPositiveUseEventParameter,
				accelerationPositiveSpeedUpperLimit,
				spliceDisableItem,
				spliceControlItem,
				accelerationNegativeMinimumDeltaSpeed,
				accelerationNegativeMinimumDeltaTime,
				accelerationNegativeDisableController,
				accelerationNegativeUseEventParameter,
				accelerationNegativeSpeedUpperLimit,
				lengthTimeConstantLP,
				lengthSkipErrorLimit,
				lengthSkipErrorDelay,
				lengthExtendedTimeConstantLP,
				lengthExtendedSkipErrorLimit,
				lengthExtendedSkipErrorDelay,
				sideTimeConstantLP,
				sideSkipErrorLimit,
				sideSkipErrorDelay);
	}

	/**
	 * These getters come from GravureItems rather than CommonItems, so they read this class's own
	 * fields directly and never go through init.
	 */
	@Override
	public Item getLengthFbConstItem()
	{
		return lengthFbConstItem;
	}

	@Override
	public Item getLengthFbGainItem()
	{
		return lengthFbGainItem;
	}

	@Override
	public Item getLengthDeadBandItem()
	{
		return lengthDeadbandItem;
	}

	@Override
	public Item getLengthHysteresisItem()
	{
		return lengthHysteresisItem;
	}

	@Override
	public Item getLengthDPortionItem()
	{
		return lengthDportionItem;
	}

	@Override
	public Item getLengthExtendedFbConstItem()
	{
		return lengthExtendedFbConstItem;
	}

	@Override
	public Item getLengthExtendedFbGainItem()
	{
		return lengthExtendedFbGainItem;
	}

	@Override
	public Item getLengthExtendedDeadBandItem()
	{
		return lengthExtendedDeadbandItem;
	}

	@Override
	public Item getLengthExtendedHysteresisItem()
	{
		return lengthExtendedHysteresisItem;
	}

	@Override
	public Item getLengthExtendedDPortionItem()
	{
		return lengthExtendedDportionItem;
	}

	@Override
	public Item getSideFbConstItem()
	{
		return sideFbConstItem;
	}

	@Override
	public Item getSideFbGainItem()
	{
		return sideFbGainItem;
	}

	@Override
	public Item getSideDeadBandItem()
	{
		return sideDeadbandItem;
	}

	@Override
	public Item getSideHysteresisItem()
	{
		return sideHysteresisItem;
	}

	@Override
	public Item getSideDPortionItem()
	{
		return sideDportionItem;
	}
}
