/*
 * Supplies live images from bundled image resources instead of a sensor. The constructor picks the
 * file type (bmp for BMP requests, jpg otherwise) and a random starting file. Each readLiveImage
 * call advances one step through one, two, three, four, five and back to one, then loads that file
 * from the classpath.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.imagemock;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class ImageReaderMock implements LiveImageReader {

	private final String zero;
	private final String	one;
	private final String	two;
	private final String	three;
	private final String	four;
	private final String	five;

	private String currentFileName;

	public ImageReaderMock(final RequestImageType type) {

		final String prefix = "images/";
		final String suffix = type.equals(RequestImageType.BMP) ? "bmp" : "jpg";
		zero = prefix + "zero." + suffix;
		one = prefix + "one." + suffix;
		two = prefix + "two." + suffix;
		three = prefix + "three." + suffix;
		four = prefix + "four." + suffix;
		five = prefix + "five." + suffix;
		// Math.random()*10 truncates to 0..9; values 6..9 fall to the else branch, so "one" is the
		// most likely start.
		final int number = Double.valueOf(Math.random() * 10).intValue();
		if (number == 0) {
			currentFileName = zero;
		} else if (number == 1) {
			currentFileName = one;
		} else if (number == 2) {
			currentFileName = two;
		} else if (number == 3) {
			currentFileName = three;
		} else if (number == 4) {
			currentFileName = four;
		} else if (number == 5) {
			currentFileName = five;
		} else {
			currentFileName = one;
		}
	}

	@Override
	public void parametrize(final DoubleRange aFormatMm,
			final SensorMeasuringMethod aMeasuringMethod) {
		// not needed
	}

	/**
	 * Compares by reference, which matches because currentFileName only ever holds one of these
	 * same field instances. Since the step comes before the load, "zero" serves only as a start
	 * and is never loaded; "zero" leads to "one", and "five" wraps to "one".
	 */
	private String nextFilename(final String fileName) {
		String result = one;
		if (fileName == zero) {
			result = one;
		} else if (fileName == one) {
			result = two;
		} else if (fileName == two) {
			result = three;
		} else if (fileName == three) {
			result = four;
		} else if (fileName == four) {
			result = five;
		} else if (fileName == five) {
			result = one;
		}
		return result;
	}

	@Override
	public SensorImage readLiveImage() throws SensorException {
		SensorImage bmpImage = null;
		currentFileName = nextFilename(currentFileName);
		// The path has no leading slash, so it resolves relative to this class's package; if the
		// resource is missing, null is returned instead of an exception.
		final InputStream image = getClass().getResourceAsStream(currentFileName);
		if (image != null) {
			bmpImage = new ImageImplMock(new BufferedInputStream(image));
		}
		return bmpImage;
	}

	@Override
	public void cancel() throws SensorException {
		// not needed
	}

}
