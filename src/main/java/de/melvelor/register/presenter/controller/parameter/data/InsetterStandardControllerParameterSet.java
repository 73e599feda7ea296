/*
 * Declares read access to a standard insetter's parameters on top of CommonControllerParameterSet.
 * It returns the raw set the parameters come from and ItemValue accessors grouped as length,
 * extended-length and side variants, along with level and P settings, manual commands, a tacho
 * offset and sixteen numbered format items.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

/**
 * Dies ist die Repräsentation einer Parametermenge für einen Standardeinleger.
 * Dieses Objekt bietet den Zugriff auf diese Parameter.
 */
public interface InsetterStandardControllerParameterSet extends CommonControllerParameterSet {

  /**
   * Returns the raw set from which an implementation's items are read.
   */
  IRawParameterSet getRawParameterSet();
  
  ItemValue getSideTimeConstLowpassValueItem();
  
  ItemValue getSideSkipErrorLimitValueItem();
  
  ItemValue getSideSkipErrorDelayValueItem();
  
  /**
   * Most control settings come as a length, extended-length and side triple, for example FbConst,
   * FbGain, DeadBand, Hysteresis and DPortion.
   */
  ItemValue getLengthFbConstItem();
  
  ItemValue getLengthExtendedFbConstItem();
  
  ItemValue getSideFbConstItem();
  
  ItemValue getLengthFbGainItem();
  
  ItemValue getLengthExtendedFbGainItem();
  
  ItemValue getSideFbGainItem();
  
  ItemValue getLengthDeadBandItem();
  
  ItemValue getLengthExtendedDeadBandItem();
  
  ItemValue getSideDeadBandItem();
  
  ItemValue getLengthHysteresisItem();
  
  ItemValue getLengthExtendedHysteresisItem();
  
  ItemValue getSideHysteresisItem();
  
  ItemValue getLengthDPortionItem();
  
  ItemValue getLengthExtendedDPortionItem();
  
  ItemValue getSideDPortionItem();
  
  ItemValue getLevelInfluenceItem();
  
  /**
   * P settings with no side variant; scale has a length and an extended-length form, and limit has
   * one form.
   */
  ItemValue getPInfluenceItem();
  
  ItemValue getLengthMotorComInfluenceItem();
 
  ItemValue getLengthExtendedMotorComInfluenceItem();
 
  ItemValue getManComSlowForwardItem();
 
  ItemValue getManComSlowBackwardItem();

  ItemValue getManComFastForwardItem();

  ItemValue getManComFastBackwardItem();

  ItemValue getDeadBandPItem();

  ItemValue getLengthScalePLevelItem();
  
  ItemValue getLengthExtendedScalePLevelItem();

  ItemValue getLimitPLevelItem();

  /**
   * Gate length and the two lowpass time constants each have a single accessor.
   */
  ItemValue getMeasurementGateLenItem();

  ItemValue getTimeConstantPLowpassItem();

  ItemValue getTimeConstantNLowpassItem();

  ItemValue getTachoOffsetItem();
  
  /**
   * Numbered format items, one accessor each from 1 to 16.
   */
  ItemValue getInsetterFormat1Item();
  
  ItemValue getInsetterFormat2Item();
  
  ItemValue getInsetterFormat3Item();
  
  ItemValue getInsetterFormat4Item();
  
  ItemValue getInsetterFormat5Item();
  
  ItemValue getInsetterFormat6Item();
  
  ItemValue getInsetterFormat7Item();
  
  ItemValue getInsetterFormat8Item();
  
  ItemValue getInsetterFormat9Item();
  
  ItemValue getInsetterFormat10Item();
  
  ItemValue getInsetterFormat11Item();
  
  ItemValue getInsetterFormat12Item();
  
  ItemValue getInsetterFormat13Item();
  
  ItemValue getInsetterFormat14Item();
  
  ItemValue getInsetterFormat15Item();
  
  ItemValue getInsetterFormat16Item();
}
