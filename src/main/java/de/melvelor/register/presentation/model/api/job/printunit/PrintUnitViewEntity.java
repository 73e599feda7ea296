/*
 * Aggregates the view entities of a print unit into one entity: web guidance, measurement,
 * cylinder, camera mounted settings and color each have their own sub-entity, and register control
 * appears twice.
 */
package de.melvelor.register.presentation.model.api.job.printunit;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.presentation.model.api.job.printunit.cameramountedsettings.CameraMountedSettingsViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.color.ColorViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol.RegisterControlViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.cylinder.CylinderViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.measurement.MeasurementViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.webguidance.WebGuidanceViewEntity;

public interface PrintUnitViewEntity extends Entity {

    WebGuidanceViewEntity getWebGuidanceViewEntity();

    MeasurementViewEntity getMeasurementViewEntity();

    CylinderViewEntity getCylinderViewEntity();

    CameraMountedSettingsViewEntity getCameraMountedSettingsViewEntity();

    ColorViewEntity getColorViewModelEntity();

    /**
     * The length and side getters both return RegisterControlViewEntity, so both register control
     * groups expose the same set of items and callers tell them apart only by which getter they
     * call.
     */
    RegisterControlViewEntity getRegisterControlLenghtViewEntity();

    RegisterControlViewEntity getRegisterControlSideViewEntity();

}
