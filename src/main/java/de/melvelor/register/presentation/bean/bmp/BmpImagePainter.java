/*
 * Turns live camera images that arrive as BMP data into pictures on an image canvas placed in a
 * parent panel. Each notification through changed is moved onto the AWT event thread. There the
 * canvas is cleared, the image stream is rewound and decoded with the one BMP reader kept for the
 * object's life, and the result is scaled by the Scalor if one is set. The image is then handed to
 * the canvas. A decode failure is logged and leaves the canvas empty.
 */
package de.melvelor.register.presentation.bean.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.BmpFeedbackImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class BmpImagePainter implements Listenable.Listener<LiveImage>
{
	private static final long serialVersionUID = 2634924887020525677L;
	private static final Logger logger = Logger.getLogger(BmpImagePainter.class);

	private final ImageCanvas imageCanvas;
	private final ImageReader bmpImageReader;
	private Scalor scalor;

	public BmpImagePainter(final EPanel parent, final Dimension bmpDimension)
	{
		imageCanvas = new ImageCanvas(bmpDimension, parent.getBackground());
		// The canvas fills the cell at column 1, row 1 of the parent's form layout, with a
		// one-pixel inset on each side.
		parent.add(imageCanvas, new CellConstraints(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL, new Insets(
				1, 1, 1, 1)));

		final Iterator<ImageReader> readers = ImageIO.getImageReadersByMIMEType("image/bmp");

		// Takes the first registered BMP reader. If ImageIO offers none, next throws
		// NoSuchElementException and construction fails.
		bmpImageReader = readers.next();
	}

	public EPanel getBmpPanel()
	{
		return imageCanvas;
	}

	public void updateI18NResources(final II18N i18n)
	{
		imageCanvas.updateI18NResources(i18n);
	}

	public void setScalor(Scalor newScalor)
	{
		this.scalor = newScalor;
	}

	public void changed(final LiveImage newLiveImage)
	{
		// The caller may not be the AWT event thread, so the image
		// is decoded and shown on the AWT event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				logger.debug("camera setLiveImage()");
				// Every live image must be a BmpFeedbackImage. This cast sits outside the try, so
				// any other LiveImage type throws ClassCastException on the event thread.
				final BmpFeedbackImage liveImage = (BmpFeedbackImage) newLiveImage;
				// Clearing first means a null, empty or undecodable image leaves the canvas blank
				// instead of still showing the previous frame.
				imageCanvas.setBufferedImage(null);
				if (liveImage != null && liveImage.getImage() != null)
				{
					ImageInputStream imageInputStream = null;

					try
					{
						// Rewinds the image data so a stream that has already been read is decoded
						// again from its start.
						liveImage.getImage().reset();

						imageInputStream = ImageIO.createImageInputStream(liveImage.getImage());
						// The same reader serves every frame, so its previous input and state are
						// cleared before the new stream is attached.
						bmpImageReader.reset();
						bmpImageReader.setInput(imageInputStream);

						// Only the first image, index 0, in the stream is decoded.
						BufferedImage bufferedImage = bmpImageReader.read(0);
						if (scalor != null)
							bufferedImage = scalor.scale(bufferedImage);
						imageCanvas.setBufferedImage(bufferedImage);
						logger.debug("liveImage successfully created");
					}
					catch (final IllegalArgumentException illegalArgumentException)
					{
						logger.error("Couldnot create image from stream.", illegalArgumentException);
					}
					catch (final Exception exception)
					{
						logger.error("Couldnot create image from stream.", exception);
					}
					finally
					{
						// The stream is closed whether decoding succeeded or failed, and a close
						// error is only logged.
						if (imageInputStream != null)
						{
							try
							{
								imageInputStream.close();
							}
							catch (IOException exception)
							{
								logger.error("Couldnot close stream.", exception);
							}
						}
					}
				}
				else
				{
					logger.debug("liveImage is null or has a length from zero bytes");
				}
			}
		});
	}
}
