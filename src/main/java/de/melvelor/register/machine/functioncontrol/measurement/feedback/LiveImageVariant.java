/*
 * The two live image forms, RGB or BMP, mapped from the sensor's own variant.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public enum LiveImageVariant {
	RGB, BMP
}
