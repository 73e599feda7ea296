/*
 * Copies a SpliceParameter into its target. It writes the format words through
 * EventProcessingWriter, then maps the parameter's processing flag onto the target's
 * automatic-splice flag; a null parameter or target throws before either write.
 */
package de.melvelor.register.machine.events.params.writers;

import de.melvelor.register.machine.events.params.transferobjects.SpliceTransferObject;

class SpliceWriter {
  static void writeTransferObject(final SpliceParameter spliceParameter, final SpliceTransferObject transferObject) {
    EventProcessingWriter.writeTransferObject(
        spliceParameter.getEventProcessingParameter().getDisableFormats(),
        spliceParameter.getEventProcessingParameter().getCtrlParamsFormats(),
        transferObject.getEventProcessing());

    transferObject.setSpliceAutomatic(spliceParameter.isProcessEventTypeSplice());
  }
}
