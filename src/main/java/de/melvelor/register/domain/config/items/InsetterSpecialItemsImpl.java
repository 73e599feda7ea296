/*
 * Builds a fixed catalogue of 57 named configuration items. Each item is made from a key, three
 * numbers, a unit text, a type tag and an empty last string. The items fall into two sets that
 * never overlap: the constructor hands 21 of them to the inherited init call, and none of those
 * has a getter here; the other 36 are never given to init and are reached only through their own
 * getters. Every item is created when an instance is built, so each instance owns its own objects.
 * All fields are final and are never reassigned.
 */
package de.melvelor.register.domain.config.items;

public class InsetterSpecialItemsImpl extends CommonItemsImpl implements InsetterSpecialItems {

    /**
     * In every item of this class the third number lies between the second and the first. The five
     * positive-acceleration items below use exactly the same numbers, units and type tags as the
     * five negative-acceleration items further down.
     */
    private final Item accelerationPositiveMinimumDeltaSpeed = new ItemImpl("accel_pos_minimum_delta_speed",
            999, 0, 10, "m/min", "uint16", "");
    private final Item accelerationPositiveMinimumDeltaTime = new ItemImpl("accel_pos_minimum_delta_time",
            99, 1, 10, "s", "uint16", "");
    private final Item accelerationPositiveDisableController = new ItemImpl("accel_pos_disable_controller",
            100, -1, 2, "Formats", "uint16", "");
    private final Item accelerationPositiveUseEventParameter = new ItemImpl("accel_pos_use_event_parameters",
            100, -1, 0, "Formats", "uint16", "");
    private final Item accelerationPositiveSpeedUpperLimit = new ItemImpl("accel_pos_speed_upper_limit",
            999, 1, 150, "m/min", "uint16", "");

    /**
     * Both splice items carry the triple 100, -1, 0 and the unit text Formats, the same values as
     * the two use-event-parameter items.
     */
    private final Item spliceDisableItem = new ItemImpl("splice_dis", 100, -1,
            0, "Formats", "uint16", "");
    private final Item spliceControlItem = new ItemImpl("splice_cntl", 100, -1,
            0, "Formats", "uint16", "");

    /**
     * Mirrors the positive group number for number. Each item is its own object, so changing one
     * group's values does not change the other group.
     */
    private final Item accelerationNegativeMinimumDeltaSpeed = new ItemImpl("accel_neg_minimum_delta_speed",
            999, 0, 10, "m/min", "uint16", "");
    private final Item accelerationNegativeMinimumDeltaTime = new ItemImpl("accel_neg_minimum_delta_time",
            99, 1, 10, "s", "uint16", "");
    private final Item accelerationNegativeDisableController = new ItemImpl("accel_neg_disable_controller",
            100, -1, 2, "Formats", "uint16", "");
    private final Item accelerationNegativeUseEventParameter = new ItemImpl("accel_neg_use_event_parameters",
            100, -1, 0, "Formats", "uint16", "");
    private final Item accelerationNegativeSpeedUpperLimit = new ItemImpl("accel_neg_speed_upper_limit",
            999, 1, 150, "m/min", "uint16", "");

