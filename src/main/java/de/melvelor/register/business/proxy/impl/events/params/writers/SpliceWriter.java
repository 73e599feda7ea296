/*
 * Copies a SpliceParameter into its target: the processing formats through EventProcessingWriter,
 * then the splice flag as the automatic setting.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

import de.melvelor.register.business.proxy.impl.events.params.transferobjects.SpliceTransferObject;

class SpliceWriter {
    static void writeTransferObject( SpliceParameter spliceParameter, SpliceTransferObject eventParameterSplice ) {
        EventProcessingWriter.writeTransferObject( spliceParameter.getEventProcessingParameter().getDisableFormats(), spliceParameter.getEventProcessingParameter().getCtrlParamsFormats(), eventParameterSplice.getEventProcessing() );
        // Runs after the formats, so a failed format write leaves the flag unset.
        eventParameterSplice.setSpliceAutomatic( spliceParameter.isProcessEventTypeSplice() );
    }
}
