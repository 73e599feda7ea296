/*
 * Loads an icon once and draws it centered in an area the size of the graphics clip.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Painted das Icon für den vertikalen Fassadenbereich.
 */
public class WestHeaderIconDelegatePainter implements WestHeaderDelegatePainter {

	private final Image image;
	private final int imageWidth;
	private final int imageHeight;

	public WestHeaderIconDelegatePainter(String iconName) {
		ImageIcon icon = IconCache.getIcon(iconName);
		// A missing icon leaves a null image with zero size.
		if (icon != null) {
			image = icon.getImage();
			imageWidth = image.getWidth(null);
			imageHeight = image.getHeight(null);
		}
		else {
			image = null;
			imageWidth = 0;
			imageHeight = 0;
		}
	}

	private Point determineImageLocation(Dimension area) {
		// Centers the image in the area: width 51 with an image of 20 leaves 31 free, so x = 51 -
		// 20 - 15 = 16; an image wider than the area gets a negative offset.
		int freeSpaceX = area.width - imageWidth;
		int x = area.width - imageWidth - freeSpaceX / 2;

		int freeSpaceY = area.height - imageHeight;
		int y = area.height - imageHeight - freeSpaceY / 2;
		return new Point(x, y);
	}

	@Override
	public void paintChannelIdentification(Graphics2D graphics2D) {
		// Only the clip's width and height are used, so centering is measured from the graphics
		// origin, not from the clip's position.
		Rectangle bounds = graphics2D.getClipBounds();
		Point location = determineImageLocation(new Dimension(bounds.width, bounds.height));
		graphics2D.drawImage(image, location.x, location.y, null);
	}

}