    /**
     * Three groups of three follow, keyed with the suffixes _l, _x and _s. They share the triples
     * 15, 0, 3 for the time constant and 100, -1, 1 for the delay. They differ only in the skip
     * error limit, whose third number is 0 in this group but 100 in the other two.
     */
    private final Item lengthTimeConstantLP = new ItemImpl("time_const_lp_l", 15,
            0, 3, "", "uint16", "");
    private final Item lengthSkipErrorLimit = new ItemImpl("skip_err_lim_l", 1000,
            0, 0, "1/100mm", "uint16", "");
    private final Item lengthSkipErrorDelay = new ItemImpl("skip_err_del_l", 100,
            -1, 1, "Formats", "uint16", "");
    private final Item lengthExtendedTimeConstantLP = new ItemImpl("time_const_lp_x", 15,
            0, 3, "", "uint16", "");
    private final Item lengthExtendedSkipErrorLimit = new ItemImpl("skip_err_lim_x", 1000,
            0, 100, "1/100mm", "uint16", "");
    private final Item lengthExtendedSkipErrorDelay = new ItemImpl("skip_err_del_x", 100,
            -1, 1, "Formats", "uint16", "");
    private final Item sideTimeConstantLP = new ItemImpl("time_const_lp_s", 15,
            0, 3, "", "uint16", "");
    private final Item sideSkipErrorLimit = new ItemImpl("skip_err_lim_s", 1000,
            0, 100, "1/100mm", "uint16", "");
    private final Item sideSkipErrorDelay = new ItemImpl("skip_err_del_s", 100,
            -1, 1, "Formats", "uint16", "");


    // *** accessible objects ***
    private final Item sideFbConstItem = new ItemImpl("fb_const_s", 60000, 10, 3000, "ms", "uint16", "");
    /**
     * From fb_const_s onward, no item is passed to init; each is exposed by its own getter
     * instead. Several of these uint16 items use 32767 as the first number, the largest value a
     * Java short can hold.
     */
    private final Item sideFbGainItem = new ItemImpl("fb_gain_s", 32767, 0, 300, "", "uint16", "");
    private final Item sideDeadbandItem = new ItemImpl("dead_band_s", 50, 1, 2, "1/100mm", "uint16", "");
    private final Item sideHysteresisItem = new ItemImpl("hysteresis_s", 10, 1, 3, "1/100mm", "uint16", "");
    private final Item sideDportionItem = new ItemImpl("d_portion_s", 32767, 0, 0, "", "uint16", "");
    private final Item sideIportionItem = new ItemImpl("i_portion_s", 32767, 0, 0, "", "uint16", "");
    private final Item lengthLevelInfluenceItem = new ItemImpl("level_infl", 1000, 0, 50, "", "uint16", "");
    private final Item lengthManComSlowForwardItem = new ItemImpl("man_com_slow_forw_infl", 1000, 0, 10, "",
            "uint16", "");
    private final Item lengthManComSlowBackwardItem = new ItemImpl("man_com_slow_backw_infl", 1000, 0, 10, "",
            "uint16", "");
    private final Item lengthManComFastForwardItem = new ItemImpl("man_com_fast_forw_infl", 1000, 0, 30, "",
            "uint16", "");
    private final Item lengthManComFastBackwardItem = new ItemImpl("man_com_fast_backw_infl", 1000, 0, 30, "",
            "uint16", "");
    /**
     * The D and P insetter items form parallel triples of portion, deadband and limit, all with
     * 1000 as the first number. Only the P limit has 10 instead of 0 as its second number.
     */
    private final Item lengthInsetterDPortionItem = new ItemImpl("ins_d_portion", 1000, 0, 10, "", "uint16", "");
    private final Item lengthInsetterDDeadbandItem = new ItemImpl("ins_d_deadband", 1000, 0, 3, "1/100mm",
            "uint16", "");
    private final Item lengthInsetterDLimitItem = new ItemImpl("ins_d_lim", 1000, 0, 40, "1/100mm", "uint16", "");
    private final Item lengthInsetterPPortionItem = new ItemImpl("ins_p_portion", 1000, 0, 10, "", "uint16", "");
    private final Item lengthInsetterPDeadbandItem = new ItemImpl("ins_p_deadband", 1000, 0, 100, "1/100mm",
            "uint16", "");
    private final Item lengthInsetterPLimitItem = new ItemImpl("ins_p_lim", 1000, 10, 100, "1/100mm", "uint16",
            "");
    private final Item lengthNiveauIPortionItem = new ItemImpl("niv_i_portion", 60, 1, 3, "", "uint16", "");
    private final Item lengthNiveauPPortionItem = new ItemImpl("niv_p_portion", 32767, 0, 80, "", "uint16", "");
    /**
     * The tacho offset and the sixteen format items are the only items tagged int16. Each has a
     * first and second number symmetric around zero: 6000 and -6000 with unit mV here, and 1000
     * and -1000 with no unit for the formats.
     */
    private final Item lengthTachoOffsetItem = new ItemImpl("tacho_offset", 6000, -6000, 0, "mV", "int16", "");
    /**
     * The third number rises by 25 from one format to the next, following 100 + 25 × (n − 1). For
     * ins1_form5 that gives 100 + 25 × 4 = 200. For ins1_form16 it gives 100 + 25 × 15 = 475,
     * still inside the ±1000 pair.
     */
    private final Item lengthInsetterFormat1Item = new ItemImpl("ins1_form1", 1000, -1000, 100, "", "int16", "");
    private final Item lengthInsetterFormat2Item = new ItemImpl("ins1_form2", 1000, -1000, 125, "", "int16", "");
    private final Item lengthInsetterFormat3Item = new ItemImpl("ins1_form3", 1000, -1000, 150, "", "int16", "");
    private final Item lengthInsetterFormat4Item = new ItemImpl("ins1_form4", 1000, -1000, 175, "", "int16", "");
    private final Item lengthInsetterFormat5Item = new ItemImpl("ins1_form5", 1000, -1000, 200, "", "int16", "");
    private final Item lengthInsetterFormat6Item = new ItemImpl("ins1_form6", 1000, -1000, 225, "", "int16", "");
    private final Item lengthInsetterFormat7Item = new ItemImpl("ins1_form7", 1000, -1000, 250, "", "int16", "");
    private final Item lengthInsetterFormat8Item = new ItemImpl("ins1_form8", 1000, -1000, 275, "", "int16", "");
    private final Item lengthInsetterFormat9Item = new ItemImpl("ins1_form9", 1000, -1000, 300, "", "int16", "");
    private final Item lengthInsetterFormat10Item = new ItemImpl("ins1_form10", 1000, -1000, 325, "", "int16",
            "");
    private final Item lengthInsetterFormat11Item = new ItemImpl("ins1_form11", 1000, -1000, 350, "", "int16",
            "");
    private final Item lengthInsetterFormat12Item = new ItemImpl("ins1_form12", 1000, -1000, 375, "", "int16",
            "");
    private final Item lengthInsetterFormat13Item = new ItemImpl("ins1_form13", 1000, -1000, 400, "", "int16",
            "");
    private final Item lengthInsetterFormat14Item = new ItemImpl("ins1_form14", 1000, -1000, 425, "", "int16",
            "");
    private final Item lengthInsetterFormat15Item = new ItemImpl("ins1_form15", 1000, -1000, 450, "", "int16",
            "");
    private final Item lengthInsetterFormat16Item = new ItemImpl("ins1_form16", 1000, -1000, 475, "", "int16",
            "");

