/*
 * Builds the parameter view for the insetter standard controller from two sources. Fifty
 * controller-specific items each wrap one keyed entry of the raw parameter set in a new
 * ItemValueImpl, and eighteen items come from a shared common controller parameter set. The
 * constructor stores both sources and then runs init, which creates the specific items and passes
 * all sixty-eight to the inherited addItem of EntityImpl, common ones first. The common getters
 * forward to the shared set on every call, while the specific getters return the fields init
 * filled. No code here reassigns those fields after construction.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.EntityImpl;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValueImpl;

/**
 * Package-private, so only code in this package can create it. Each specific field is set exactly
 * once, inside init during construction, and keeps that object for the lifetime of the instance.
 */
class InsetterStandardControllerParameterSetImpl extends EntityImpl implements InsetterStandardControllerParameterSet {
    /**
     * Shared source of the eighteen common items. init adds them to this entity, and each common
     * getter forwards to it on every call instead of keeping its own reference.
     */
    private final CommonControllerParameterSetImpl commonControllerParameterSet;
    /**
     * Raw settings that init looks up by key, one getRawParameter call per specific item.
     * getRawParameterSet hands this same reference back unchanged.
     */
    private final IRawParameterSet parameterSet;

    //1
    private ItemValue sideTimeConstLowpassValueItem;
    //2
    private ItemValue sideSkipErrorLimitValueItem;
    //3
    private ItemValue sideTimeSkipErrorDelayValueItem;
    //4
    private ItemValue lengthFbConstItem;
    //5
    private ItemValue lengthExtendedFbConstItem;
    //6
    private ItemValue sideFbConstItem;
    //7
    private ItemValue lengthFbGainItem;
    //8
    private ItemValue lengthExtendedFbGainItem;
    //9
    private ItemValue sideFbGainItem;
    //10
    private ItemValue lengthDeadBandItem;
    //11
    private ItemValue lengthExtendedDeadBandItem;
    //12
    private ItemValue sideDeadBandItem;
    //13
    private ItemValue lengthHysteresisItem;
    //14
    private ItemValue lengthExtendedHysteresisItem;
    //15
    private ItemValue sideHysteresisItem;
    //16
    private ItemValue lengthDPortionItem;
    //17
    private ItemValue lengthExtendedDPortionItem;
    //18
    private ItemValue sideDPortionItem;
    //19
    private ItemValue levelInfluenceItem;
    //20
    private ItemValue pInfluenceItem;
    //21
    private ItemValue lengthMotorComInfluenceItem;
    //22
    private ItemValue lengthExtendedMotorComInfluenceItem;
    //23
    private ItemValue manComSlowForwardItem;
    //24
    private ItemValue manComSlowBackwardItem;
    //25
    private ItemValue manComFastForwardItem;
    //26
    private ItemValue manComFastBackwardItem;
    //27
    private ItemValue deadBandPItem;
    //28
    private ItemValue lengthScalePLevelItem;
    //29
    private ItemValue lengthExtendedScalePLevelItem;
    //30
    private ItemValue limitPLevelItem;
    //31
    private ItemValue measurementGateLenItem;
    //32
    private ItemValue timeConstantPLowpassItem;
    //33
    private ItemValue timeConstantNLowpassItem;
    //34
    private ItemValue tachoOffsetItem;
    //35
    private ItemValue insetterFormat1Item;
    //36
    private ItemValue insetterFormat2Item;
    //37
    private ItemValue insetterFormat3Item;
    //38
    private ItemValue insetterFormat4Item;
    //39
    private ItemValue insetterFormat5Item;
    //40
    private ItemValue insetterFormat6Item;
    //41
    private ItemValue insetterFormat7Item;
    //42
    private ItemValue insetterFormat8Item;
    //43
    private ItemValue insetterFormat9Item;
    //44
    private ItemValue insetterFormat10Item;
    //45
    private ItemValue insetterFormat11Item;
    //46
    private ItemValue insetterFormat12Item;
    //47
    private ItemValue insetterFormat13Item;
    //48
    private ItemValue insetterFormat14Item;
    //49
    private ItemValue insetterFormat15Item;
    //50
    private ItemValue insetterFormat16Item;

