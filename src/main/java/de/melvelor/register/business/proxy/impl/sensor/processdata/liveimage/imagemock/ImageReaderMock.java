/*
 * Stands in for a sensor image reader by cycling through numbered image files in a test folder
 * under the working directory, choosing BMP or JPG files according to the requested image type.
 * The starting file is chosen at random when the mock is built. Each read advances to the next
 * file and opens it as a fresh stream. Both parametrize and cancel do nothing.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.imagemock;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageReaderMock implements LiveImageReader {

	private final File zero;
	private final File one;
	private final File two;
	private final File three;
	private final File four;
	private final File five;

	private File currentFile;

	public ImageReaderMock(RequestImageType aRequestImageType) {
		File localDirectory = new File(System.getProperty("user.dir") + "\\testsrc\\de\\eltromat\\register\\business\\proxy\\impl\\sensor\\images");
		String fileType = aRequestImageType.equals(RequestImageType.BMP) ? "bmp" : "jpg";
		zero = new File(localDirectory, "zero." + fileType);
		one = new File(localDirectory, "one." + fileType);
		two = new File(localDirectory, "two." + fileType);
		three = new File(localDirectory, "three." + fileType);
		four = new File(localDirectory, "four." + fileType);
		five = new File(localDirectory, "five." + fileType);

		// Math.random() stays below 1, so random ranges from 0 to 9. Values 0 to 5 select the
		// matching file, and 6 to 9 all fall back to one, which gives one a 50 percent chance of
		// being the start.
		int random = Double.valueOf(Math.random() * 10).intValue();
		if (random == 0) {
			currentFile = zero;
		} else if (random == 1) {
			currentFile = one;
		} else if (random == 2) {
			currentFile = two;
		} else if (random == 3) {
			currentFile = three;
		} else if (random == 4) {
			currentFile = four;
		} else if (random == 5) {
			currentFile = five;
		} else {
			currentFile = one;
		}
	}

	@Override
	public void parametrize(DoubleRange aFormatMm, SensorMeasuringMethod aMeasuringMethod) {
	}

	/**
	 * Returns the file after the current one, and five wraps to one rather than zero. So zero is
	 * only ever a starting point: a start of four yields five, one, two, three and so on across
	 * successive reads.
	 */
	private File nextFile() {
		File next = one;
		if (currentFile == zero) {
			next = one;
		} else if (currentFile == one) {
			next = two;
		} else if (currentFile == two) {
			next = three;
		} else if (currentFile == three) {
			next = four;
		} else if (currentFile == four) {
			next = five;
		} else if (currentFile == five) {
			next = one;
		}
		return next;
	}

	@Override
	public SensorImage readLiveImage() throws SensorException {
		SensorImage sensorImage = null;
		try {
			currentFile = nextFile();
			// A missing file gives null instead of an exception. The current file still advances,
			// so the next read tries the following file.
			if (currentFile.exists()) {
				// A new stream is opened on each read and handed to the image without being closed
				// here.
				InputStream image = new FileInputStream(currentFile);
				sensorImage = new ImageImplMock(image);
			}
		} catch (FileNotFoundException e) {
		}
		return sensorImage;
	}

	@Override
	public void cancel() throws SensorException {
	}
}
