/*
 * Bundles a sensor variant with its camera setup, camera measurement and a rotation, all set once
 * in the constructor with no null checks and returned unchanged by the getters.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository.SensorVariant;

public class SensorConfigurationVariant {

    private final SensorVariant sensorVariant;

    private final CameraSetup cameraSetup;
    private final CameraMeasurement cameraMeasurement;

    // from Rotation
    private final int rotation;

    public SensorConfigurationVariant(SensorVariant sensorVariant, CameraSetup cameraSetup, CameraMeasurement cameraMeasurement, int rotation) {
        this.sensorVariant = sensorVariant;
        this.cameraSetup = cameraSetup;
        this.cameraMeasurement = cameraMeasurement;
        this.rotation = rotation;
    }

    public SensorVariant getSensorVariant() {
        return sensorVariant;
    }

    public CameraSetup getCameraSetup() {
        return cameraSetup;
    }

    public CameraMeasurement getCameraMeasurement() {
        return cameraMeasurement;
    }

    /**
     * Returns the rotation field under another name; it is kept apart from the rotation inside
     * CameraSetup.
     */
    public int getExternalRotation() {
        return rotation;
    }
}
