/*
 * Builds the camera-mounted settings entity around a single mounted rotation item, which is bound
 * to the given domain settings and sensor repository.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.impl;

import de.melvelor.register.domainjob.api.job.printunit.properties.cameramountedsettings.DomainPrintUnitPropertiesCameraMountedSettings;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

public class CameraMountedSettingsEntityFactory {
    public static CameraMountedSettingsEntityImpl createCameraMountedSettingsEntity(DomainPrintUnitPropertiesCameraMountedSettings domainPrintUnitPropertiesCameraMountedSettings, SensorRepository sensorDelegateRepository) {
        // The item reads its initial value from the domain object and writes later changes back to
        // it.
        MountedRotationItem mountedRotationItem = new MountedRotationItem("Job.PrintUnit.Properties.Camera.MountedRotation", domainPrintUnitPropertiesCameraMountedSettings, sensorDelegateRepository);
        return new CameraMountedSettingsEntityImpl(mountedRotationItem);
    }
}
