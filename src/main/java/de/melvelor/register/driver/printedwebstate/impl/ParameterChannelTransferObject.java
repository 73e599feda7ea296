/*
 * Declares the per-channel PLC write variable: one setter for each printed-web-state parameter
 * field of a single channel.
 */
package de.melvelor.register.driver.printedwebstate.impl;

public interface ParameterChannelTransferObject {
    public void setEnabled(boolean enable);
    public void setThresholdOutOfRange(int thresholdMicrometer);
    public void setNumberOfFormatsOnWeb(int numberFormats);
    public void setNoDataThresholdFormats(int noDataThreshold);
    public void setOutOfRangeThresholdFormats(int outOfRangeThreshold);
}
