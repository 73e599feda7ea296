/*
 * Immutable holder of four int values named operational, busy, done and error, set once in the
 * constructor and read through package-private getters.
 */
package de.melvelor.register.machine.external.dimudrive;

class Feedback {
    private final int operational;
    private final int busy;
    private final int done;
    private final int error;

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
