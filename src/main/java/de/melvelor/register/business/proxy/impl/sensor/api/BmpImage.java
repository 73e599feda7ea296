/*
 * Sensor image whose content is read from a stream.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import java.io.InputStream;

public interface BmpImage extends SensorImage {
    InputStream getImage();
}
