/*
 * An ELabel that stretches one of two images, loaded once through IconCache, over its whole bounds
 * before the label paints its text on top. The enabled image also sets the least preferred size,
 * so layout never asks for a label smaller than that image.
 */
package de.melvelor.touch;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Label on a background image named by a base string under /de/melvelor/touch/: the "_en" image
 * while enabled, the "_dis" image while disabled.
 */
public class ELabelWithCustomBackground extends ELabel {

	private static final long serialVersionUID = 1L;

	private static final String PATH = "/de/melvelor/touch/";

	private final ImageIcon enabledBackground;
	private final ImageIcon disabledBackground;

	public ELabelWithCustomBackground(String backgroundBase) {
		super();
		enabledBackground = IconCache.getIcon(PATH + backgroundBase + IconNames.EN_PNG);
		disabledBackground = IconCache.getIcon(PATH + backgroundBase + IconNames.DIS_PNG);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (enabledBackground != null) {
			// For example, text that needs 40 by 15 on an 80 by 30 image yields 80 by 30.
			d.width = Math.max(d.width, enabledBackground.getIconWidth());
			d.height = Math.max(d.height, enabledBackground.getIconHeight());
		}
		return d;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// When disabled and no disabled image exists, the enabled image is used.
		ImageIcon background = isEnabled() || disabledBackground == null ? enabledBackground : disabledBackground;
		if (background != null) {
			// Scaled to the label's current size, whatever the image's own size is.
			g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), null);
		}
		super.paintComponent(g);
	}
}
