/*
 * Live image delivered as a BMP stream rather than color tracks.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

import java.io.InputStream;

/**
 * LiveImage feedback as bmp.<br/>
 */
public interface BmpFeedbackImage extends LiveImage {

    InputStream getImage();

}
