/*
 * Receives the two 16-bit format values that EventProcessingWriter converts from int.
 */
package de.melvelor.register.business.proxy.impl.events.params.transferobjects;

public interface EventProcessingTransferObject {
    void setChannelDisableFormats( short disableFormats );
    
    void setEventCntrlParamsFormats( short ctrlParamsFormats );
}
