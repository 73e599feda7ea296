/*
 * Shows one decoded image centred in a touch panel. A caller hands over an image through
 * setBufferedImage, which stores it and asks the given container to repaint. paint then works out
 * the top-left corner that centres the image and draws it there, and draws nothing while no image
 * is set.
 */
package de.melvelor.register.presentation.bean.bmp;

import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class ImageCanvas extends EPanel
{
	private final static long serialVersionUID = 19610906L;
	private final Container container;
	private BufferedImage bufferedImage;

	public ImageCanvas(final Container container, final Dimension dimension)
	{
		super();

		super.setPreferredSize(dimension);
		this.container = container;
	}

	public void updateI18NResources(final II18N i18n)
	{
		super.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.cameraarea.tooltip"));
	}

	/**
	 * Subtracts half the image size from the panel's midpoint, with integer division. For example,
	 * a 200x100 panel and an 80x60 image give (100-40, 50-30) = (60, 20). bufferedImage must be
	 * non-null here.
	 */
	private Point createImagePoint()
	{
		final Dimension size = super.getSize();
		final Point point = new Point(size.width / 2, size.height / 2);

		Dimension bufferedImegeSize = new Dimension(this.bufferedImage.getWidth(), this.bufferedImage.getHeight());

		Point putImageTopLeft = new Point(point.x - (bufferedImegeSize.width / 2), point.y
				- (bufferedImegeSize.height / 2));

		return putImageTopLeft;
	}

	public void setBufferedImage(final BufferedImage bufferedImage)
	{
		this.bufferedImage = bufferedImage;
		this.container.repaint();
	}

	@Override
	public void paint(final Graphics graphics)
	{
		if (this.bufferedImage != null)
		{
			Point putImageTopLeft = createImagePoint();

			((Graphics2D) graphics).drawImage(this.bufferedImage, putImageTopLeft.getLocation().x,
					putImageTopLeft.getLocation().y, this.container);

		}
	}
}
