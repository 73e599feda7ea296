/*
 * Assembles the properties entity of one print unit from the job's domain data. Each child entity
 * is built by its own factory from the matching section of DomainJobPrintUnitProperties. The
 * children are then handed to the package-private PrintUnitPropertiesEntityImpl constructor. The
 * return type is the implementation, so callers can reach the Impl getters and the listener
 * methods.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties;

import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.properties.DomainJobPrintUnitProperties;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.impl.CameraMountedSettingsEntityFactory;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.impl.CameraMountedSettingsEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.color.impl.PrintUnitColorEntityFactory;
import de.melvelor.register.job.jobmachineunits.printunitproperties.color.impl.PrintUnitColorEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl.PrintUnitCylinderEntityFactory;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl.PrintUnitCylinderEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.impl.TraversebarEntityFactory;
import de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.impl.TraversebarEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.impl.PrintUnitWebGuidanceEntityFactory;
import de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.impl.PrintUnitWebGuidanceEntityImpl;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

public class PrintUnitPropertiesEntityFactory {
    /**
     * Stateless: each call constructs new child entities and a new parent, and nothing is cached
     * between calls.
     */
    public static PrintUnitPropertiesEntityImpl createPropertiesEntity(DomainJobPrintUnitProperties domainJobPrintUnitProperties,
                                                                       IPrintUnitConfiguration printUnitConfiguration,
                                                                       IMachineOptionsFacade machineOptions,
                                                                       SensorRepository sensorDelegateRepository) {
        // The print unit configuration goes to both the web guidance and the cylinder factories,
        // while the colour entity gets the machine options instead.
        PrintUnitWebGuidanceEntityImpl webGuidanceEntity = PrintUnitWebGuidanceEntityFactory.createWebGuidanceEntity(
                domainJobPrintUnitProperties.getWebGuidance(),
                printUnitConfiguration
        );
        PrintUnitCylinderEntityImpl cylinderEntity = PrintUnitCylinderEntityFactory.createCylinderEntity(domainJobPrintUnitProperties.getCylinder(), printUnitConfiguration);
        PrintUnitColorEntityImpl colorEntity = PrintUnitColorEntityFactory.createColorEntity(domainJobPrintUnitProperties.getColour(), machineOptions);

        // The sensor repository reaches only the camera-mounted settings, where the mounted
        // rotation item uses it to decide whether it is shown and enabled.
        CameraMountedSettingsEntityImpl cameraMountedSettingsEntity = CameraMountedSettingsEntityFactory.createCameraMountedSettingsEntity(
                domainJobPrintUnitProperties.getCameraMountedSettings(),
                sensorDelegateRepository
        );
        // The traversebar entity is built from its domain section alone, with no configuration,
        // machine options or sensor input.
        TraversebarEntityImpl traversebarEntity = TraversebarEntityFactory.createTraversebarEntity(domainJobPrintUnitProperties.getTraversebar());

        // No listener is attached here; the caller decides when to call addListener on the
        // returned entity.
        return new PrintUnitPropertiesEntityImpl(
                webGuidanceEntity,
                cylinderEntity,
                colorEntity,
                cameraMountedSettingsEntity,
                traversebarEntity
        );
    }

}
