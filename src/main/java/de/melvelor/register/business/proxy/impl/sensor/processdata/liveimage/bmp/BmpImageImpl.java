/*
 * Bitmap live image that hands back the same input stream it was built with, without reading it.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp;

import de.melvelor.register.business.proxy.impl.sensor.api.BmpImage;

import java.io.InputStream;

class BmpImageImpl implements BmpImage {
	private final InputStream inputStream;
	
	@Override
	public InputStream getImage() {
		return inputStream;
	}

	BmpImageImpl(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
