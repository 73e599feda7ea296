/*
 * Signal condition that fires only on a true-to-false change.
 */
package de.melvelor.register.presentation.messenger.signals;

public final class FallingEdgeSignalCondition implements SignalCondition {

  /*
   * (non-Javadoc)
   * 
   * @see de.melvelor.register.presentation.messenger.signals.SignalCondition#isOkToSendMessage(java.lang.Boolean,
   * java.lang.Boolean)
   */
  @Override
  public boolean isOkToSendMessage(Boolean lastSignal, Boolean currentSignal) {

	// A null last signal never fires, so the first value after start never counts as an edge.
	return Boolean.TRUE.equals(lastSignal) && Boolean.FALSE.equals(currentSignal);
  }

}
