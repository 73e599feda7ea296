/*
 * Holds an InputStream and returns it as the image of a BmpImage.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.imagemock;

import de.melvelor.register.machine.component.sensor.api.BmpImage;

import java.io.InputStream;

class ImageImplMock implements BmpImage {

	private final InputStream inputStream;

	@Override
	public InputStream getImage() {
		return this.inputStream;
	}

	ImageImplMock(final InputStream fileName) {
		this.inputStream = fileName;
	}
}
