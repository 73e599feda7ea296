/*
 * The image formats a request can ask for: bitmap or JPEG.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public enum RequestImageType {
	BMP, JPEG;
}
