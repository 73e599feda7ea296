/*
 * Builds the partial parameter set for one sensor from the print unit the sensor is mounted at.
 * The sensor configuration's mount index selects the print unit, and the format size stored for
 * that unit drives both the format settings and the gear. Both factories also receive the
 * impressions per cylinder of the first active fix-colour unit, or 0 if there is none. Mounted
 * rotation comes from the mount unit, and the encoder ID, resolution, clock and trigger come from
 * the given encoder configuration.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Class for creation of a parameter set, to parametrize a selected sensor.
 */
class ParameterSetBuilder {
   private final IPrintUnitContainerFacade printUnitContainerFacade;

   ParameterSetBuilder(IPrintUnitContainerFacade printUnitContainerFacade) {
      this.printUnitContainerFacade = printUnitContainerFacade;
   }

   PartialSensorParameterSet createSensorParameterSet(SensorDelegate sensor,
                                                      ModelElementAccess modelElementAccess,
                                                      IncrementalEncoderConfiguration incrementalEncoderConfiguration) {
      // Computed once per call and shared by both factories, so the format settings and the gear
      // use the same value.
      int impressionPerCylinderFixColor = getImpressionsPerCylinderFixColour();

      SensorConfiguration sensorConfiguration = sensor.getConfiguration();
      // The print unit is looked up by the index stored in the sensor configuration, not by the
      // sensor itself.
      IPrintUnitFacade mountPointOfSensor = printUnitContainerFacade.getPrintUnitFacade(
            sensorConfiguration.getMountedAtPrintUnitIndex());

      // The format size is keyed by the mount print unit, so a sensor mounted at a unit inherits
      // that unit's format.
      FormatSizeMetricUnits formatSize = modelElementAccess
            .getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
            .getInstanceByKey(mountPointOfSensor).getValue();
      FormatSettings formatSettings =
            FormatSettingsFactory
                  .createFormatSettings(formatSize.getSizeMicrometers(), mountPointOfSensor,
                                        impressionPerCylinderFixColor);
      // Unlike the format settings, the gear also depends on the sensor configuration and on the
      // encoder's clock.
      Gear gear =
            GearFactory.createGear(sensorConfiguration, formatSize.getSizeMicrometers(), mountPointOfSensor,
                                   impressionPerCylinderFixColor, incrementalEncoderConfiguration.getClock());
      MountedRotation mountedRotation =
            new MountedRotation(mountPointOfSensor.getMountedRotationAsInt());
      // The encoder configuration contributes to three parts: clock to the gear, ID and resolution
      // to the settings, and trigger directly.
      return new PartialSensorParameterSet(formatSettings, gear, sensorConfiguration.getScaleValues(), mountedRotation,
                                           new IncrementalEncoderSettings(incrementalEncoderConfiguration.getID(),
                                                                          incrementalEncoderConfiguration
                                                                                .getResolutionDigits()),
                                           incrementalEncoderConfiguration.getTrigger());
   }

   /**
    * Get impression per cylinder of the fixed colour, if available. Otherwise 0.
    *
    * @return impression per cylinder value
    */
   @Deprecated
   private int getImpressionsPerCylinderFixColour() {
      // Only active print units are searched, in the order returned by the container; the first
      // fix-colour unit found wins.
      for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
         if (puFacade.isFixColour()) {
            return (puFacade.getImpressionsPerCylinder());
         }
      }
      return 0;
   }
}
