/*
 * Decides from the previous and current signal values whether to send a message.
 */
package de.melvelor.register.presentation.messenger.signals;

public interface SignalCondition {
  /**
   * Either argument may be null. lastSignal is null before any value has been seen.
   */
  public boolean isOkToSendMessage(Boolean lastSignal, Boolean currentSignal);
}
