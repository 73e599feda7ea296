/*
 * Holds the reset and start command codes read from the plc, which the parametrizer writes to its
 * command variable.
 */
package de.melvelor.register.machine.external.dimudrive;

class Commands {

    private final int reset;
    private final int start;

    Commands(int reset, int start) {
        this.reset = reset;
        this.start = start;
    }

    int getReset() {
        return reset;
    }

    int getStart() {
        return start;
    }

}
