/*
 * Holds one channel's measurand selection as a pair of ints and gives it value semantics, so two
 * states read at different times can be compared with equals; only the mode is exposed through a
 * getter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

/**
 * Measurand selection state of one channel: the selection mode and the reference channel.
 * Immutable; equal when mode and reference channel are equal.
 */
class MeasurandSelectionState {

    private final int mode;
    private final int referenceChannel;

    MeasurandSelectionState(final int mode, final int referenceChannel) {
        this.mode = mode;
        this.referenceChannel = referenceChannel;
    }

    int getMode() {
        return mode;
    }

    @Override
    public int hashCode() {
        // Example: mode 2 and reference channel 5 give 31*2+5 = 67; states that are equal by
        // equals always hash alike.
        return 31 * mode + referenceChannel;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final MeasurandSelectionState other = (MeasurandSelectionState) obj;
        return mode == other.mode && referenceChannel == other.referenceChannel;
    }

    @Override
    public String toString() {
        return "[MeasurandSelectionState(mode=" + mode + ", referenceChannel=" + referenceChannel + ")]";
    }
}
