/*
 * Signal condition that fires when the signal turns true, including when true is the first value
 * seen.
 */
package de.melvelor.register.presentation.messenger.signals;

public final class FirstTimeToTrueSignalCondition implements SignalCondition {

  /*
   * (non-Javadoc)
   * 
   * @see de.melvelor.register.presentation.messenger.signals.SignalCondition#isOkToSendMessage(java.lang.Boolean,
   * java.lang.Boolean)
   */
  @Override
  public boolean isOkToSendMessage(Boolean lastSignal, Boolean currentSignal) {

    // It fires if last is FALSE or null and current is TRUE. For example, null then TRUE fires,
    // and TRUE then TRUE does not.
    return !Boolean.TRUE.equals(lastSignal) && Boolean.TRUE.equals(currentSignal);
  }

}
