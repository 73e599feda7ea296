package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;

/**
 * Helper class for creating and grouping a variety of elements of the parameter package.
 */
class PartialSensorParameterSet {
   /**
    * All references are fixed in the constructor and never checked for null, so a getter returns
    * whatever was passed in, null included.
    */
   private final FormatSettings formatSettings;
   private final Gear gear;
   private final ScaleValues scaleValues;
   private final MountedRotation mountedRotation;
   private final IncrementalEncoderSettings incrementalEncoderSettings;
   private final Trigger trigger;

   /**
    * The partial sensor parameter set.
    *
    * @param formatSettings              the sensor based format settings
    * @param gear                        the sensor specific gear
    * @param scaleValues                 the sensor specific scale values
    * @param mountedRotation             the sensor specific mounted rotation
    * @param incrementalEncoderSettings  The sensor specific incremental encoder settings.
    * @param trigger                     the sensor specific trigger settings.
    */
   PartialSensorParameterSet(FormatSettings formatSettings,
                             Gear gear,
                             ScaleValues scaleValues,
                             MountedRotation mountedRotation,
                             IncrementalEncoderSettings incrementalEncoderSettings,
                             Trigger trigger) {
      super();
      this.formatSettings = formatSettings;
      this.gear = gear;
      this.scaleValues = scaleValues;
      this.mountedRotation = mountedRotation;
      this.incrementalEncoderSettings = incrementalEncoderSettings;
      this.trigger = trigger;
   }

   /**
    * The getters return the stored references themselves, without copying.
    */
   FormatSettings getFormatSettings() {
      return formatSettings;
   }

   Gear getGear() {
      return gear;
   }

   ScaleValues getScaleValues() {
      return scaleValues;
   }

   MountedRotation getMountedRotation() {
      return mountedRotation;
   }

   IncrementalEncoderSettings getIncrementalEncoderSettings() {
      return incrementalEncoderSettings;
   }

   Trigger getTrigger() {
      return trigger;
   }
}
