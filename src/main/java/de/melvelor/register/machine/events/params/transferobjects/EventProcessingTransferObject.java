/*
 * Receives the two 16-bit format words that each event kind carries.
 */
package de.melvelor.register.machine.events.params.transferobjects;

public interface EventProcessingTransferObject {

  void setChannelDisableFormats(short value);

  void setEventCntrlParamsFormats(short value);

}
