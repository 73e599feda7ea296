/*
 * Signal condition that fires only on a false-to-true change.
 */
package de.melvelor.register.presentation.messenger.signals;

public final class RisingEdgeSignalCondition implements SignalCondition {

  /*
   * (non-Javadoc)
   * 
   * @see de.melvelor.register.presentation.messenger.signals.SignalCondition#isOkToSendMessage(java.lang.Boolean,
   * java.lang.Boolean)
   */
  @Override
  public boolean isOkToSendMessage(Boolean lastSignal, Boolean currentSignal) {

    // A null last signal never fires, so an initial TRUE is not treated as a rising edge.
    return Boolean.FALSE.equals(lastSignal) && Boolean.TRUE.equals(currentSignal);
  }

}
