/*
 * Builds one fixed set of configuration item descriptors for the insetter standard. Each field is
 * an ItemImpl holding a name, a range, a default, a unit and a wire type, created once per
 * instance when its field initializer runs. Twenty-one of them are handed to the inherited init in
 * the constructor and have no getter here; the rest are returned unchanged by the interface
 * getters. Because all fields are final and set at construction, every getter returns the same
 * object on each call, and two instances of this class never share Item objects.
 */
package de.melvelor.register.domain.config.items;

/**
 * Description of insetter standard item set.
 */
public class InsetterStandardItemsImpl extends CommonItemsImpl implements InsetterStandardItems
{
	/**
	 * ItemImpl takes its arguments as name, max, min, default, unit, type, option, so max comes
	 * before min: here the minimum delta speed ranges from 0 to 999 m/min with default 10.
	 * Swapping the two numbers would invert the range without any compile error.
	 */
	private final Item accelerationPositiveMinimumDeltaSpeed = new ItemImpl("accel_pos_minimum_delta_speed", 999, 0, 10,
			"m/min", "uint16", "");
	private final Item accelerationPositiveMinimumDeltaTime = new ItemImpl("accel_pos_minimum_delta_time", 99, 1, 10,
			"s", "uint16", "");
	/**
	 * The disable-controller and use-event-parameter items share the range -1 to 100 with unit
	 * Formats and differ only in their default, 2 versus 0; the negative acceleration items below
	 * repeat all five positive acceleration values exactly.
	 */
	private final Item accelerationPositiveDisableController = new ItemImpl("accel_pos_disable_controller", 100, -1, 2,
			"Formats", "uint16", "");
	private final Item accelerationPositiveUseEventParameter = new ItemImpl("accel_pos_use_event_parameters", 100, -1,
			0, "Formats", "uint16", "");
	private final Item accelerationPositiveSpeedUpperLimit = new ItemImpl("accel_pos_speed_upper_limit", 999, 1, 150,
			"m/min", "uint16", "");
	/**
	 * The splice items use the same -1 to 100 Formats range with default 0; the parentheses around
	 * -1 do not change the value.
	 */
	private final Item spliceDisableItem = new ItemImpl("splice_dis", 100, (-1), 0, "Formats", "uint16", "");
	private final Item spliceControlItem = new ItemImpl("splice_cntl", 100, (-1), 0, "Formats", "uint16", "");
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
	 * The low-pass time constants for the _l, _x and _s variants all range 0 to 15 with default 3
	 * and no unit.
	 */
	private final Item lengthTimeConstantLP = new ItemImpl("time_const_lp_l", 15, 0, 3, "", "uint16", "");
	/**
	 * Of the three skip error limits, only this one defaults to 0; the _x and _s limits default to
	 * 1000 micrometers within the same 0 to 10000 range.
	 */
	private final Item lengthSkipErrorLimit = new ItemImpl("skip_err_lim_l", 10000, 0, 0, "micrometer", "uint16", "");
	private final Item lengthSkipErrorDelay = new ItemImpl("skip_err_del_l", 100, -1, 1, "Formats", "uint16", "");
	private final Item lengthExtendedTimeConstantLP = new ItemImpl("time_const_lp_x", 15, 0, 3, "", "uint16", "");
	private final Item lengthExtendedSkipErrorLimit = new ItemImpl("skip_err_lim_x", 10000, 0, 1000, "micrometer",
			"uint16", "");
	private final Item lengthExtendedSkipErrorDelay = new ItemImpl("skip_err_del_x", 100, -1, 1, "Formats", "uint16", "");
	private final Item sideTimeConstantLP = new ItemImpl("time_const_lp_s", 15, 0, 3, "", "uint16", "");
	private final Item sideSkipErrorLimit = new ItemImpl("skip_err_lim_s", 10000, 0, 1000, "micrometer", "uint16", "");
	private final Item sideSkipErrorDelay = new ItemImpl("skip_err_del_s", 100, -1, 1, "Formats", "uint16", "");
	/**
	 * From here on each item is returned by one getter of InsetterStandardItems. The feedback
	 * constant ranges 10 to 60000 ms with default 1700, and the gain ranges 0 to 32767 with
	 * default 1500.
	 */
	private final Item lengthFbConstItem = new ItemImpl("fb_const_l", 60000, 10, 1700, "ms", "uint16", "");
	private final Item lengthFbGainItem = new ItemImpl("fb_gain_l", 32767, 0, 1500, "", "uint16", "");
	private final Item lengthDeadbandItem = new ItemImpl("dead_band_l", 500, 1, 60, "micrometer", "uint16", "");
	private final Item lengthHysteresisItem = new ItemImpl("hysteresis_l", 1000, 1, 50, "micrometer", "uint16", "");
	private final Item lengthDportionItem = new ItemImpl("d_portion_l", 32767, 0, 10, "", "uint16", "");
	/**
	 * The _x items copy the _l values above argument for argument; only the names differ.
	 */
	private final Item lengthExtendedFbConstItem = new ItemImpl("fb_const_x", 60000, 10, 1700, "ms", "uint16", "");
	private final Item lengthExtendedFbGainItem = new ItemImpl("fb_gain_x", 32767, 0, 1500, "", "uint16", "");
	private final Item lengthExtendedDeadbandItem = new ItemImpl("dead_band_x", 500, 1, 60, "micrometer", "uint16", "");
	private final Item lengthExtendedHysteresisItem = new ItemImpl("hysteresis_x", 1000, 1, 50, "micrometer", "uint16", "");
	private final Item lengthExtendedDportionItem = new ItemImpl("d_portion_x", 32767, 0, 10, "", "uint16", "");
	/**
	 * The _s items keep the ranges of the _l items but use other defaults: feedback constant 3000
	 * instead of 1700, gain 300 instead of 1500, dead band 20 instead of 60, hysteresis 30 instead
	 * of 50 and D portion 0 instead of 10.
	 */
	private final Item sideFbConstItem = new ItemImpl("fb_const_s", 60000, 10, 3000, "ms", "uint16", "");
	private final Item sideFbGainItem = new ItemImpl("fb_gain_s", 32767, 0, 300, "", "uint16", "");
	private final Item sideDeadbandItem = new ItemImpl("dead_band_s", 500, 1, 20, "micrometer", "uint16", "");
	private final Item sideHysteresisItem = new ItemImpl("hysteresis_s", 1000, 1, 30, "micrometer", "uint16", "");
	private final Item sideDportionItem = new ItemImpl("d_portion_s", 32767, 0, 0, "", "uint16", "");
	/**
	 * The influence items, including the four manual-command ones, all range 0 to 1000 without a
	 * unit; the slow manual commands default to 10 and the fast ones to 30.
	 */
	private final Item lengthLevelInfluenceItem = new ItemImpl("level_infl", 1000, 0, 50, "", "uint16", "");
	private final Item lengthPInfluenceItem = new ItemImpl("p_infl", 1000, 0, 30, "", "uint16", "");
	private final Item lengthMotorComInfluenceItem = new ItemImpl("mot_com_infl", 1000, 0, 10, "", "uint16", "");
	private final Item lengthExtendedMotorComInfluenceItem = new ItemImpl("mot_com_infl_x", 1000, 0, 10, "", "uint16", "");
	private final Item lengthManComSlowForwardItem = new ItemImpl("man_com_slow_forw_infl", 1000, 0, 10, "", "uint16", "");
	private final Item lengthManComSlowBackwardItem = new ItemImpl("man_com_slow_backw_infl", 1000, 0, 10, "", "uint16", "");
	private final Item lengthManComFastForwardItem = new ItemImpl("man_com_fast_forw_infl", 1000, 0, 30, "", "uint16", "");
	private final Item lengthManComFastBackwardItem = new ItemImpl("man_com_fast_backw_infl", 1000, 0, 30, "", "uint16", "");
	private final Item lengthDeadBandPItem = new ItemImpl("dead_band_p", 10000, 0, 400, "micrometer", "uint16", "");
	private final Item lengthScalePLevelItem = new ItemImpl("scale_p_level", 99, 0, 10, "", "uint16", "");
	private final Item lengthExtendedScalePLevelItem = new ItemImpl("scale_p_level_x", 99, 0, 10, "", "uint16", "");
	/**
	 * Here max is 10000 and min is 1000, so the default of 1000 sits exactly on the lower bound.
	 */
	private final Item lengthLimitPLevelItem = new ItemImpl("lim_p_level", 10000, 1000, 1000, "micrometer", "uint16", "");
	/**
	 * Gate length and P low-pass constant are in ms, with lower bounds 10 and 16; the N low-pass
	 * constant below is in seconds, 1 to 60 with default 30.
	 */
	private final Item lengthMeasurementGateLenItem = new ItemImpl("meas_gate_len", 1000, 10, 150, "ms", "uint16", "");
	private final Item lengthTimeConstantPLowpassItem = new ItemImpl("time_const_p_lp", 1000, 16, 80, "ms", "uint16", "");
	private final Item lengthTimeConstantNLowpassItem = new ItemImpl("time_const_n_lp", 60, 1, 30, "s", "uint16", "");
	/**
	 * The tacho offset and the format items are the only int16 items in this class, and the only
	 * ones whose minimum is below -1; the offset ranges -6000 to 6000 mV with default 0, the max
	 * again coming first.
	 */
	private final Item lengthTachoOffsetItem = new ItemImpl("tacho_offset", 6000, (-6000), 0, "mV", "int16", "");
	/**
	 * The sixteen format defaults rise by 25 per step, default = 75 + 25 × N: ins_form1 gets 100,
	 * ins_form8 gets 75 + 200 = 275 and ins_form16 gets 475, all within -1000 to 1000.
	 */
	private final Item lengthInsetterFormat1Item = new ItemImpl("ins_form1", 1000, (-1000), 100, "", "int16", "");
	private final Item lengthInsetterFormat2Item = new ItemImpl("ins_form2", 1000, (-1000), 125, "", "int16", "");
	private final Item lengthInsetterFormat3Item = new ItemImpl("ins_form3", 1000, (-1000), 150, "", "int16", "");
	private final Item lengthInsetterFormat4Item = new ItemImpl("ins_form4", 1000, (-1000), 175, "", "int16", "");
	private final Item lengthInsetterFormat5Item = new ItemImpl("ins_form5", 1000, (-1000), 200, "", "int16", "");
	private final Item lengthInsetterFormat6Item = new ItemImpl("ins_form6", 1000, (-1000), 225, "", "int16", "");
	private final Item lengthInsetterFormat7Item = new ItemImpl("ins_form7", 1000, (-1000), 250, "", "int16", "");
	private final Item lengthInsetterFormat8Item = new ItemImpl("ins_form8", 1000, (-1000), 275, "", "int16", "");
	private final Item lengthInsetterFormat9Item = new ItemImpl("ins_form9", 1000, (-1000), 300, "", "int16", "");
	private final Item lengthInsetterFormat10Item = new ItemImpl("ins_form10", 1000, (-1000), 325, "", "int16", "");
	private final Item lengthInsetterFormat11Item = new ItemImpl("ins_form11", 1000, (-1000), 350, "", "int16", "");
	private final Item lengthInsetterFormat12Item = new ItemImpl("ins_form12", 1000, (-1000), 375, "", "int16", "");
	private final Item lengthInsetterFormat13Item = new ItemImpl("ins_form13", 1000, (-1000), 400, "", "int16", "");
	private final Item lengthInsetterFormat14Item = new ItemImpl("ins_form14", 1000, (-1000), 425, "", "int16", "");
	private final Item lengthInsetterFormat15Item = new ItemImpl("ins_form15", 1000, (-1000), 450, "", "int16", "");
	private final Item lengthInsetterFormat16Item = new ItemImpl("ins_form16", 1000, (-1000), 475, "", "int16", "");

