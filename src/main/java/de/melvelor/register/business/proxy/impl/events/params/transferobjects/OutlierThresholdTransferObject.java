/*
 * Target for an outlier event: processing formats plus one short measurand outlier value.
 */
package de.melvelor.register.business.proxy.impl.events.params.transferobjects;

public interface OutlierThresholdTransferObject {
    EventProcessingTransferObject getEventProcessing();

    void setMeasurandOutlier( short measurandOutlier );
    
}
