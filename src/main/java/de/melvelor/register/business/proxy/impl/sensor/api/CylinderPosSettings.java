/*
 * Immutable holder of the cylinder cycle time as a long, unchecked.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public final class CylinderPosSettings {
    private final long cycleTime;

    public CylinderPosSettings(long cycleTime) {
        this.cycleTime = cycleTime;
    }

    public long getCycleTime() {
        return cycleTime;
    }
}
