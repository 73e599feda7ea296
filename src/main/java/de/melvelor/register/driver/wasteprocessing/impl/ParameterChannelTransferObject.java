/*
 * Setter-only view of one element of the PLC per-channel waste parameter array, which
 * WasteProcessingImpl obtains from the write service, fills and queues on a mass writer.
 */
package de.melvelor.register.driver.wasteprocessing.impl;

public interface ParameterChannelTransferObject {
    void setEnabled(boolean enabled);

    void setChannelToWasteFormats(int bitmask);

    void setSpliceToWasteFormats(int bitmask);

    void setManuWasteToWasteFormats(int bitmask);

    void setThresholdWaste(int micrometer);

    void setThresholdWarning(int micrometer);

    void setDetectWhenControllerDisabled(boolean detectWhenControllerDisabled);

    void setDetectWhenNoData(boolean detectWhenNoData);
}
