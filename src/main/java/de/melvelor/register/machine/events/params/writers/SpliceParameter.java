/*
 * Immutable input for the splice event: the shared processing formats plus a boolean that
 * SpliceWriter writes as the target's automatic-splice flag, so a true here becomes a true flag
 * there.
 */
package de.melvelor.register.machine.events.params.writers;

public class SpliceParameter {
  private final EventProcessingParameter eventProcessingParameter;
  private final boolean isProcessEventTypeSplice;

  public SpliceParameter(final EventProcessingParameter eventProcessingParameter, final boolean isProcessEventTypeSplice) {
    this.eventProcessingParameter = eventProcessingParameter;
    this.isProcessEventTypeSplice = isProcessEventTypeSplice;
  }

  public EventProcessingParameter getEventProcessingParameter() {
    return eventProcessingParameter;
  }

  public boolean isProcessEventTypeSplice() {
    return isProcessEventTypeSplice;
  }
}
