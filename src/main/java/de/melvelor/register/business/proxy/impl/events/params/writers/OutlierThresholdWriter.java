/*
 * Copies an OutlierThresholdParameter into its target, the formats first through
 * EventProcessingWriter and then the outlier value. EventDefinitionsWriter calls it twice, once
 * for the plain outlier and once for the Event variant.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

import de.melvelor.register.business.proxy.impl.events.params.transferobjects.OutlierThresholdTransferObject;

class OutlierThresholdWriter {
    static void writeTransferObject( OutlierThresholdParameter outlierThresholdParameter, OutlierThresholdTransferObject eventParameterOutlierThreshold ) {
        EventProcessingWriter.writeTransferObject( outlierThresholdParameter.getEventProcessingParameter().getDisableFormats(), outlierThresholdParameter.getEventProcessingParameter().getCtrlParamsFormats(), eventParameterOutlierThreshold.getEventProcessing() );
        eventParameterOutlierThreshold.setMeasurandOutlier( outlierThresholdParameter.getMeasurandOutlier() );
    }
}
