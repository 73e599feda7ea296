package de.melvelor.register.presentation.form.prod;

import de.melvelor.touch.EPanel;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * A Canvas which displays the passed BufferedImage.<br>
 * 
 */
class ImageCanvas extends EPanel {

    private static final long serialVersionUID = 19610906L;

    private Container topLevelAncestor; // image observer used when painting
    /**
     * setPoint stores the caller's Point itself, so later changes the caller makes to it move the
     * image at the next paint.
     */
    private Point point = new Point(0, 0); // point where image is to be painted

    private BufferedImage bufferedImage;

    /**
     * Save the image to be painted.
     * 
     * @param bufferedImage
     *            image for being painted
     */
    public void setBufferedImage(BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
    }

    /**
     * @param point
     *            point in canvas where image is to be paintet
     */
    public void setPoint(Point point) {
        this.point = point;
    }

    @Override
    public void paint(Graphics graphics) {
        Graphics2D g2d = (Graphics2D) graphics;
        // topLevelAncestor serves as the ImageObserver for images that load incrementally.
        g2d.drawImage(bufferedImage, point.getLocation().x, point.getLocation().y, topLevelAncestor);

    }

    /**
     * Constructor of class.<br>
     * 
     * @param topLevelAncestor
     *            Container in which image canvas is to be drawn
     */
    public ImageCanvas(Container topLevelAncestor) {
        this.topLevelAncestor = topLevelAncestor;
    }

}
