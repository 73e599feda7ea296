/*
 * Adapts an InputStream to BmpFeedbackImage; the stream is stored as given and the same reference
 * is returned, without being read.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.register.machine.functioncontrol.measurement.feedback.BmpFeedbackImage;

import java.io.InputStream;

public class BmpImageImpl implements BmpFeedbackImage {
    private final InputStream inputStream;

    public BmpImageImpl(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public InputStream getImage() {
        return inputStream;
    }
}
