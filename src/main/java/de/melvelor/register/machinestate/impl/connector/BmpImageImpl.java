/*
 * Holds one InputStream as a feedback image. Every getImage call returns that same stream object,
 * so whatever one caller reads is gone for the next.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.register.machine.processor.api.measurement.feedback.BmpFeedbackImage;

import java.io.InputStream;

public final class BmpImageImpl implements BmpFeedbackImage {

	private final InputStream inputStream;

	public BmpImageImpl(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public InputStream getImage() {
		return inputStream;
	}

}
