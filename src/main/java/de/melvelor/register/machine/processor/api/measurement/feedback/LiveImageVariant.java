/*
 * Which form of live image a measurement delivers: RGB tracks or BMP.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public enum LiveImageVariant {
    RGB,
    BMP
}
