/*
 * Setter view of one element of the PLC's per-channel parameter array, filled from a
 * ChannelParameter and queued for a mass write.
 */
package de.melvelor.register.driver.wasteprocessing.impl;

public interface ParameterChannelTransferObject {

    void setEnabled(boolean enabled);

    void setChannelToWasteFormats(int channelToWasteFormats);

    void setSpliceToWasteFormats(int spliceToWasteFormats);

    void setManuWasteToWasteFormats(int manuWasteToWasteFormats);

    void setThreshold(int threshold);

    void setDetectWhenControllerDisabled(boolean detectWhenControllerDisabled);

    void setDetectWhenNoData(boolean detectWhenNoData);
}
