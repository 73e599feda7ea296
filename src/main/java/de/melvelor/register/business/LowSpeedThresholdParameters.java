/*
 * Immutable pair of a speed threshold and its hysteresis, both in millimetres per second, with
 * value equality over both fields; only this package can create instances because the constructor
 * is package-private.
 */
package de.melvelor.register.business;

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
        return "[LowSpeedThresholdParameters(thresholdMmPerSec=" + thresholdMmPerSec
               + ", hysteresisMmPerSec= " + hysteresisMmPerSec + ")]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hysteresis is mixed in first; for hysteresis 5 and threshold 100 the result is 31*1+5 =
        // 36, then 36*31+100 = 1216.
        result = prime * result + hysteresisMmPerSec;
        result = prime * result + thresholdMmPerSec;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing exact classes means an instance of a subclass never equals an instance of this
        // class, even with the same values.
        if (getClass() != obj.getClass()) return false;
        LowSpeedThresholdParameters other = (LowSpeedThresholdParameters) obj;
        if (hysteresisMmPerSec != other.hysteresisMmPerSec) return false;
        if (thresholdMmPerSec != other.thresholdMmPerSec) return false;
        return true;
    }
}
