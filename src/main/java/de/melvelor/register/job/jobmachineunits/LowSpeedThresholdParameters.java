/*
 * Immutable threshold and hysteresis pair with value equality over both fields. The constructor is
 * package-private, so instances come only from this package.
 */
package de.melvelor.register.job.jobmachineunits;

public class LowSpeedThresholdParameters {

    private final int thresholdMmPerSec;
    private final int hysteresisMmPerSec;

    LowSpeedThresholdParameters(int thresholdMmPerSec, int hysteresisMmPerSec) {
        this.thresholdMmPerSec = thresholdMmPerSec;
        this.hysteresisMmPerSec = hysteresisMmPerSec;
    }

    public int getThresholdMmPerSec() {
        return thresholdMmPerSec;
    }

    public int getHysteresisMmPerSec() {
        return hysteresisMmPerSec;
    }

    @Override
    public String toString() {
        return "[LowSpeedThresholdParameters(thresholdMmPerSec=" + thresholdMmPerSec + ", hysteresisMmPerSec= "
                + hysteresisMmPerSec + ")]";
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination: hysteresis 10 with threshold 100 gives 31 * (31 * 1 + 10)
        // + 100 = 1371.
        final int prime = 31;
        int result = 1;
        result = prime * result + hysteresisMmPerSec;
        result = prime * result + thresholdMmPerSec;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != obj.getClass())
            return false;
        LowSpeedThresholdParameters other = (LowSpeedThresholdParameters) obj;
        if (hysteresisMmPerSec != other.hysteresisMmPerSec)
            return false;
        if (thresholdMmPerSec != other.thresholdMmPerSec)
            return false;
        return true;
    }

}
