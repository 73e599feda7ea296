/*
 * Signal condition that fires when the signal turns false, including when false is the first value
 * seen.
 */
package de.melvelor.register.presentation.messenger.signals;

public final class FirstTimeToFalseSignalCondition implements SignalCondition {

  /*
   * (non-Javadoc)
   * 
   * @see de.melvelor.register.presentation.messenger.signals.SignalCondition#isOkToSendMessage(java.lang.Boolean,
   * java.lang.Boolean)
   */
  @Override
  public boolean isOkToSendMessage(Boolean lastSignal, Boolean currentSignal) {

    // It fires if last is TRUE or null and current is FALSE. A repeated false does not fire again.
    return !Boolean.FALSE.equals(lastSignal) && Boolean.FALSE.equals(currentSignal);
  }

}
