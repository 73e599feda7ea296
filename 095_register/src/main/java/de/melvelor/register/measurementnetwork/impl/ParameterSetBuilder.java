/*
 * Builds the sensor-wide part of a measurement parameter set for one active sensor. It reads the
 * impressions count of the fix colour unit's cylinder, resolves the print unit the sensor is
 * mounted at, and looks up that unit's format size. From these it derives format settings and,
 * together with the position source's clock, a gear. The mount unit's camera rotation and the
 * position source's ID, resolution digits and trigger complete the result. The only state is the
 * container facade passed to the constructor, so one builder can be called repeatedly, once per
 * sensor.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Utility class used to create partial {@link SensorParameterSet}s.
 *
 */
class ParameterSetBuilder {
    /**
     * Source of both the fix colour print unit and the unit each sensor is mounted at; set once in
     * the constructor and never replaced.
     */
    private final IPrintUnitContainerFacade printUnitContainerFacade;

    /**
     * Creates a new object using an {@link IPrintUnitContainerFacade} (used to
     * fill the parameter sets).
     */
    ParameterSetBuilder(IPrintUnitContainerFacade printUnitContainerFacade) {
        this.printUnitContainerFacade = printUnitContainerFacade;
    }

    /**
     * Fill the first grouped parameters of the {@link SensorParameterSet} of a
     * {@link Sensor} that are the same for all measuring units it's measuring.
     */
    PartialSensorParameterSet createSensorParameterSet(Sensor activeSensor, ModelElementAccess modelAccess,
            IncrementalEncoderConfiguration positionSource) {

        // The impressions count always comes from the fix colour unit's cylinder, not from the
        // sensor's mount unit, so every sensor built here gets the same value.
        int impressionsPerFixColorCylinder = (Integer) printUnitContainerFacade.getFixColourPrintUnitFacade()
                .getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem()
                .getValueListenable().readAdmitNullValue();

        SensorConfiguration sensorConfiguration = activeSensor.getConfiguration();
        // The sensor configuration stores its mount point only as a print unit index; the facade
        // turns it into the unit whose format size and camera settings are read below.
        IPrintUnitFacade mountPointOfSensor = printUnitContainerFacade.getPrintUnitFacade(sensorConfiguration
                .getMountedAtPrintUnitIndex());

        // The format size instance is keyed by the mount unit, so sensors mounted at different
        // units can end up with different format sizes.
        FormatSizeMetricUnits formatSizeUnit = (FormatSizeMetricUnits) modelAccess.getInstanceAccessForModelElement(
                FormatSizeMetricUnits.class).getInstanceByKey(mountPointOfSensor).getValue();
        FormatSettings formatSettings = FormatSettingsFactory.createFormatSettings(formatSizeUnit.getSizeMicrometers(),
                mountPointOfSensor, impressionsPerFixColorCylinder);

        // The gear gets the same format size and impressions count as the format settings, plus
        // the clock of this sensor's position source, so both results rest on the same inputs.
        final Gear gear = GearFactory.createGear(sensorConfiguration,
                                                 formatSizeUnit.getSizeMicrometers(),
                                                 mountPointOfSensor,
                                                 impressionsPerFixColorCylinder,
                                                 positionSource.getClock());

        // Converts the model's camera-mounted rotation value into the sensor API's
        // MountedRotation; the fully qualified name is needed because both types share the simple
        // name MountedRotation.
        MountedRotation mountedRotation = new MountedRotation(
                de.melvelor.register.machine.cameramountedsettings.MountedRotation.convert((de.melvelor.register.machine.cameramountedsettings.MountedRotation) mountPointOfSensor.getPrintUnitEntity()
                        .getPropertiesEntity().getCameraMountedSettingsEntity().getMountedRotationItem()
                        .getValueListenable().readAdmitNullValue()));

        // Scale values are taken unchanged from the sensor configuration, while the encoder
        // settings pair the position source's ID with its resolution digits.
        return new PartialSensorParameterSet(formatSettings, gear, sensorConfiguration.getScaleValues(),
                mountedRotation, new IncrementalEncoderSettings(positionSource.getID(), positionSource.getResolutionDigits()),
                positionSource.getTrigger());
    }
}
