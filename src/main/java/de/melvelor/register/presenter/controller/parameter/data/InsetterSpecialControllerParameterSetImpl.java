/*
 * Builds one parameter-set view for the special insetter by joining items owned by a shared common
 * controller parameter set with insetter-specific items read by string key from a raw parameter
 * set. The constructor stores both sources and then runs init. Init wraps each raw parameter in an
 * ItemValueImpl and registers 57 items with the EntityImpl base through addItem: 18 common items,
 * 14 side and manual-command items, 9 insetter, niveau and tacho items, and 16 format items.
 * Getters for common items forward to the common set on every call. The other getters return the
 * wrappers that init created once.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.EntityImpl;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValueImpl;

/**
 * Dies ist die Repräsentation einer Parametermenge für einen Spezialeinleger.
 * Sie beinhaltet eine Repräsentation einer Parametermenge für die Basis (Einleger).
 * Außerdem fügt sie noch speziell benötigte Parameter hinzu.
 * Dieses Objekt bietet den Zugriff auf diese Parameter.
 */
public class InsetterSpecialControllerParameterSetImpl extends EntityImpl implements InsetterSpecialControllerParameterSet {

  /**
   * Source of the length, splice and acceleration items. Init registers whatever its getters
   * return at that moment, and the matching getters below ask it again on each call instead of
   * keeping a copy here.
   */
  private final CommonControllerParameterSetImpl commonControllerParameterSet;

  /**
   * Raw source for every insetter-specific item. Init looks each item up here by key, and
   * getRawParameterSet hands back this same object.
   */
  private final IRawParameterSet parameterSet;
  
  /**
   * The wrapper fields are assigned in init rather than in the constructor body, so the language
   * does not allow them to be final. Init sets each one exactly once, and nothing below reassigns
   * them.
   */
  private ItemValue sideTimeConstLowpassValueItem;
  private ItemValue sideSkipErrorLimitValueItem;
  /**
   * Wraps the raw key "skip_err_del_s" and is exposed through getSideSkipErrorDelayValueItem,
   * whose name differs from this field's name.
   */
  private ItemValue sideTimeSkipErrorDelayValueItem;
  private ItemValue sideFbConstItem;
  private ItemValue sideFbGainItem;
  private ItemValue sideDeadBandItem;
  private ItemValue sideHysteresisItem;
  private ItemValue sideDPortionItem;
  private ItemValue sideIPortionItem;
  private ItemValue levelInfluenceItem;
  private ItemValue manComSlowForwardItem;
  private ItemValue manComSlowBackwardItem;
  private ItemValue manComFastForwardItem;
  private ItemValue manComFastBackwardItem;

  /**
   * Wrappers for the keys beginning "ins_", the two "niv_" keys and "tacho_offset", built in the
   * second group of init.
   */
  private ItemValue insetterDPortionItem;
  private ItemValue insetterDDeadbandItem;
  private ItemValue insetterDLimitItem;
  private ItemValue insetterPPortionItem;
  private ItemValue insetterPDeadbandItem;
  private ItemValue insetterPLimitItem;
  /**
   * Despite "Label" in their names, these two fields are raw-parameter wrappers like the others,
   * backed by "niv_i_portion" and "niv_p_portion".
   */
  private ItemValue niveauIPortionLabelItem;
  private ItemValue niveauPPortionLabelItem;
  private ItemValue tachoOffsetItem;

  /**
   * Format wrappers whose number matches the key suffix, so insetterFormatNItem wraps
   * "ins1_formN".
   */
  private ItemValue insetterFormat1Item;
  private ItemValue insetterFormat2Item;
  private ItemValue insetterFormat3Item;
  private ItemValue insetterFormat4Item;
  private ItemValue insetterFormat5Item;
  private ItemValue insetterFormat6Item;
  private ItemValue insetterFormat7Item;
  private ItemValue insetterFormat8Item;
  private ItemValue insetterFormat9Item;
  private ItemValue insetterFormat10Item;
  private ItemValue insetterFormat11Item;
  private ItemValue insetterFormat12Item;
  private ItemValue insetterFormat13Item;
  private ItemValue insetterFormat14Item;
  private ItemValue insetterFormat15Item;
  private ItemValue insetterFormat16Item;

  /**
   * Konstruktor.
   * 
   * @param commonControllerParameterSet die Repräsentation einer allgemeinen Parametermenge für einen Controller
   * @param parameterSet das Objekt, wo die einzelnen Parameter hängen
   */
  InsetterSpecialControllerParameterSetImpl(final CommonControllerParameterSetImpl commonControllerParameterSet, final IRawParameterSet parameterSet) {
    // Both fields must be stored before init runs, because init reads parameterSet for every
    // wrapper and commonControllerParameterSet for the common items; with the order reversed, init
    // would dereference null fields.
    this.commonControllerParameterSet = commonControllerParameterSet;
    this.parameterSet = parameterSet;
    
    // Init is the last step, so all items exist and are registered by the time the constructor
    // returns.
    init();
  }

