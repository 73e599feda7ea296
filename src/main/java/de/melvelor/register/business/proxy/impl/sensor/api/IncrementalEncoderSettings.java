/*
 * Pairs an encoder id with its resolution digits for Parametrize; both ints are stored as given.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public class IncrementalEncoderSettings {
    private final int id;
    private final int resolutionDigits;

    public IncrementalEncoderSettings(int id, int resolutionDigits) {
        this.id = id;
        this.resolutionDigits = resolutionDigits;
    }

    public int getId() {
        return id;
    }

    public int getResolutionDigits() {
        return resolutionDigits;
    }
}