	/**
	 * Constructor.
	 */
	public InsetterStandardItemsImpl()
	{
		// Field initializers run before this constructor body, so every item passed here is
		// already built and non-null. The 21 items are passed by position, so their order must
		// match the parameter order of the inherited init; since all share the type Item, moving
		// an argument would bind an item to the wrong parameter without a compile error.
		super.init(accelerationPositiveMinimumDeltaSpeed, accelerationPositiveMinimumDeltaTime,
				accelerationPositiveDisableController, accelerationPositiveUseEventParameter,
				accelerationPositiveSpeedUpperLimit, spliceDisableItem, spliceControlItem,
				accelerationNegativeMinimumDeltaSpeed, accelerationNegativeMinimumDeltaTime,
				accelerationNegativeDisableController, accelerationNegativeUseEventParameter,
				accelerationNegativeSpeedUpperLimit, lengthTimeConstantLP, lengthSkipErrorLimit, lengthSkipErrorDelay,
				lengthExtendedTimeConstantLP, lengthExtendedSkipErrorLimit, lengthExtendedSkipErrorDelay,
				sideTimeConstantLP, sideSkipErrorLimit, sideSkipErrorDelay);
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthFbConstItem()
	{
		// Returns the field set at construction; no copy is made, so all callers share this one
		// instance.
		return lengthFbConstItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthFbGainItem()
	{
		return lengthFbGainItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthDeadBandItem()
	{
		// The getter is spelled DeadBand and the field Deadband; both refer to dead_band_l.
		return lengthDeadbandItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthHysteresisItem()
	{
		return lengthHysteresisItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthDPortionItem()
	{
		return lengthDportionItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthExtendedFbConstItem()
	{
		return lengthExtendedFbConstItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthExtendedFbGainItem()
	{
		return lengthExtendedFbGainItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthExtendedDeadBandItem()
	{
		return lengthExtendedDeadbandItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthExtendedHysteresisItem()
	{
		return lengthExtendedHysteresisItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthExtendedDPortionItem()
	{
		return lengthExtendedDportionItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getSideFbConstItem()
	{
		return sideFbConstItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getSideFbGainItem()
	{
		return sideFbGainItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getSideDeadBandItem()
	{
		return sideDeadbandItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getSideHysteresisItem()
	{
		return sideHysteresisItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getSideDPortionItem()
	{
		// The side D portion item has default 0, at the bottom of its 0 to 32767 range.
		return sideDportionItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthLevelInfluenceItem()
	{
		return lengthLevelInfluenceItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthPInfluenceItem()
	{
		return lengthPInfluenceItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthMotorComInfluenceItem()
	{
		return lengthMotorComInfluenceItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthExtendedMotorComInfluenceItem()
	{
		return lengthExtendedMotorComInfluenceItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthManComSlowForwardItem()
	{
		return lengthManComSlowForwardItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthManComSlowBackwardItem()
	{
		return lengthManComSlowBackwardItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthManComFastForwardItem()
	{
		return lengthManComFastForwardItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthManComFastBackwardItem()
	{
		return lengthManComFastBackwardItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthDeadBandPItem()
	{
		return lengthDeadBandPItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthScalePLevelItem()
	{
		return lengthScalePLevelItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthExtendedScalePLevelItem()
	{
		return lengthExtendedScalePLevelItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthLimitPLevelItem()
	{
		return lengthLimitPLevelItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthMeasurementGateLenItem()
	{
		return lengthMeasurementGateLenItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthTimeConstantPLowpassItem()
	{
		return lengthTimeConstantPLowpassItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthTimeConstantNLowpassItem()
	{
		// The N low-pass item is the only one among these getters measured in seconds.
		return lengthTimeConstantNLowpassItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthTachoOffsetItem()
	{
		// Returns the only item in this class with unit mV.
		return lengthTachoOffsetItem;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat1Item()
	{
		// The sixteen format getters follow one pattern; each returns the field with the matching
		// number, from ins_form1 here to ins_form16 at the end.
		return lengthInsetterFormat1Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat2Item()
	{
		return lengthInsetterFormat2Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat3Item()
	{
		return lengthInsetterFormat3Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat4Item()
	{
		return lengthInsetterFormat4Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat5Item()
	{
		return lengthInsetterFormat5Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat6Item()
	{
		return lengthInsetterFormat6Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat7Item()
	{
		return lengthInsetterFormat7Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat8Item()
	{
		return lengthInsetterFormat8Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat9Item()
	{
		return lengthInsetterFormat9Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat10Item()
	{
		return lengthInsetterFormat10Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat11Item()
	{
		return lengthInsetterFormat11Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat12Item()
	{
		return lengthInsetterFormat12Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat13Item()
	{
		return lengthInsetterFormat13Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat14Item()
	{
		return lengthInsetterFormat14Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat15Item()
	{
		return lengthInsetterFormat15Item;
	}

	/** {@inheritDoc} */
	@Override
	public Item getLengthInsetterFormat16Item()
	{
		// Last getter; returns ins_form16 with default 475.
		return lengthInsetterFormat16Item;
	}
}
