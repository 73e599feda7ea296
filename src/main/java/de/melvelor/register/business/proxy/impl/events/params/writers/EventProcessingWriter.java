/*
 * Writes the two format values into an event-processing target after passing each through
 * ConvertInt.toINT16.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

import de.melvelor.register.business.proxy.impl.events.params.transferobjects.EventProcessingTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;

class EventProcessingWriter {
    static void writeTransferObject( int disableFormats, int ctrlParamsFormats, EventProcessingTransferObject eventParameterProcessing ) {
        // The parameters hold int while the target setters take short, so each value must be
        // converted first.
        eventParameterProcessing.setChannelDisableFormats( ConvertInt.toINT16( disableFormats ) );
        eventParameterProcessing.setEventCntrlParamsFormats( ConvertInt.toINT16( ctrlParamsFormats ) );
    }
}
