/*
 * Immutable snapshot of a motor's motion: its current speed in micrometers per second and whether
 * a motion command is being processed. The absolute, relative and cancel commands read the
 * processing flag to decide their enabled state. Equality and hashing cover both fields, so two
 * snapshots with identical values compare equal.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

public final class MotionImpl implements Motion {

    private final double currentMotionSpeedMicrometersPerSecond;
    private final boolean isProcessingMotionCommand;

    public MotionImpl(double currentMotionSpeedMicrometersPerSecond, boolean isProcessingMotionCommand) {
        this.currentMotionSpeedMicrometersPerSecond = currentMotionSpeedMicrometersPerSecond;
        this.isProcessingMotionCommand = isProcessingMotionCommand;
    }

    @Override
    public boolean isProcessingMotionCommand() {
        return isProcessingMotionCommand;
    }

    public double getCurrentMotionSpeedMicroMeterPerSecond() {
        return currentMotionSpeedMicrometersPerSecond;
    }

    public String toString() {
        return "[MotionImpl(isProcessingMotionCommand=" + isProcessingMotionCommand + ", currentMotionSpeedMicrometersPerSecond=" + currentMotionSpeedMicrometersPerSecond + ")]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Hashing the raw double bits keeps hashCode consistent with equals, which compares the
        // same bit patterns.
        temp = Double.doubleToLongBits(currentMotionSpeedMicrometersPerSecond);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        // 1231 and 1237 are the same fixed values Boolean.hashCode uses for true and false.
        result = prime * result + (isProcessingMotionCommand ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MotionImpl other = (MotionImpl) obj;
        // Comparing bits treats NaN as equal to itself and 0.0 as different from -0.0, unlike the
        // == operator.
        if (Double.doubleToLongBits(currentMotionSpeedMicrometersPerSecond) != Double.doubleToLongBits(other.currentMotionSpeedMicrometersPerSecond))
            return false;
        if (isProcessingMotionCommand != other.isProcessingMotionCommand)
            return false;
        return true;
    }
}
