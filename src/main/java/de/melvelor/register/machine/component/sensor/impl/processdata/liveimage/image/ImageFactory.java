package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.image;

import de.melvelor.register.machine.component.sensor.api.SensorImage;

import java.io.InputStream;

class ImageFactory {

    /**
     * Gibt ein SensorImage aus den Daten des InputStreams zurück.
     */
    static SensorImage createLiveImage(InputStream inputStream) {
        // The stream is wrapped, not read. Consumers read it through getImage().
        return new ImageImpl(inputStream);
    }

}
