/*
 * Live image delivered as a stream, the BMP-variant counterpart of the track-based RGB image.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

import java.io.InputStream;

public interface BmpFeedbackImage extends LiveImage {

  public InputStream getImage();

}
