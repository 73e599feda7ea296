/*
 * Live image whose picture is read from an InputStream.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

import java.io.InputStream;

public interface BmpFeedbackImage extends LiveImage {

	InputStream getImage();

}
