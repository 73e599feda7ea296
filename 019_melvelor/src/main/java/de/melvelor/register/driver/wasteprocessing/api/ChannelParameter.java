/*
 * Immutable value object holding one channel's waste-processing settings: its index, three format
 * counts, a detection threshold in micrometres and two detection flags. WasteProcessingImpl copies
 * each getter's value into the matching setter of a per-channel transfer object before writing to
 * the PLC. equals and hashCode compare all seven fields, so two instances built from the same
 * values behave as one key in hash-based collections.
 */
package de.melvelor.register.driver.wasteprocessing.api;

public class ChannelParameter {

    /**
     * WasteProcessingImpl uses this as an array slot index, and it prepares only slots 1 to the
     * PLC channel maximum minus one.
     */
    private final int channelIndex;

    private final int channelToWasteFormats;

    private final int spliceToWasteFormats;
    private final int manuWasteToWasteFormats;

    /**
     * Passed unchanged to the transfer object's setThreshold; nothing here checks its range.
     */
    private final int thresholdMicrometer;

    /**
     * Copied to setDetectWhenControllerDisabled when the channel is parametrized.
     */
    private final boolean isDetectWhenControllerDisabled;

    private final boolean isDetectWhenNoData;

    /**
     * @param channelIndex according definition of the PLC
     * @param channelToWasteFormats the count of register formats from the channel to waste bin
     * @param thresholdMicrometer the threshold for the detection mechanism
     */
    public ChannelParameter(int channelIndex, int channelToWasteFormats, int manuWasteToWasteFormats,
            int spliceToWasteFormats,
            int thresholdMicrometer, boolean isDetectWhenControllerDisabled, boolean isDetectWhenNoData) {
        // The constructor takes manuWasteToWasteFormats before spliceToWasteFormats, the reverse
        // of the field declarations, so swapping those two ints at a call site still compiles.
        this.channelIndex = channelIndex;
        this.channelToWasteFormats = channelToWasteFormats;
        this.isDetectWhenControllerDisabled = isDetectWhenControllerDisabled;
        this.isDetectWhenNoData = isDetectWhenNoData;
        this.manuWasteToWasteFormats = manuWasteToWasteFormats;
        this.spliceToWasteFormats = spliceToWasteFormats;
        this.thresholdMicrometer = thresholdMicrometer;
    }

    /**
     * @return the channelIndex
     */
    public int getChannelIndex() {
        return this.channelIndex;
    }

    /**
     * @return the channelToWasteFormats
     */
    public int getChannelToWasteFormats() {
        return this.channelToWasteFormats;
    }

    /**
     * @return the spliceToWasteFormats
     */
    public int getSpliceToWasteFormats() {
        return this.spliceToWasteFormats;
    }

    /**
     * @return the manuWasteToWasteFormats
     */
    public int getManuWasteToWasteFormats() {
        return this.manuWasteToWasteFormats;
    }

    /**
     * @return the thresholdMicrometer
     */
    public int getThresholdMicrometer() {
        return this.thresholdMicrometer;
    }

    /**
     * @return the isDetectWhenControllerDisabled
     */
    public boolean isDetectWhenControllerDisabled() {
        return this.isDetectWhenControllerDisabled;
    }

    /**
     * @return the isDetectWhenNoData
     */
    public boolean isDetectWhenNoData() {
        return this.isDetectWhenNoData;
    }

    /**
     * Folds each field into a running 31-multiplier hash; the booleans map to 1231 or 1237, the
     * same values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.channelIndex;
        result = prime * result + this.channelToWasteFormats;
        result = prime * result + (this.isDetectWhenControllerDisabled ? 1231 : 1237);
        result = prime * result + (this.isDetectWhenNoData ? 1231 : 1237);
        result = prime * result + this.manuWasteToWasteFormats;
        result = prime * result + this.spliceToWasteFormats;
        result = prime * result + this.thresholdMicrometer;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a ChannelParameter even when all fields match.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ChannelParameter other = (ChannelParameter)obj;
        if (this.channelIndex != other.channelIndex) {
            return false;
        }
        if (this.channelToWasteFormats != other.channelToWasteFormats) {
            return false;
        }
        if (this.isDetectWhenControllerDisabled != other.isDetectWhenControllerDisabled) {
            return false;
        }
        if (this.isDetectWhenNoData != other.isDetectWhenNoData) {
            return false;
        }
        if (this.manuWasteToWasteFormats != other.manuWasteToWasteFormats) {
            return false;
        }
        if (this.spliceToWasteFormats != other.spliceToWasteFormats) {
            return false;
        }
        if (this.thresholdMicrometer != other.thresholdMicrometer) {
            return false;
        }
        return true;
    }
}
