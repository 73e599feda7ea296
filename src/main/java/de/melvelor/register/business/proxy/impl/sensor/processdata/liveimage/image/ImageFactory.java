/*
 * Wraps a stream received from the sensor as a sensor image, without reading any of its bytes.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.image;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;

import java.io.InputStream;

class ImageFactory {

	static SensorImage createLiveImage(InputStream inputStream) {
		return new ImageImpl(inputStream);
	}
}
