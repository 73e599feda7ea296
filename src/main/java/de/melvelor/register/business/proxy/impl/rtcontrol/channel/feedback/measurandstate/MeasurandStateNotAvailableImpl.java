/*
 * Immutable value for the case where the channel reports no data. Instead of numbers it carries
 * the gate status of the measuring mark and of the reference mark. MeasurandStateAdapter always
 * supplies the measuring mark status. The reference mark status is null when the measurand
 * selection is neither FIX nor SEQUENTIAL. equals and hashCode handle both fields null-safely and
 * delegate to GateStatusImpl's word-based equality.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurandstate;

import de.melvelor.register.machine.processor.api.register.feedback.GateStatus;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandNotAvailable;

final class MeasurandStateNotAvailableImpl implements MeasurandNotAvailable {

    private final GateStatusImpl measuringMarkGateStatus;
    /**
     * May be null, so callers of getReferenceMarkGateStatus must handle a missing reference
     * status.
     */
    private final GateStatusImpl referenceMarkGateStatus;

    MeasurandStateNotAvailableImpl(final GateStatusImpl measuringMarkGateStatus,
            final GateStatusImpl referenceMarkGateStatus) {
        this.measuringMarkGateStatus = measuringMarkGateStatus;
        this.referenceMarkGateStatus = referenceMarkGateStatus;
    }

    @Override
    public GateStatus getMeasuringMarkGateStatus() {
        return measuringMarkGateStatus;
    }

    @Override
    public GateStatus getReferenceMarkGateStatus() {
        return referenceMarkGateStatus;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null status contributes 0; with a measuring word of 16 and no reference status the
        // hash is (31 + 47) * 31 = 2418.
        result = prime * result + ((measuringMarkGateStatus == null) ? 0 : measuringMarkGateStatus.hashCode());
        result = prime * result + ((referenceMarkGateStatus == null) ? 0 : referenceMarkGateStatus.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MeasurandStateNotAvailableImpl other = (MeasurandStateNotAvailableImpl) obj;
        if (measuringMarkGateStatus == null) {
            if (other.measuringMarkGateStatus != null) {
                return false;
            }
        } else if (!measuringMarkGateStatus.equals(other.measuringMarkGateStatus)) {
            return false;
        }
        // Two null reference statuses count as equal, so two no-data states with an unmatched
        // selection and the same measuring word compare equal.
        if (referenceMarkGateStatus == null) {
            if (other.referenceMarkGateStatus != null) {
                return false;
            }
        } else if (!referenceMarkGateStatus.equals(other.referenceMarkGateStatus)) {
            return false;
        }
        return true;
    }

}