  /**
   * Creates every wrapper first and registers items afterwards. Each addItem therefore receives an
   * assigned field; moving an addItem above its assignment would register null. Registration
   * follows the grouping of the field declarations.
   */
  private void init() {
    // Each key goes straight to getRawParameter, and the result is wrapped as returned. No check
    // here covers a missing or misspelled key.
    sideTimeConstLowpassValueItem = new ItemValueImpl(parameterSet.getRawParameter("time_const_lp_s"));
    sideSkipErrorLimitValueItem = new ItemValueImpl(parameterSet.getRawParameter("skip_err_lim_s"));
    sideTimeSkipErrorDelayValueItem = new ItemValueImpl(parameterSet.getRawParameter("skip_err_del_s"));
    sideFbConstItem = new ItemValueImpl(parameterSet.getRawParameter("fb_const_s"));
    sideFbGainItem = new ItemValueImpl(parameterSet.getRawParameter("fb_gain_s"));
    sideDeadBandItem = new ItemValueImpl(parameterSet.getRawParameter("dead_band_s"));
    sideHysteresisItem = new ItemValueImpl(parameterSet.getRawParameter("hysteresis_s"));
    sideDPortionItem = new ItemValueImpl(parameterSet.getRawParameter("d_portion_s"));
    sideIPortionItem = new ItemValueImpl(parameterSet.getRawParameter("i_portion_s"));
    levelInfluenceItem = new ItemValueImpl(parameterSet.getRawParameter("level_infl"));
    manComSlowForwardItem = new ItemValueImpl(parameterSet.getRawParameter("man_com_slow_forw_infl"));
    manComSlowBackwardItem = new ItemValueImpl(parameterSet.getRawParameter("man_com_slow_backw_infl"));
    manComFastForwardItem = new ItemValueImpl(parameterSet.getRawParameter("man_com_fast_forw_infl"));
    manComFastBackwardItem = new ItemValueImpl(parameterSet.getRawParameter("man_com_fast_backw_infl"));

    insetterDPortionItem = new ItemValueImpl(parameterSet.getRawParameter("ins_d_portion"));
    insetterDDeadbandItem = new ItemValueImpl(parameterSet.getRawParameter("ins_d_deadband"));
    insetterDLimitItem = new ItemValueImpl(parameterSet.getRawParameter("ins_d_lim"));
    insetterPPortionItem = new ItemValueImpl(parameterSet.getRawParameter("ins_p_portion"));
    insetterPDeadbandItem = new ItemValueImpl(parameterSet.getRawParameter("ins_p_deadband"));
    insetterPLimitItem = new ItemValueImpl(parameterSet.getRawParameter("ins_p_lim"));
    niveauIPortionLabelItem = new ItemValueImpl(parameterSet.getRawParameter("niv_i_portion"));
    niveauPPortionLabelItem = new ItemValueImpl(parameterSet.getRawParameter("niv_p_portion"));
    tachoOffsetItem = new ItemValueImpl(parameterSet.getRawParameter("tacho_offset"));

    // The key for each format item is "ins1_form" plus the field's number, for example
    // insetterFormat10Item wraps "ins1_form10".
    insetterFormat1Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form1"));
    insetterFormat2Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form2"));
    insetterFormat3Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form3"));
    insetterFormat4Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form4"));
    insetterFormat5Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form5"));
    insetterFormat6Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form6"));
    insetterFormat7Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form7"));
    insetterFormat8Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form8"));
    insetterFormat9Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form9"));
    insetterFormat10Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form10"));
    insetterFormat11Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form11"));
    insetterFormat12Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form12"));
    insetterFormat13Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form13"));
    insetterFormat14Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form14"));
    insetterFormat15Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form15"));
    insetterFormat16Item = new ItemValueImpl(parameterSet.getRawParameter("ins1_form16"));
    
    // The common items are not built here. They are fetched from the common set and registered, so
    // they come from that object and not from parameterSet.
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

    // The side and manual-command items are registered after the common items, in the same order
    // as their assignments above.
    super.addItem(sideTimeConstLowpassValueItem);
    super.addItem(sideSkipErrorLimitValueItem);
    super.addItem(sideTimeSkipErrorDelayValueItem);
    super.addItem(sideFbConstItem);
    super.addItem(sideFbGainItem);
    super.addItem(sideDeadBandItem);
    super.addItem(sideHysteresisItem);
    super.addItem(sideDPortionItem);
    super.addItem(sideIPortionItem);
    super.addItem(levelInfluenceItem);
    super.addItem(manComSlowForwardItem);
    super.addItem(manComSlowBackwardItem);
    super.addItem(manComFastForwardItem);
    super.addItem(manComFastBackwardItem);
    
    // The insetter, niveau and tacho items follow, registered as the second group of this class's
    // own items.
    super.addItem(insetterDPortionItem);
    super.addItem(insetterDDeadbandItem);
    super.addItem(insetterDLimitItem);
    super.addItem(insetterPPortionItem);
    super.addItem(insetterPDeadbandItem);
    super.addItem(insetterPLimitItem);
    super.addItem(niveauIPortionLabelItem);
    super.addItem(niveauPPortionLabelItem);
    super.addItem(tachoOffsetItem);
    
    // The sixteen format items are registered last, from 1 to 16.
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

  @Override
  public IRawParameterSet getRawParameterSet() {
    // Returns the raw set passed to the constructor, the same object every wrapper was read from.
    return parameterSet;
  }

  /**
   * Forwards to the common set on every call. If that set later returned a different item, this
   * getter would reflect the change, while the item registered in init would stay the one captured
   * then.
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
    // Like every common getter below, this adds nothing of its own and returns whatever the common
    // set returns.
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
    // The acceleration getters forward in the same way, positive variants first, then negative.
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
  
  @Override
  public ItemValue getSideTimeConstLowpassValueItem() {
    // From here on, each getter returns the field that init filled from parameterSet.
    return sideTimeConstLowpassValueItem;
  }
  
  @Override
  public ItemValue getSideSkipErrorLimitValueItem() {
    return sideSkipErrorLimitValueItem;
  }

  @Override
  public ItemValue getSideSkipErrorDelayValueItem() {
    // Returns the field sideTimeSkipErrorDelayValueItem, the wrapper for "skip_err_del_s".
    return sideTimeSkipErrorDelayValueItem;
  }

  @Override
  public ItemValue getSideFbConstItem() {
    return sideFbConstItem;
  }

  @Override
  public ItemValue getSideFbGainItem() {
    return sideFbGainItem;
  }

  @Override
  public ItemValue getSideDeadBandItem() {
    return sideDeadBandItem;
  }

  @Override
  public ItemValue getSideHysteresisItem() {
    return sideHysteresisItem;
  }

  @Override
  public ItemValue getSideDPortionItem() {
    return sideDPortionItem;
  }

  @Override
  public ItemValue getSideIPortionItem() {
    return sideIPortionItem;
  }

  @Override
  public ItemValue getLevelInfluenceItem() {
    // Wrapper for the raw key "level_infl".
    return levelInfluenceItem;
  }

  @Override
  public ItemValue getManComSlowForwardItem() {
    // The four manual-command getters return the wrappers for the keys ending in "_infl" with slow
    // or fast and forward or backward in their names.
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

  @Override
  public ItemValue getInsetterDPortionItem() {
    // Insetter D and P getters map one-to-one to the "ins_d_" and "ins_p_" keys for portion,
    // deadband and limit.
    return insetterDPortionItem;
  }

  @Override
  public ItemValue getInsetterDDeadbandItem() {
    return insetterDDeadbandItem;
  }

  @Override
  public ItemValue getInsetterDLimitItem() {
    return insetterDLimitItem;
  }

  @Override
  public ItemValue getInsetterPPortionItem() {
    return insetterPPortionItem;
  }

  @Override
  public ItemValue getInsetterPDeadbandItem() {
    return insetterPDeadbandItem;
  }

  @Override
  public ItemValue getInsetterPLimitItem() {
    return insetterPLimitItem;
  }

  @Override
  public ItemValue getNiveauIPortionLabelItem() {
    // Returns the wrapper for "niv_i_portion".
    return niveauIPortionLabelItem;
  }

  @Override
  public ItemValue getNiveauPPortionLabelItem() {
    // Returns the wrapper for "niv_p_portion".
    return niveauPPortionLabelItem;
  }

  @Override
  public ItemValue getTachoOffsetItem() {
    // Wrapper for the raw key "tacho_offset".
    return tachoOffsetItem;
  }

  @Override
  public ItemValue getInsetterFormat1Item() {
    // Each getInsetterFormatNItem returns the wrapper built from "ins1_formN", here "ins1_form1".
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
    // Returns the wrapper for "ins1_form10", the first format key with a two-digit suffix.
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

  @Override
  public ItemValue getInsetterFormat16Item() {
    // Last format getter; it returns the wrapper for "ins1_form16".
    return insetterFormat16Item;
  }
}
