/*
 * Wraps the bitmap input stream read from the sensor in a SensorImage for callers.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;

import java.io.InputStream;

class BmpImageFactory {
	static SensorImage createLiveImage(InputStream inputStream) {
		return new BmpImageImpl(inputStream);
	}
}
