/*
 * Option item for the camera's mounted rotation that mirrors a domain field and switches its own
 * visibility. The constructor seeds the value from the domain settings, writes each later value
 * back through a delegate and offers every MountedRotation constant. Enabled and visible start
 * true and change only when the markfield listener fires. The listener records whether the mark
 * field is PLANE, then recomputes activation from the sensor repository.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.properties.cameramountedsettings.DomainPrintUnitPropertiesCameraMountedSettings;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.Arrays;
import java.util.HashSet;

public class MountedRotationItem extends ItemOptionsImpl<MountedRotation> {

    private final SensorRepository sensorDelegateRepository;

    private boolean isPlaneMarkfield;
    private Listenable.Listener<IPartialMarkFieldFacade> markfieldListener = new Listenable.Listener<IPartialMarkFieldFacade>() {
        @Override
        public void changed(IPartialMarkFieldFacade markfield) {
            // A null mark field counts as not plane, so clearing the selection falls back to the
            // sensor check alone.
            if (markfield != null && markfield.getMarkFieldType().equals(MarkFieldType.PLANE)) {
                isPlaneMarkfield = true;
            } else {
                isPlaneMarkfield = false;
            }
            actualizeActivation();
        }
    };

    MountedRotationItem(String identifier, DomainPrintUnitPropertiesCameraMountedSettings domainCameraMountedSettings, SensorRepository sensorDelegateRepository) {
        super(identifier);

        super.setVisible(true);
        super.setEnable(true);
        super.setInitialValue(MountedRotation.convert(domainCameraMountedSettings.getMountedRotation()));

        this.sensorDelegateRepository = sensorDelegateRepository;

        super.setValueDelegate(value -> {
            MountedRotation mountedRotation = value;
            // Null is stored as an empty string, so the domain field is never set to null through
            // this delegate.
            domainCameraMountedSettings.setMountedRotation(mountedRotation == null ? "" : mountedRotation.toString());
        });

        super.setOptions(new HashSet<>(Arrays.asList(MountedRotation.values())));
    }

    /**
     * Because && binds tighter than ||, the item is active when a FILTER_CAMERA variant is
     * available and no FILTER_RSH variant is, or when the mark field is plane. For example, with
     * both variants available and a non-plane field the result is false, and the item is disabled
     * and hidden.
     */
    private void actualizeActivation() {
        boolean isRshAvailable = this.sensorDelegateRepository.isAtLeastOneVariantAvailable(SensorRepository.FILTER_RSH);
        boolean isRshCamAvailable = this.sensorDelegateRepository.isAtLeastOneVariantAvailable(SensorRepository.FILTER_CAMERA);

        // Active for camera-only sensor setups or when a plane mark field is selected
        boolean isActive = isRshCamAvailable && !isRshAvailable || this.isPlaneMarkfield;

        super.setEnable(isActive);
        super.setVisible(isActive);
    }

    public Listenable.Listener<IPartialMarkFieldFacade> getMarkfieldListener() {
        return markfieldListener;
    }
}
