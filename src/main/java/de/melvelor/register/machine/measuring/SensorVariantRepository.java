package de.melvelor.register.machine.measuring;

/**
 * A repository for available sensor variants.
 * 
 */
public final class SensorVariantRepository {

  /**
   * Returns the first sensor variant that is able to measure a given mark field type
   * if it is available.
   * 
   * @param aMarkFieldType The {@link MarkFieldType} to be measured.
   * @return One sensor variant instance if one is able to measure the given mark field type.
   * No matter what kind of sensor variant it is called. Or null if there is none.
   */
  public static SensorVariant getForMarkFieldType(MarkFieldType aMarkFieldType) {
    // Declaration order decides the result if several variants match the same type. At present
    // LINE gives RSH and PLANE gives RSH_CAM.
    for (SensorVariant sensorConfVariant : SensorVariant.values()) {
      if (sensorConfVariant.canMeasureMarkFieldType(aMarkFieldType)) {
        return sensorConfVariant;
      }
    }

    // Reached for a null type, because no variant's type equals null.
    return null;
  }

  /**
   * Variants available for automatic optical sensors.
   * 
   */
  public static enum SensorVariant {

    /**
     * The basic variant of an RSH sensor with a line sensor.
     */
    RSH(MarkFieldType.LINE, true),

    /**
     * A variant of an RSH sensor with a camera as plane sensor.
     */
    RSH_CAM(MarkFieldType.PLANE, false);

    private final MarkFieldType measurableMarkFieldType;
    /**
     * Set per constant: RSH true, RSH_CAM false. It is read only through
     * supportsWebWebNMeasurement.
     */
    private final boolean supportsWebWebNMeasurement;

    private SensorVariant(MarkFieldType measurableMarkFieldType, boolean supportsWebWebNMeasurement) {
      this.measurableMarkFieldType = measurableMarkFieldType;
      this.supportsWebWebNMeasurement = supportsWebWebNMeasurement;
    }

    /**
     * True if the given mark field type can be measured by this sensor variant.
     * 
     * @param aMarkFieldType
     *          The mark field type to be measured.
     * @return True if the given mark field type can be measured by this sensor variant.
     */
    public boolean canMeasureMarkFieldType(MarkFieldType aMarkFieldType) {
      // Calls equals on the stored type, never on the argument, so a null argument gives false
      // instead of an exception.
      return this.measurableMarkFieldType.equals(aMarkFieldType);
    }

    /**
     * Gets the mark field type that this sensor variant is able to measure.
     * 
     * @return The mark field type that this sensor variant is able to measure.
     */
    public MarkFieldType getMeasurableMarkFieldType() {
      return this.measurableMarkFieldType;
    }

    /**
     * Returns true if the variant is able to measure register mark fields in WEB\WEB
     * or WEB\WEB\N mode.
     * 
     * @return True if the variant is able to measure register mark fields in WEB\WEB
     * or WEB\WEB\N mode.
     */
    public boolean supportsWebWebNMeasurement() {
      return this.supportsWebWebNMeasurement;
    }
  }

}
