/*
 * Bundles a sensor variant with its camera setup, camera measurement and a rotation, all set once
 * and read back unchanged through getters.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.persistence.camerasetup.CameraSetup;

public class SensorConfigurationVariant {
    private final SensorVariantRepository.SensorVariant sensorVariant;
    private final CameraSetup cameraSetup;
    private final CameraMeasurement cameraMeasurement;
    private final int rotation;

    public SensorConfigurationVariant(SensorVariantRepository.SensorVariant sensorVariant, CameraSetup cameraSetup, CameraMeasurement cameraMeasurement, int rotation) {
        this.sensorVariant = sensorVariant;
        this.cameraSetup = cameraSetup;
        this.cameraMeasurement = cameraMeasurement;
        this.rotation = rotation;
    }

    public SensorVariantRepository.SensorVariant getSensorVariant() {
        return sensorVariant;
    }

    public CameraSetup getCameraSetup() {
        return cameraSetup;
    }

    public CameraMeasurement getCameraMeasurement() {
        return cameraMeasurement;
    }

    /**
     * Returns the rotation field; only the getter carries the external wording, and the int is
     * passed through without any range check.
     */
    public int getExternalRotation() {
        return rotation;
    }
}
