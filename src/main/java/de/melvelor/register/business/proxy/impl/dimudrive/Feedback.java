package de.melvelor.register.business.proxy.impl.dimudrive;

/**
 * Bit masks of the various dimudrive feedback values.
 */
class Feedback
{
    /**
     * Callers treat a mask as reported only when all of its bits are set, so a mask may span
     * several bits.
     */
    private final int operational;
    private final int busy;
    private final int done;
    private final int error;

    /**
     * @param operational  mask for operational
     * @param busy         mask for busy
     * @param done         mask for done
     * @param error        mask for error
     */
    Feedback(int operational, int busy, int done, int error) {
        this.operational = operational;
        this.busy = busy;
        this.done = done;
        this.error = error;
    }

    int getOperational() {
        return operational;
    }

    int getBusy() {
        return busy;
    }

    int getDone() {
        return done;
    }

    int getError() {
        return error;
    }
}