    /**
     * Both arguments are dereferenced inside init, so neither may be null. There is no check here,
     * so a null argument ends construction with a NullPointerException.
     */
    InsetterStandardControllerParameterSetImpl(final CommonControllerParameterSetImpl commonControllerParameterSet,
                                               final IRawParameterSet parameterSet) {
        this.commonControllerParameterSet = commonControllerParameterSet;
        this.parameterSet = parameterSet;
        // Runs last because init reads both fields assigned just above. Moving this call before
        // them would make init dereference null references.
        init();
    }

    /**
     * Works in two phases. First each specific field is set to a new ItemValueImpl around the raw
     * parameter found under its key, then every item is passed to addItem. The key suffix chooses
     * the axis: _l feeds a length field, _x a length-extended field and _s a side field, as with
     * fb_const_l, fb_const_x and fb_const_s for items 4 to 6. Some length keys carry no suffix,
     * such as mot_com_infl and scale_p_level, while their _x forms feed the extended fields. The
     * numbered comments tie each field to its lookup and to its place in the addItem sequence.
     */
    private void init() {
        // spezifische Parameter
        //1
        sideTimeConstLowpassValueItem = new ItemValueImpl(
                parameterSet.getRawParameter("time_const_lp_s"));
        //2
        sideSkipErrorLimitValueItem = new ItemValueImpl(
                parameterSet.getRawParameter("skip_err_lim_s"));
        // 3
        sideTimeSkipErrorDelayValueItem = new ItemValueImpl(
                parameterSet.getRawParameter("skip_err_del_s"));
        //4
        lengthFbConstItem = new ItemValueImpl(
                parameterSet.getRawParameter("fb_const_l"));
        //5
        lengthExtendedFbConstItem = new ItemValueImpl(
                parameterSet.getRawParameter("fb_const_x"));
        //6
        sideFbConstItem = new ItemValueImpl(
                parameterSet.getRawParameter("fb_const_s"));
        //7
        lengthFbGainItem = new ItemValueImpl(
                parameterSet.getRawParameter("fb_gain_l"));
        //8
        lengthExtendedFbGainItem = new ItemValueImpl(
                parameterSet.getRawParameter("fb_gain_x"));
        //9
        sideFbGainItem = new ItemValueImpl(
                parameterSet.getRawParameter("fb_gain_s"));
        //10
        lengthDeadBandItem = new ItemValueImpl(
                parameterSet.getRawParameter("dead_band_l"));
        //11
        lengthExtendedDeadBandItem = new ItemValueImpl(
                parameterSet.getRawParameter("dead_band_x"));
        //12
        sideDeadBandItem = new ItemValueImpl(
                parameterSet.getRawParameter("dead_band_s"));
        //13
        lengthHysteresisItem = new ItemValueImpl(
                parameterSet.getRawParameter("hysteresis_l"));
        //14
        lengthExtendedHysteresisItem = new ItemValueImpl(
                parameterSet.getRawParameter("hysteresis_x"));
        //15
        sideHysteresisItem = new ItemValueImpl(
                parameterSet.getRawParameter("hysteresis_s"));
        //16
        lengthDPortionItem = new ItemValueImpl(
                parameterSet.getRawParameter("d_portion_l"));
        //17
        lengthExtendedDPortionItem = new ItemValueImpl(
                parameterSet.getRawParameter("d_portion_x"));
        //18
        sideDPortionItem = new ItemValueImpl(
                parameterSet.getRawParameter("d_portion_s"));
        //19
        levelInfluenceItem = new ItemValueImpl(
                parameterSet.getRawParameter("level_infl"));
        //20
        pInfluenceItem = new ItemValueImpl(
                parameterSet.getRawParameter("p_infl"));
        //21
        lengthMotorComInfluenceItem = new ItemValueImpl(
                parameterSet.getRawParameter("mot_com_infl"));
        //22
        lengthExtendedMotorComInfluenceItem = new ItemValueImpl(
                parameterSet.getRawParameter("mot_com_infl_x"));
        //23
        manComSlowForwardItem = new ItemValueImpl(
                parameterSet.getRawParameter("man_com_slow_forw_infl"));
        //24
        manComSlowBackwardItem = new ItemValueImpl(
                parameterSet.getRawParameter("man_com_slow_backw_infl"));
        //25
        manComFastForwardItem = new ItemValueImpl(
                parameterSet.getRawParameter("man_com_fast_forw_infl"));
        //26
        manComFastBackwardItem = new ItemValueImpl(
                parameterSet.getRawParameter("man_com_fast_backw_infl"));
        //27
        deadBandPItem = new ItemValueImpl(
                parameterSet.getRawParameter("dead_band_p"));
        //28
        lengthScalePLevelItem = new ItemValueImpl(
                parameterSet.getRawParameter("scale_p_level"));
        //29
        lengthExtendedScalePLevelItem = new ItemValueImpl(
                parameterSet.getRawParameter("scale_p_level_x"));
        //30
        limitPLevelItem = new ItemValueImpl(
                parameterSet.getRawParameter("lim_p_level"));
        //31
        measurementGateLenItem = new ItemValueImpl(
                parameterSet.getRawParameter("meas_gate_len"));
        //32
        timeConstantPLowpassItem = new ItemValueImpl(
                parameterSet.getRawParameter("time_const_p_lp"));
        //33
        timeConstantNLowpassItem = new ItemValueImpl(
                parameterSet.getRawParameter("time_const_n_lp"));

        //34
        tachoOffsetItem = new ItemValueImpl(
                parameterSet.getRawParameter("tacho_offset"));

        //35
        insetterFormat1Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form1"));
        //36
        insetterFormat2Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form2"));
        //37
        insetterFormat3Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form3"));
        //38
        insetterFormat4Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form4"));
        //39
        insetterFormat5Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form5"));
        //40
        insetterFormat6Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form6"));
        //41
        insetterFormat7Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form7"));
        //42
        insetterFormat8Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form8"));
        //43
        insetterFormat9Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form9"));
        //44
        insetterFormat10Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form10"));
        //45
        insetterFormat11Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form11"));
        //46
        insetterFormat12Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form12"));
        //47
        insetterFormat13Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form13"));
        //48
        insetterFormat14Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form14"));
        //49
        insetterFormat15Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form15"));
        //50
        insetterFormat16Item = new ItemValueImpl(
                parameterSet.getRawParameter("ins_form16"));
        // allgemeine Parameter
        super.addItem(commonControllerParameterSet.getLengthTimeConstLowpassValueItem());
        // Together with the call before it, these eighteen calls add the common items in the same
        // order as the common getters further down. Each item is fetched from the shared set at
        // this moment, and no specific item is added until all of them are done.
        super.addItem(commonControllerParameterSet.getLengthExtendedTimeConstLowpassValueItem());
        super.addItem(commonControllerParameterSet.getLengthSkipErrorLimitValueItem());
        super.addItem(commonControllerParameterSet.getLengthExtendedSkipErrorLimitValueItem());
        super.addItem(commonControllerParameterSet.getLengthSkipErrorDelayValueItem());
        super.addItem(commonControllerParameterSet.getLengthExtendedSkipErrorDelayValueItem());
        super.addItem(commonControllerParameterSet.getSpliceDisableValueItem());
        super.addItem(commonControllerParameterSet.getSpliceControlValueItem());
        // Positive and negative acceleration each contribute five items in the same pattern:
        // minimum delta speed, minimum delta time, disable controller, use event parameter and
        // speed upper limit. The positive block comes first.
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

        // Specific items 1 to 33 follow in the numbered order of their fields. Each is the object
        // created earlier in this method, so these calls must stay after the assignments above, or
        // addItem would receive null.
        super.addItem(sideTimeConstLowpassValueItem);
        super.addItem(sideSkipErrorLimitValueItem);
        super.addItem(sideTimeSkipErrorDelayValueItem);
        super.addItem(lengthFbConstItem);
        super.addItem(lengthExtendedFbConstItem);
        super.addItem(sideFbConstItem);
        super.addItem(lengthFbGainItem);
        super.addItem(lengthExtendedFbGainItem);
        super.addItem(sideFbGainItem);
        super.addItem(lengthDeadBandItem);
        super.addItem(lengthExtendedDeadBandItem);
        super.addItem(sideDeadBandItem);
        super.addItem(lengthHysteresisItem);
        super.addItem(lengthExtendedHysteresisItem);
        super.addItem(sideHysteresisItem);
        super.addItem(lengthDPortionItem);
        super.addItem(lengthExtendedDPortionItem);
        super.addItem(sideDPortionItem);
        super.addItem(levelInfluenceItem);
        super.addItem(pInfluenceItem);
        super.addItem(lengthMotorComInfluenceItem);
        super.addItem(lengthExtendedMotorComInfluenceItem);
        super.addItem(manComSlowForwardItem);
        super.addItem(manComSlowBackwardItem);
        super.addItem(manComFastForwardItem);
        super.addItem(manComFastBackwardItem);
        super.addItem(deadBandPItem);
        super.addItem(lengthScalePLevelItem);
        super.addItem(lengthExtendedScalePLevelItem);
        super.addItem(limitPLevelItem);
        super.addItem(measurementGateLenItem);
        super.addItem(timeConstantPLowpassItem);
        super.addItem(timeConstantNLowpassItem);

        // Item 34, built from key tacho_offset, sits on its own between the controller items and
        // the format items, both in the lookup order and in this sequence.
        super.addItem(tachoOffsetItem);

        // The sixteen format items, from keys ins_form1 to ins_form16, close the sequence as items
        // 35 to 50. That makes sixty-eight addItem calls in all, eighteen common and fifty
        // specific.
        super.addItem(insetterFormat1Item);
        super.addItem(insetterFormat2Item);
        super.addItem(insetterFormat3Item);
        super.addItem(insetterFormat4Item);
        super.addItem(insetterFormat5Item);
        super.addItem(insetterFormat6Item);
        super.addItem(insetterFormat7Item);
        super.addItem(insetterFormat8Item);
        super.addItem(insetterFormat9Item);
        super.addItem(insetterFormat10Item);
        super.addItem(insetterFormat11Item);
        super.addItem(insetterFormat12Item);
        super.addItem(insetterFormat13Item);
        super.addItem(insetterFormat14Item);
        super.addItem(insetterFormat15Item);
        super.addItem(insetterFormat16Item);

    }

