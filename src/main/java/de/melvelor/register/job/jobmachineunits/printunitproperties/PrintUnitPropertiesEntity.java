/*
 * Read-only view of a print unit's job properties as five child entities: web guidance, cylinder,
 * colour, camera-mounted settings and traversebar. It extends the common Entity type, and the
 * implementation in this package returns from these getters the same objects it registers as
 * sub-entities.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.api.CameraMountedSettingsEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.color.api.PrintUnitColorEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.api.PrintUnitCylinderEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.api.TraversebarEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.api.PrintUnitWebGuidanceEntity;

public interface PrintUnitPropertiesEntity extends Entity {
    PrintUnitWebGuidanceEntity getWebGuidanceEntity();

    PrintUnitCylinderEntity getCylinderEntity();

    PrintUnitColorEntity getColorEntity();

    CameraMountedSettingsEntity getCameraMountedSettingsEntity();

    TraversebarEntity getTraversebarEntity();
}
