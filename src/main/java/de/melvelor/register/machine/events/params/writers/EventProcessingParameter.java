/*
 * Immutable pair of format words, disable formats and control-parameter formats. They are held as
 * ints and narrowed to 16 bits only when EventProcessingWriter writes them.
 */
package de.melvelor.register.machine.events.params.writers;

public class EventProcessingParameter {
  private final int disableFormats;
  private final int ctrlParamsFormats;

  public EventProcessingParameter(final int disableFormats, final int ctrlParamsFormats) {
    this.disableFormats = disableFormats;
    this.ctrlParamsFormats = ctrlParamsFormats;
  }

  public int getDisableFormats() {
    return disableFormats;
  }

  public int getCtrlParamsFormats() {
    return ctrlParamsFormats;
  }
}
