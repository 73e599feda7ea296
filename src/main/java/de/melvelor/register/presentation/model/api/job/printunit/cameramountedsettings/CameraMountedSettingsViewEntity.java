/*
 * Holds the camera mounted settings of a print unit view as one ItemOptionsTristateable item whose
 * choices are MountedRotation values.
 */
package de.melvelor.register.presentation.model.api.job.printunit.cameramountedsettings;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;

public interface CameraMountedSettingsViewEntity extends Entity {

    ItemOptionsTristateable<MountedRotation> getCameraMountedRotationItem();

}
