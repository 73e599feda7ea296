/*
 * Writes the two format words into an EventProcessingTransferObject. Each int goes through
 * ConvertInt.toINT16 because the target setters take shorts.
 */
package de.melvelor.register.machine.events.params.writers;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.machine.events.params.transferobjects.EventProcessingTransferObject;

class EventProcessingWriter {
  static void writeTransferObject(final int disableFormats, final int ctrlParamsFormats, final EventProcessingTransferObject transferObject) {
    transferObject.setChannelDisableFormats(ConvertInt.toINT16(disableFormats));
    transferObject.setEventCntrlParamsFormats(ConvertInt.toINT16(ctrlParamsFormats));
  }
}
