/*
 * Builds one fixed set of offset configuration items, each an ItemImpl made in a field initializer
 * from a name, three numbers, a unit, the type string "uint16" and an empty string. The
 * constructor hands twenty-one of them (the acceleration, splice, time-constant and skip-error
 * groups) to the inherited init. The nine gain, deadband, web-length and cycle items are not
 * passed to init and are reached only through the OffsetItems getters. Field initializers run
 * before the constructor body, so every item already exists when init receives it.
 */
package de.melvelor.register.domain.config.items;

public class OffsetItemsImpl extends CommonItemsImpl implements OffsetItems {

    /**
     * The positive-acceleration group is mirrored field for field by the negative group below.
     * Apart from the pos or neg part of each name, the arguments are identical, so a change to one
     * group's numbers is not carried over to the other.
     */
    private final Item accelerationPositiveMinimumDeltaSpeed = new ItemImpl("accel_pos_minimum_delta_speed", 999, 0, 10, "m/min", "uint16", "");
    private final Item accelerationPositiveMinimumDeltaTime = new ItemImpl("accel_pos_minimum_delta_time", 99, 1, 10, "s", "uint16", "");
    private final Item accelerationPositiveDisableController = new ItemImpl("accel_pos_disable_controller", 100, -1, 2, "Formats", "uint16", "");
    private final Item accelerationPositiveUseEventParameter = new ItemImpl("accel_pos_use_event_parameters", 100, -1, 0, "Formats", "uint16", "");;
    private final Item accelerationPositiveSpeedUpperLimit = new ItemImpl("accel_pos_speed_upper_limit", 999, 1 ,150, "m/min", "uint16", "");

    /**
     * Both splice items take the same arguments as the use-event-parameter items (100, -1, 0,
     * "Formats") and differ only in name.
     */
    private final Item spliceDisableItem = new ItemImpl("splice_dis", 100, -1, 0, "Formats", "uint16", "");
    private final Item spliceControlItem = new ItemImpl("splice_cntl", 100, -1, 0, "Formats", "uint16", "");

    private final Item accelerationNegativeMinimumDeltaSpeed = new ItemImpl("accel_neg_minimum_delta_speed", 999, 0, 10, "m/min", "uint16", "");
    private final Item accelerationNegativeMinimumDeltaTime = new ItemImpl("accel_neg_minimum_delta_time", 99, 1, 10, "s", "uint16", "");
    private final Item accelerationNegativeDisableController = new ItemImpl("accel_neg_disable_controller", 100, -1, 2, "Formats", "uint16", "");
    private final Item accelerationNegativeUseEventParameter = new ItemImpl("accel_neg_use_event_parameters", 100, -1, 0, "Formats", "uint16", "");;
    private final Item accelerationNegativeSpeedUpperLimit = new ItemImpl("accel_neg_speed_upper_limit", 999, 1 ,150, "m/min", "uint16", "");

    /**
     * The length, extended-length and side groups repeat the same three items with identical
     * arguments; only the name suffix _l, _x or _s tells them apart.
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
     * From here down to sideDeadbandItem, none of the items appears in the init call, so any
     * handling the base class applies to init items is not applied to them through this
     * constructor.
     */
    private final Item lengthGainItem = new ItemImpl ("gain_l", 60000, 1, 600, "", "uint16", "");

    private final Item lengthDeadbandItem = new ItemImpl ("dead_band_l", 200, 1, 20, "micrometer", "uint16", "");

    private final Item webLengthItem = new ItemImpl("web_len", 65, 1, 10, "m", "uint16", "");

    /**
     * The doubling and measurement cycle items share the first two numbers, 20 and 1, and differ
     * only in the third, 2 versus 10.
     */
    private final Item doublingCycleItem = new ItemImpl("dub_cycl", 20, 1, 2, "Formats", "uint16", "");

    private final Item measurementCycleItem = new ItemImpl("meas_cycl", 20, 1, 10, "Formats", "uint16", "");

    /**
     * The extended-length and side gain and deadband items reuse the length arguments exactly,
     * e.g. 60000, 1, 600 for every gain.
     */
    private final Item lengthExtendedGainItem = new ItemImpl ("gain_x", 60000, 1, 600, "", "uint16", "");

    private final Item lengthExtendedDeadbandItem = new ItemImpl ("dead_band_x", 200, 1, 20, "micrometer", "uint16", "");

    private final Item sideGainItem = new ItemImpl ("gain_s", 60000, 1, 600, "", "uint16", "");

    private final Item sideDeadbandItem = new ItemImpl ("dead_band_s", 200, 1, 20, "micrometer", "uint16", "");


    public OffsetItemsImpl() {

            // The argument order follows the field declaration order: positive acceleration,
            // splice, negative acceleration, then length, extended and side. Reordering it changes
            // the order in which init receives the items.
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
     * Every getter returns the final field built once per OffsetItemsImpl, so each call hands out
     * the same Item object and callers share its state.
     */
    @Override
    public Item getLengthGainItem() {
        return lengthGainItem;
    }

    @Override
    public Item getLengthDeadbandItem() {
        return lengthDeadbandItem;
    }

    @Override
    public Item getWebLengthItem() {
        return webLengthItem;
    }

    @Override
    public Item getDoublingCycleItem() {
        return doublingCycleItem;
    }

    @Override
    public Item getMeasurementCycleItem() {
        return measurementCycleItem;
    }

    @Override
    public Item getLengthExtendedGainItem() {
        return lengthExtendedGainItem;
    }

    @Override
    public Item getLengthExtendedDeadbandItem() {
        return lengthExtendedDeadbandItem;
    }

    @Override
    public Item getSideGainItem() {
        return sideGainItem;
    }

    @Override
    public Item getSideDeadbandItem() {
        return sideDeadbandItem;
    }
}
