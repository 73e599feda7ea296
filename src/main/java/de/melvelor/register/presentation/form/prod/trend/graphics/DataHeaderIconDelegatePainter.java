/*
 * Loads two small icons once, at construction, and draws one of them for each marker request. Each
 * icon is centred horizontally on the given x and placed so that its bottom edge sits 2 pixels
 * above the height of the graphics' clip bounds. If IconCache returns no icon, the image stays
 * null and its width and height fall back to 0.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;

public class DataHeaderIconDelegatePainter implements DataHeaderDelegatePainter {

    // mark splice events
    private final Image spliceImage;
    private final int spliceImageWidth;
    private final int spliceImageHeight;

    // mark acceleration events
    private final Image accelerationImage;
    private final int accelerationImageWidth;
    private final int accelerationImageHeight;


    public DataHeaderIconDelegatePainter() {

        // mark splice events
        ImageIcon imageIcon = IconCache.getIcon("/de/melvelor/touch/skeyButIcon_TrendSpliceSmall.png");
        if (imageIcon != null) {
            spliceImage = imageIcon.getImage();
            // getWidth(null) returns -1 while the size is still unknown. ImageIcon waits for its
            // image to load, so the real pixel size is expected here.
            spliceImageWidth = spliceImage.getWidth(null);
            spliceImageHeight = spliceImage.getHeight(null);
        } else {
            spliceImage = null;
            spliceImageWidth = 0;
            spliceImageHeight = 0;
        }

        // mark acceleration events
        imageIcon = IconCache.getIcon("/de/melvelor/touch/skeyButIcon_TrendAccelerationSmall.png");
        if (imageIcon != null) {
            accelerationImage = imageIcon.getImage();
            accelerationImageWidth = accelerationImage.getWidth(null);
            accelerationImageHeight = accelerationImage.getHeight(null);
        } else {
            accelerationImage = null;
            accelerationImageWidth = 0;
            accelerationImageHeight = 0;
        }
    }

    @Override
    public void paintSplice(Graphics2D graphics2D, int x) {
        // Example: an icon 16 wide and 12 high, x = 100 and a clip height of 30 put the top-left
        // corner at (92, 16).
        graphics2D.drawImage(spliceImage,
                x - spliceImageWidth / 2,
                /* clip above graphic yBottom*/ graphics2D.getClipBounds().height - 2 - spliceImageHeight,
                null);
    }

    @Override
    public void paintAcceleration(Graphics2D graphics2D, int x) {
        graphics2D.drawImage(accelerationImage,
                x - accelerationImageWidth / 2,
                /* clip above graphic yBottom*/ graphics2D.getClipBounds().height - 2 - accelerationImageHeight,
                null);
    }
}
