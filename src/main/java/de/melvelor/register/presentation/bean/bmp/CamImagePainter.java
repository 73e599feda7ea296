/*
 * Decodes live camera images and shows them in an ImageCanvas that it adds to a given parent
 * panel. Each LiveImage update is handled later on the Swing event thread. Non-null images that
 * are not BMP feedback images are ignored. For the rest, the canvas is cleared and the image
 * stream is decoded with the ImageReader most recently published by CamImageTypeStrategie. The
 * reader arrives through imageReaderListener, so connect() must run and a reader must be published
 * before decoding can succeed; until then each attempt ends in the logged generic exception with
 * an empty canvas.
 */
package de.melvelor.register.presentation.bean.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.BmpFeedbackImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.touch.EPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CamImagePainter implements Listenable.Listener<LiveImage> {
    
    /**
     * Logger for this class.
     */
    private final static Logger logger = Logger.getLogger(CamImagePainter.class);
    
    private final ImageCanvas imageCanvas;
    private final CamImageTypeStrategie camImageTypeStrategie;
    
    /**
     * Set only by imageReaderListener and read in changed() for each image; it stays null until
     * the strategy publishes a reader.
     */
    private ImageReader imageReader; 
    
    private Listenable.Listener<ImageReader> imageReaderListener = new Listenable.Listener<ImageReader>() {
        public void changed(final ImageReader newImageReader) {
            imageReader = newImageReader;
        }
    };

    /**
     * Constructor. The BMP Painter acts as a wrapper around Image Canvas and reads
     * the LiveImage value.
     * @param parent  of the CamImanerPainter.
     * @param bmpDimension in which the CamImagerPainter paintes.
     * @param camImageTypeStrategie decides which Imagereader will be used.
     */
    public CamImagePainter(final EPanel parent,
                        final Dimension bmpDimension,
                        final CamImageTypeStrategie camImageTypeStrategie) {
        super();
        // The canvas takes the parent's background so that areas not covered by the image blend
        // into the panel.
        this.imageCanvas = new ImageCanvas(bmpDimension, parent.getBackground());
        // Places the canvas in the form cell at column 1, row 1, filling it in both directions
        // with a one-pixel inset.
        parent.add(this.imageCanvas,
                   new CellConstraints(1,
                                       1,
                                       1,
                                       1,
                                       CellConstraints.FILL,
                                       CellConstraints.FILL,
                                       new Insets(1, 1, 1, 1)));
        this.camImageTypeStrategie = camImageTypeStrategie;
    }
    
    /**
     * Returns the canvas itself, which is the panel that was added to the parent.
     */
    public EPanel getBmpPanel() {
        return this.imageCanvas;
    }
    
    public void updateI18NResources(final II18N toolTip) {
        this.imageCanvas.updateI18NResources(toolTip);
    }
    
    /**
     * Registry-method for listeners.
     */
    public void connect() {
        // Only the reader subscription is managed here; the LiveImage subscription that drives
        // changed() is registered by whoever holds this listener.
        this.camImageTypeStrategie.getImageReaderListenable().addListener(this.imageReaderListener);
    }
    
    /**
     * Unregistry of existing listeners.
     */
    public void disconnect() {
        this.camImageTypeStrategie.getImageReaderListenable().removeListener(this.imageReaderListener);
    }
    
    /**
     * {@inheritDoc}
     */
    public void changed(final LiveImage newLiveImage) {
        // Decoding and the canvas update run on the event thread, so changed() can be called from
        // any thread.
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                // Other image kinds return early and leave the current picture on screen; a null
                // image is allowed through so it can clear the canvas.
                if(newLiveImage != null && !(newLiveImage instanceof BmpFeedbackImage)) {
                    return;
                }
                final BmpFeedbackImage liveImage = (BmpFeedbackImage)newLiveImage;
                // Clears first, so a null image, an empty stream or a failed decode each leave a
                // blank canvas instead of the previous frame.
                imageCanvas.setBufferedImage(null); 
                if(liveImage != null && liveImage.getImage() != null) {
                    ImageInputStream imageInputStream = null;
                    try {
                        InputStream liveImageInputStream = liveImage.getImage();
                        // A markable stream is rewound to its mark so it can be decoded from that
                        // point even if it was read before.
                        if (liveImageInputStream.markSupported()) {
                            // Rewind markable streams; a failed reset is ignored.
                            try {liveImageInputStream.reset();} catch(Exception e) {}
                        }
                        imageInputStream = ImageIO.createImageInputStream(liveImageInputStream);
                        // Drops any input and state from the previous frame before binding the new
                        // stream.
                        imageReader.reset();
                        imageReader.setInput(imageInputStream);
                        // Reads only the first image (index 0) of the stream.
                        imageCanvas.setBufferedImage(imageReader.read(0));
                        logger.debug("liveImage successfully created");
                    } catch(IllegalArgumentException iAEx) {
                        logger.error("Couldnot create image from stream.", iAEx);
                    } catch(Exception ex) {
                        logger.error("Couldnot create image from stream.", ex);
                    } finally {
                        // Only the ImageIO wrapper is closed here; it is null when creating it
                        // failed.
                        if(imageInputStream != null) {
                            try {
                                imageInputStream.close();
                            } catch(IOException ioEx) {
                                logger.error("Couldnot close stream.", ioEx);
                            }
                        }
                    }
                } else {
                    logger.debug("liveImage is null or has a length from zero bytes");
                }
            }
        });
    }
}
