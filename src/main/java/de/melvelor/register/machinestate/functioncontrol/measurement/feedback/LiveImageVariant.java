/*
 * Live image formats used by the application, mapped one-to-one from the sensor's variant by
 * LiveImageVariantAdmin.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public enum LiveImageVariant {
  RGB,
  BMP;
  

}
