/*
 * Api view of a print unit's camera-mounted settings, exposing only the mounted rotation as an
 * item whose value is chosen from MountedRotation options.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.api;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;

public interface CameraMountedSettingsEntity extends Entity {
    ItemOptions<MountedRotation> getMountedRotationItem();
}
