/*
 * Test image that holds the file stream given at construction and returns that same stream on
 * every call to getImage.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.imagemock;

import de.melvelor.register.business.proxy.impl.sensor.api.BmpImage;

import java.io.InputStream;

class ImageImplMock implements BmpImage {

	@Override
	public InputStream getImage() {
    	return inputStream;
    }

	private final InputStream inputStream;

	ImageImplMock(InputStream inputStream) {
		this.inputStream = inputStream;
	}

}
