/*
 * Immutable value carrying the three numbers reported when measurement data is present: control
 * error, distance and measuring mark deviation. MeasurandStateAdapter builds a fresh instance from
 * the process data transfer object on every update. Value-based equals and hashCode make two
 * instances with the same numbers compare equal.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurandstate;

import de.melvelor.register.machine.processor.api.register.feedback.MeasurandAvailable;

final class MeasurandStateAvailableImpl implements MeasurandAvailable {

    private final int controlError;
    private final int distance;
    private final int measuringMarkDeviation;

    MeasurandStateAvailableImpl(final int controlError, final int distance, final int measuringMarkDeviation) {
        this.controlError = controlError;
        this.distance = distance;
        this.measuringMarkDeviation = measuringMarkDeviation;
    }

    @Override
    public int getControlError() {
        return controlError;
    }

    @Override
    public int getDistance() {
        return distance;
    }

    @Override
    public int getMeasuringMarkDeviation() {
        return measuringMarkDeviation;
    }

    /**
     * Uses a 31-based combination over all three fields; for (1, 2, 3) it gives ((31 + 1) * 31 +
     * 2) * 31 + 3 = 30817.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + controlError;
        result = prime * result + distance;
        result = prime * result + measuringMarkDeviation;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so instances of other MeasurandAvailable implementations
        // never compare equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MeasurandStateAvailableImpl other = (MeasurandStateAvailableImpl) obj;
        if (controlError != other.controlError) {
            return false;
        }
        if (distance != other.distance) {
            return false;
        }
        if (measuringMarkDeviation != other.measuringMarkDeviation) {
            return false;
        }
        return true;
    }

}
