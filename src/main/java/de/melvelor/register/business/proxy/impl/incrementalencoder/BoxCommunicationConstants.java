package de.melvelor.register.business.proxy.impl.incrementalencoder;

/**
 * Communication mode values read from the PLC when it connects and handed to the SDO parametrizer.
 * The constructor takes the operating mode first.
 */
class BoxCommunicationConstants {
    private final int operatingMode;
    private final int parameterMode;

    /**
     * @param operatingMode Bus cycle (operating) mode
     * @param parameterMode SDO (parameter) mode
     */
    BoxCommunicationConstants(int operatingMode, int parameterMode) {
        this.parameterMode = parameterMode;
        this.operatingMode = operatingMode;
    }

    int getWriteParameter() {
        return parameterMode;
    }

    int getWriteOperating() {
        return operatingMode;
    }
}
