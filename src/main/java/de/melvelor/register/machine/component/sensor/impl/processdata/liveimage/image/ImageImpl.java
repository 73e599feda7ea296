/*
 * Wraps a sensor input stream as a BmpImage; getImage returns that same stream each time, so one
 * reader consuming it exhausts it for all.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.image;

import de.melvelor.register.machine.component.sensor.api.BmpImage;

import java.io.InputStream;

class ImageImpl implements BmpImage {

    private final InputStream inputStream;

    @Override
    public InputStream getImage() {
        return inputStream;
    }

    ImageImpl(InputStream inputStream) {
        this.inputStream = inputStream;
    }

}
