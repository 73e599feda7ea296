/*
 * Target for the splice event: processing formats and an automatic-processing flag.
 */
package de.melvelor.register.business.proxy.impl.events.params.transferobjects;

public interface SpliceTransferObject {
    EventProcessingTransferObject getEventProcessing();

    void setSpliceAutomatic( boolean enable );
}