    /**
     * Returns the raw set given to the constructor, the one init read the fifty specific items
     * from. The common items came through the shared common set instead.
     */
    @Override
    public IRawParameterSet getRawParameterSet() {
        return parameterSet;
    }

    /**
     * This getter and the seventeen after it forward to the shared common set on each call. They
     * give whatever that set returns now, not a value stored here, and init used the same calls
     * when it added these items.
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
     * From here on, each getter returns a field that init filled. The reference returned is the
     * same one init passed to addItem, and each call returns the same object.
     */
    @Override
    public ItemValue getSideTimeConstLowpassValueItem() {
        return sideTimeConstLowpassValueItem;
    }

    @Override
    public ItemValue getSideSkipErrorLimitValueItem() {
        return sideSkipErrorLimitValueItem;
    }

    /**
     * The getter name and the field name differ. It returns sideTimeSkipErrorDelayValueItem, item
     * 3, which was built from key skip_err_del_s.
     */
    @Override
    public ItemValue getSideSkipErrorDelayValueItem() {
        return sideTimeSkipErrorDelayValueItem;
    }

    /**
     * Item 4, from key fb_const_l. The extended and side variants returned next come from
     * fb_const_x and fb_const_s.
     */
    @Override
    public ItemValue getLengthFbConstItem() {
        return lengthFbConstItem;
    }