    /**
     * Java runs the implicit super() call and then all field initializers before this body. So
     * every field passed to init below is already built and non-null. An item added to the upper
     * block but not listed here is never seen by init, and none of the getter-exposed items below
     * may be listed without placing it in both sets.
     */
    public InsetterSpecialItemsImpl() {

        // only the items without own accessors are handed to the common item handling
        super.init(accelerationPositiveMinimumDeltaSpeed,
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
     * Each getter returns the stored field itself, not a copy. Repeated calls on one instance
     * therefore hand every caller the same object for that item.
     */
    public Item getSideFbConstItem() {
        return sideFbConstItem;
    }

    public Item getSideFbGainItem() {
        return sideFbGainItem;
    }

    public Item getSideDeadBandItem() {
        return sideDeadbandItem;
    }

    public Item getSideHysteresisItem() {
        return sideHysteresisItem;
    }

    public Item getSideDPortionItem() {
        return sideDportionItem;
    }

    public Item getSideIPortionItem() {
        return sideIportionItem;
    }

    /**
     * Returns the level influence item, whose third number is 50 within the range from 0 to 1000.
     */
    public Item getLengthLevelInfluenceItem() {
        return lengthLevelInfluenceItem;
    }

    /**
     * The four manual-command items share the range from 0 to 1000. The slow pair uses 10 as the
     * third number and the fast pair uses 30.
     */
    public Item getLengthManComSlowForwardItem() {
        return lengthManComSlowForwardItem;
    }

    public Item getLengthManComSlowBackwardItem() {
        return lengthManComSlowBackwardItem;
    }

    public Item getLengthManComFastForwardItem() {
        return lengthManComFastForwardItem;
    }

    public Item getLengthManComFastBackwardItem() {
        return lengthManComFastBackwardItem;
    }

    /**
     * The six insetter getters from here to the P limit return the D and P triples in the same
     * order as the fields are declared.
     */
    public Item getLengthInsetterDPortionItem() {
        return lengthInsetterDPortionItem;
    }

    public Item getLengthInsetterDDeadbandItem() {
        return lengthInsetterDDeadbandItem;
    }

    public Item getLengthInsetterDLimitItem() {
        return lengthInsetterDLimitItem;
    }

    public Item getLengthInsetterPPortionItem() {
        return lengthInsetterPPortionItem;
    }

    public Item getLengthInsetterPDeadbandItem() {
        return lengthInsetterPDeadbandItem;
    }

    public Item getLengthInsetterPLimitItem() {
        return lengthInsetterPLimitItem;
    }

    public Item getLengthNiveauIPortionItem() {
        return lengthNiveauIPortionItem;
    }

    public Item getLengthNiveauPPortionItem() {
        return lengthNiveauPPortionItem;
    }

    /**
     * Returns the only item outside the format series that is tagged int16, and the only one with
     * mV as its unit text.
     */
    public Item getLengthTachoOffsetItem() {
        return lengthTachoOffsetItem;
    }

    /**
     * The sixteen format getters map number n to field n one to one. Nothing in this class loops
     * over them, so adding a seventeenth format needs both a new field and a new getter written
     * out by hand.
     */
    public Item getLengthInsetterFormat1Item() {
        return lengthInsetterFormat1Item;
    }

    public Item getLengthInsetterFormat2Item() {
        return lengthInsetterFormat2Item;
    }

    public Item getLengthInsetterFormat3Item() {
        return lengthInsetterFormat3Item;
    }

    public Item getLengthInsetterFormat4Item() {
        return lengthInsetterFormat4Item;
    }

    public Item getLengthInsetterFormat5Item() {
        return lengthInsetterFormat5Item;
    }

    public Item getLengthInsetterFormat6Item() {
        return lengthInsetterFormat6Item;
    }

    public Item getLengthInsetterFormat7Item() {
        return lengthInsetterFormat7Item;
    }

    public Item getLengthInsetterFormat8Item() {
        return lengthInsetterFormat8Item;
    }

    public Item getLengthInsetterFormat9Item() {
        return lengthInsetterFormat9Item;
    }

    public Item getLengthInsetterFormat10Item() {
        return lengthInsetterFormat10Item;
    }

    public Item getLengthInsetterFormat11Item() {
        return lengthInsetterFormat11Item;
    }

    public Item getLengthInsetterFormat12Item() {
        return lengthInsetterFormat12Item;
    }

    public Item getLengthInsetterFormat13Item() {
        return lengthInsetterFormat13Item;
    }

    public Item getLengthInsetterFormat14Item() {
        return lengthInsetterFormat14Item;
    }

    public Item getLengthInsetterFormat15Item() {
        return lengthInsetterFormat15Item;
    }

    /**
     * Last of the format getters; its item holds 475, the top of the 100 to 475 sequence.
     */
    public Item getLengthInsetterFormat16Item() {
        return lengthInsetterFormat16Item;
    }

}
