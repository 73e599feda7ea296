/*
 * Entity node for a print unit's camera settings that holds just the mounted rotation item.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.api.CameraMountedSettingsEntity;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;

public class CameraMountedSettingsEntityImpl extends EntityImpl implements CameraMountedSettingsEntity {

    private final MountedRotationItem mountedRotationItem;

    CameraMountedSettingsEntityImpl(MountedRotationItem mountedRotationItem) {
        super("Job.PrintUnit.Properties.CameraMountedSettings");
        this.mountedRotationItem = mountedRotationItem;
        // Adding the item to the base lets generic item handling reach the same instance the
        // getters return.
        super.addItem(mountedRotationItem);
    }

    public ItemOptions<MountedRotation> getMountedRotationItem() {
        return mountedRotationItem;
    }

    /**
     * Returns the concrete item so callers can get its markfield listener, which the ItemOptions
     * api type does not offer.
     */
    public MountedRotationItem getMountedRotationItemImpl() {
        return mountedRotationItem;
    }
}
