/*
 * Immutable wrapper around one int rotation value, passed to Parametrize.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public class MountedRotation {
    private final int mountedRotation;

    public MountedRotation(int mountedRotation) {
        this.mountedRotation = mountedRotation;
    }

    public int getMountedRotation() {
        return mountedRotation;
    }
}
