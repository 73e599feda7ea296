/*
 * Resizes decoded images by a single factor on both axes with nearest-neighbour sampling, and logs
 * how long each scaling took.
 */
package de.melvelor.register.presentation.bean.bmp;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class Scalor
{
	private static final Logger logger = Logger.getLogger(Scalor.class);
	private double currentScale = 1.0;
	private final SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("ss.SSS");

	public Scalor()
	{
	}
	
	public void setScale(double scale)
	{
		this.currentScale = scale;
	}

	private String getFormattedTime(long time)
	{
		return simpleTimeFormat.format(new Date(time));
	}

	BufferedImage scale(BufferedImage bufferedImage)
	{
		BufferedImage scaledImage = bufferedImage;

		// A factor of exactly 1.0 returns the same image object without copying. A factor of 0.5
		// turns a 640x480 image into a new 320x240 one.
		if (currentScale != 1.0)
		{
			final long startMillis = System.currentTimeMillis();
			AffineTransform at = AffineTransform.getScaleInstance(currentScale, currentScale);
			AffineTransformOp atop = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			scaledImage = atop.filter(bufferedImage, null);
			final long endMillis = System.currentTimeMillis();
			// The elapsed milliseconds are printed as seconds.milliseconds, for example 1250 ms as
			// 01.250.
			logger.info("time to scale image with factor " + currentScale + " "
					+ getFormattedTime(endMillis - startMillis));
		}
		return scaledImage;
	}
}
