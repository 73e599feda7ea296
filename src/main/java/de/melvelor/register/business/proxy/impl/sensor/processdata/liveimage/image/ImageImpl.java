/*
 * Holds the stream given at construction and returns that same stream on each call, so whoever
 * calls getImage reads it.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.image;

import de.melvelor.register.business.proxy.impl.sensor.api.BmpImage;

import java.io.InputStream;

class ImageImpl implements BmpImage {

	@Override
	public InputStream getImage() {
    	return inputStream;
    }

	private final InputStream inputStream;

	ImageImpl(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
