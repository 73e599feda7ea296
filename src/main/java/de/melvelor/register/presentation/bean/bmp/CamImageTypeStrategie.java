/*
 * Turns the requested image type into a matching ImageIO reader and publishes that reader through
 * a property manager, from which CamImagePainter picks it up. setRequestImageTypeListenable must
 * be called before connect() or disconnect(), since both use that source directly. Each change of
 * the requested type publishes the first reader ImageIO finds for the matching MIME type.
 */
package de.melvelor.register.presentation.bean.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;

import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * The{@link CamImageTypeStrategie} can choose between the BMP-Strategie and 
 * JPEG-Strategie. It listen to the new RequestImageType and 
 * checks the presets for the BMP-Strategie or JPEG-Strategie. 
 */
public class CamImageTypeStrategie {

    private final DefaultPropertyManager<ImageReader> imageReaderPropertyManager;
    private Listenable<RequestImageType> requestImageTypeListenable;
    
    private Listenable.Listener<RequestImageType> requestImageTypeListener = new Listenable.Listener<RequestImageType>() {
        @Override
        public void changed(final RequestImageType requestImageType) {
            final Iterator<ImageReader> readers;
            // BMP and JPEG are the only supported types; any other value throws
            // IllegalArgumentException inside the notification.
            if(requestImageType.equals(RequestImageType.BMP)) {
                readers = ImageIO.getImageReadersByMIMEType("image/bmp");
            } else if(requestImageType.equals(RequestImageType.JPEG)) {
                readers = ImageIO.getImageReadersByMIMEType("image/jpeg");
            } else {
                throw new IllegalArgumentException("Value " + requestImageType + " unknown.");
            }
            // Takes the first reader ImageIO offers for the type. If none is registered, next()
            // throws NoSuchElementException and nothing is published.
            imageReaderPropertyManager.getChangeable().change(readers.next());
        }
    };

    public CamImageTypeStrategie() {
        // The class's simple name serves as the name of the published reader property.
        this.imageReaderPropertyManager = new DefaultPropertyManager<ImageReader>(CamImageTypeStrategie.class.getSimpleName());
    }
    
    
    /**
     * Sets the source of the requested image type.
     * @param requestImageTypeListenable 
     */
    public void setRequestImageTypeListenable(final Listenable<RequestImageType> requestImageTypeListenable) {
        this.requestImageTypeListenable = requestImageTypeListenable;
    }
    
    /**
     * Package-private so that only the painter in this package subscribes to reader changes.
     */
    Listenable<ImageReader> getImageReaderListenable() {
        return this.imageReaderPropertyManager.getListenable();
    }
    
    /**
     * Registry-method for listeners.
     */
    public void connect() {
        this.requestImageTypeListenable.addListener(this.requestImageTypeListener);
    }
    
    /**
     * Unregistry of existing listeners.
     */
    public void disconnect() {
        this.requestImageTypeListenable.removeListener(this.requestImageTypeListener);
    }
}