    @Override
    public ItemValue getLengthExtendedFbConstItem() {
        return lengthExtendedFbConstItem;
    }

    @Override
    public ItemValue getSideFbConstItem() {
        return sideFbConstItem;
    }

    @Override
    public ItemValue getLengthFbGainItem() {
        return lengthFbGainItem;
    }

    @Override
    public ItemValue getLengthExtendedFbGainItem() {
        return lengthExtendedFbGainItem;
    }

    @Override
    public ItemValue getSideFbGainItem() {
        return sideFbGainItem;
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

    @Override
    public ItemValue getLengthHysteresisItem() {
        return lengthHysteresisItem;
    }

    @Override
    public ItemValue getLengthExtendedHysteresisItem() {
        return lengthExtendedHysteresisItem;
    }

    @Override
    public ItemValue getSideHysteresisItem() {
        return sideHysteresisItem;
    }

    /**
     * Items 16 to 18 come from d_portion_l, d_portion_x and d_portion_s, following the same
     * length, extended and side suffix pattern.
     */
    @Override
    public ItemValue getLengthDPortionItem() {
        return lengthDPortionItem;
    }

    @Override
    public ItemValue getLengthExtendedDPortionItem() {
        return lengthExtendedDPortionItem;
    }

    @Override
    public ItemValue getSideDPortionItem() {
        return sideDPortionItem;
    }

    /**
     * Item 19, from key level_infl, and the next getter's item 20, from p_infl, have no axis
     * suffix and no extended or side counterpart.
     */
    @Override
    public ItemValue getLevelInfluenceItem() {
        return levelInfluenceItem;
    }

    @Override
    public ItemValue getPInfluenceItem() {
        return pInfluenceItem;
    }

    /**
     * A length item from mot_com_infl, a key without the _l suffix. The extended getter after it
     * uses mot_com_infl_x.
     */
    @Override
    public ItemValue getLengthMotorComInfluenceItem() {
        return lengthMotorComInfluenceItem;
    }

    @Override
    public ItemValue getLengthExtendedMotorComInfluenceItem() {
        return lengthExtendedMotorComInfluenceItem;
    }

    /**
     * The four getters starting here return items 23 to 26, built from keys
     * man_com_slow_forw_infl, man_com_slow_backw_infl, man_com_fast_forw_infl and
     * man_com_fast_backw_infl in that order.
     */
    @Override
    public ItemValue getManComSlowForwardItem() {
        return manComSlowForwardItem;
    }

    @Override
    public ItemValue getManComSlowBackwardItem() {
        return manComSlowBackwardItem;
    }

    @Override
    public ItemValue getManComFastForwardItem() {
        return manComFastForwardItem;
    }

    @Override
    public ItemValue getManComFastBackwardItem() {
        return manComFastBackwardItem;
    }

    /**
     * Item 27, from key dead_band_p. It is a separate item from the dead_band_l, dead_band_x and
     * dead_band_s items returned by the getters above.
     */
    @Override
    public ItemValue getDeadBandPItem() {
        return deadBandPItem;
    }

    /**
     * A length item from scale_p_level, another key without the _l suffix. Its extended partner in
     * the next getter comes from scale_p_level_x.
     */
    @Override
    public ItemValue getLengthScalePLevelItem() {
        return lengthScalePLevelItem;
    }

    @Override
    public ItemValue getLengthExtendedScalePLevelItem() {
        return lengthExtendedScalePLevelItem;
    }

    @Override
    public ItemValue getLimitPLevelItem() {
        return limitPLevelItem;
    }

    @Override
    public ItemValue getMeasurementGateLenItem() {
        return measurementGateLenItem;
    }

    /**
     * Items 32 and 33 come from time_const_p_lp and time_const_n_lp. They are separate from item
     * 1, the side lowpass item built from time_const_lp_s.
     */
    @Override
    public ItemValue getTimeConstantPLowpassItem() {
        return timeConstantPLowpassItem;
    }

    @Override
    public ItemValue getTimeConstantNLowpassItem() {
        return timeConstantNLowpassItem;
    }

    @Override
    public ItemValue getTachoOffsetItem() {
        return tachoOffsetItem;
    }

    /**
     * The sixteen format getters return items 35 to 50. getInsetterFormatNItem gives the item
     * built from key ins_formN, so getInsetterFormat3Item returns the one from ins_form3.
     */
    @Override
    public ItemValue getInsetterFormat1Item() {
        return insetterFormat1Item;
    }

    @Override
    public ItemValue getInsetterFormat2Item() {
        return insetterFormat2Item;
    }

    @Override
    public ItemValue getInsetterFormat3Item() {
        return insetterFormat3Item;
    }

    @Override
    public ItemValue getInsetterFormat4Item() {
        return insetterFormat4Item;
    }

    @Override
    public ItemValue getInsetterFormat5Item() {
        return insetterFormat5Item;
    }

    @Override
    public ItemValue getInsetterFormat6Item() {
        return insetterFormat6Item;
    }

    @Override
    public ItemValue getInsetterFormat7Item() {
        return insetterFormat7Item;
    }

    @Override
    public ItemValue getInsetterFormat8Item() {
        return insetterFormat8Item;
    }

    @Override
    public ItemValue getInsetterFormat9Item() {
        return insetterFormat9Item;
    }

    @Override
    public ItemValue getInsetterFormat10Item() {
        return insetterFormat10Item;
    }

    @Override
    public ItemValue getInsetterFormat11Item() {
        return insetterFormat11Item;
    }

    @Override
    public ItemValue getInsetterFormat12Item() {
        return insetterFormat12Item;
    }

    @Override
    public ItemValue getInsetterFormat13Item() {
        return insetterFormat13Item;
    }

    @Override
    public ItemValue getInsetterFormat14Item() {
        return insetterFormat14Item;
    }

    @Override
    public ItemValue getInsetterFormat15Item() {
        return insetterFormat15Item;
    }

    /**
     * Last of the specific getters. Its item, from ins_form16, is also the last one init passed to
     * addItem.
     */
    @Override
    public ItemValue getInsetterFormat16Item() {
        return insetterFormat16Item;
    }
}
