/*
 * A SensorImage whose picture is read as an InputStream.
 */
package de.melvelor.register.machine.component.sensor.api;

import java.io.InputStream;

public interface BmpImage extends SensorImage {
	InputStream getImage();
}
