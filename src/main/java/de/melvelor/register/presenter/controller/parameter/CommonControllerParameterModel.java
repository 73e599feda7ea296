/*
 * Contract for one group of controller parameters that are edited as plain ints and observed as
 * TristateInteger values. Each setter has a matching listenable with the same name stem plus
 * ValueListenable. The exception is getSideTimeSkipErrorDelayValueListenable, whose stem differs
 * from setSideSkipErrorDelayValue. getItems supplies the CommonItems these values are described
 * by. Setters take raw ints, while listeners receive the wrapped TristateInteger form.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.CommonItems;

public interface CommonControllerParameterModel {

  public CommonItems getItems();

  /**
   * TimeConstLowpass exists in three variants: Length, LengthExtended and Side. The SkipErrorLimit
   * and SkipErrorDelay setters below follow the same three-way split.
   */
  public void setLengthTimeConstLowpassValue(int value);

  public void setLengthExtendedTimeConstLowpassValue(int value);

  public void setSideTimeConstLowpassValue(int value);

  public void setLengthSkipErrorLimitValue(int value);

  public void setLengthExtendedSkipErrorLimitValue(int value);

  public void setSideSkipErrorLimitValue(int value);

  public void setLengthSkipErrorDelayValue(int value);

  public void setLengthExtendedSkipErrorDelayValue(int value);

  public void setSideSkipErrorDelayValue(int value);

  /**
   * The two Splice values stand alone, with no Length or Side variants.
   */
  public void setSpliceDisableValue(int value);

  public void setSpliceControlValue(int value);

  /**
   * Five acceleration settings for the Positiv direction. The same five are repeated for Negative
   * below, in the same order.
   */
  public void setAccelerationPositivMinimumDeltaSpeedValue(int value);

  public void setAccelerationPositivMinimumDeltaTimeValue(int value);

  public void setAccelerationPositivDisableControllerValue(int value);

  public void setAccelerationPositivUseEventParameterValue(int value);

  public void setAccelerationPositivSpeedUpperLimitValue(int value);

  public void setAccelerationNegativeMinimumDeltaSpeedValue(int value);

  public void setAccelerationNegativeMinimumDeltaTimeValue(int value);

  public void setAccelerationNegativeDisableControllerValue(int value);

  public void setAccelerationNegativeUseEventParameterValue(int value);

  public void setAccelerationNegativeSpeedUpperLimitValue(int value);

  /**
   * The listenables follow the setters' order, one per setter.
   */
  public Listenable<TristateInteger> getLengthTimeConstLowpassValueListenable();

  public Listenable<TristateInteger> getLengthExtendedTimeConstLowpassValueListenable();

  public Listenable<TristateInteger> getSideTimeConstLowpassValueListenable();

  public Listenable<TristateInteger> getLengthSkipErrorLimitValueListenable();

  public Listenable<TristateInteger> getLengthExtendedSkipErrorLimitValueListenable();

  public Listenable<TristateInteger> getSideSkipErrorLimitValueListenable();

  public Listenable<TristateInteger> getLengthSkipErrorDelayValueListenable();

  public Listenable<TristateInteger> getLengthExtendedSkipErrorDelayValueListenable();

  /**
   * Pairs with setSideSkipErrorDelayValue, although the name adds Time.
   */
  public Listenable<TristateInteger> getSideTimeSkipErrorDelayValueListenable();

  public Listenable<TristateInteger> getSpliceDisableValueListenable();

  public Listenable<TristateInteger> getSpliceControlValueListenable();

  public Listenable<TristateInteger> getAccelerationPositivMinimumDeltaSpeedValueListenable();

  public Listenable<TristateInteger> getAccelerationPositivMinimumDeltaTimeValueListenable();

  public Listenable<TristateInteger> getAccelerationPositivDisableControllerValueListenable();

  public Listenable<TristateInteger> getAccelerationPositivUseEventParameterValueListenable();

  public Listenable<TristateInteger> getAccelerationPositivSpeedUpperLimitValueListenable();

  public Listenable<TristateInteger> getAccelerationNegativeMinimumDeltaSpeedValueListenable();

  public Listenable<TristateInteger> getAccelerationNegativeMinimumDeltaTimeValueListenable();

  public Listenable<TristateInteger> getAccelerationNegativeDisableControllerValueListenable();

  public Listenable<TristateInteger> getAccelerationNegativeUseEventParameterValueListenable();

  public Listenable<TristateInteger> getAccelerationNegativeSpeedUpperLimitValueListenable();

}
