/*
 * Holds one sensor variant together with its camera setup, camera measurement and a rotation
 * value. Every field is final and set once in the constructor, and each getter hands the stored
 * value back unchanged.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.persistence.camerasetup.CameraSetup;

/**
 * Store for sensor configuration. Contains each configuration item dependent to a sensor variant.
 */
public class SensorConfigurationVariant {
    private final SensorVariantRepository.SensorVariant sensorVariant;
    private final CameraSetup cameraSetup;
    private final CameraMeasurement cameraMeasurement;
    private final int rotation;

    /**
     * No argument is checked, so null references are stored and later returned as given.
     */
    public SensorConfigurationVariant(SensorVariantRepository.SensorVariant sensorVariant,
                                      CameraSetup cameraSetup,
                                      CameraMeasurement cameraMeasurement,
                                      int rotation) {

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
     * Returns the constructor's rotation argument under the external-rotation name, with no
     * conversion applied.
     */
    public int getExternalRotation() {
        return rotation;
    }
}
