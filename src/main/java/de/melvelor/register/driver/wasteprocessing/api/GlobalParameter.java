/*
 * Immutable value object with the reference channel index and the register waste damping
 * threshold. WasteProcessingImpl copies both into the PLC's global transfer object, next to the
 * highest enabled channel index that it computes itself. equals and hashCode compare both fields.
 */
package de.melvelor.register.driver.wasteprocessing.api;

public class GlobalParameter {

    private final int thresholdRegisterWasteDamping;

    private final int referenceChannelIndex;

    /**
     * The threshold comes first in the argument list, then the reference channel index.
     */
    public GlobalParameter(int thresholdRegisterWasteDamping, int referenceChannelIndex) {
        this.referenceChannelIndex = referenceChannelIndex;
        this.thresholdRegisterWasteDamping = thresholdRegisterWasteDamping;
    }

    /**
     * @return the thresholdRegisterWasteDamping
     */
    public int getThresholdRegisterWasteDamping() {
        return this.thresholdRegisterWasteDamping;
    }

    /**
     * @return the referenceChannelIndex
     */
    public int getReferenceChannelIndex() {
        return this.referenceChannelIndex;
    }

    /**
     * Starts at 1 and multiplies by 31 per field: with referenceChannelIndex 2 and threshold 5,
     * 31*1+2 = 33, then 31*33+5 = 1028.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.referenceChannelIndex;
        result = prime * result + this.thresholdRegisterWasteDamping;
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
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        GlobalParameter other = (GlobalParameter)obj;
        if (this.referenceChannelIndex != other.referenceChannelIndex) {
            return false;
        }
        if (this.thresholdRegisterWasteDamping != other.thresholdRegisterWasteDamping) {
            return false;
        }
        return true;
    }
}
