/*
 * Holds the two integer communication modes read from the controller, an operating mode and a
 * parameter mode, as immutable values returned by the two getters.
 */
package de.melvelor.register.machine.component.incrementalencoder;

class BoxCommunicationConstants {
    
    /**
     * The operating mode comes first in the argument list, although the fields are assigned in the
     * other order.
     */
    BoxCommunicationConstants(int operatingMode, int parameterMode) {
        this.parameterMode = parameterMode;
        this.operatingMode = operatingMode;
    }

    private final int operatingMode;
    private final int parameterMode;
    
    int getWriteParameter() {
        return this.parameterMode;
    }

    int getWriteOperating() {
        return this.operatingMode;
    }

}
