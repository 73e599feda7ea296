/*
 * Panel that fills itself with a fixed background colour and draws the current image centred on
 * top. setBufferedImage swaps the image and triggers a repaint. A null image leaves only the
 * background visible.
 */
package de.melvelor.register.presentation.bean.bmp;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.touch.EPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Painter for the {@link BufferedImage} from the BmpFeedbackImageReader.
 */
public class ImageCanvas extends EPanel {
    
    private static final long serialVersionUID = 19610906L;
    
    /**
     * Colour painted across the whole panel on every paint, before the image.
     */
    private final Color backgroundColor; 
    private BufferedImage bufferedImage;

    public ImageCanvas(final Dimension dimension,
                    	final Color backgroundColor) {
        // The given dimension is only a preferred size; the layout may give the panel a different
        // size, and centring uses the real one.
        super.setPreferredSize(dimension);
        this.backgroundColor = backgroundColor;
    }
    
    public void updateI18NResources(final II18N toolTip) {
        // The tooltip text is looked up by a fixed resource key each time the language resources
        // are updated.
        super.setToolTipText(toolTip.getString("melvelor.register.production.oscilogram.cameraarea.tooltip"));
    }

    /**
     * Creates the half-position for the ImagingPainter.
     * @return a point which half-position will be appied on the ImagingPainter.
     */
    private Point createImagePoint() {
        final Point center;
        final Dimension panelDimension;
        Dimension imageDimension;
        panelDimension = super.getSize();
        center = new Point(panelDimension.width / 2, panelDimension.height / 2);
        // Called only from paint when an image is set, so bufferedImage is not null here.
        imageDimension = new Dimension(this.bufferedImage.getWidth(), this.bufferedImage.getHeight());
        // Offsets the image so its centre meets the panel centre. For example, a 200x100 panel and
        // a 120x80 image give (40, 10). An image larger than the panel gets negative offsets and
        // is cropped equally on both sides.
        return new Point(center.x - imageDimension.width / 2,
                         center.y - imageDimension.height / 2);
    }
    
    /**
     * Sets the {@link BufferedImage} in the {@link ImageCanvas}.
     * @param bufferedImage from the BmpFeedbackImageReader
     */
    public void setBufferedImage(final BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
        super.repaint();
    }
    
    /**
     * {@inheritDoc}.
     */
    public void paint(final Graphics graphics) {
        final Graphics2D graphics2D = (Graphics2D)graphics;
        final Color oldColor = graphics2D.getBackground();
        graphics2D.setColor(this.backgroundColor);
        // Covers the full current size so that leftovers of a previous, larger image are painted
        // over.
        graphics2D.fillRect(0, 0, super.getWidth(), super.getHeight());
        graphics2D.setColor(oldColor);
        if(bufferedImage != null) {
            final Point center = createImagePoint();
            graphics2D.drawImage(this.bufferedImage, center.getLocation().x, center.getLocation().y, null);
        }
    }
}
