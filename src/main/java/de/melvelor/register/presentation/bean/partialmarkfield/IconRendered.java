/*
 * Adapts a Renderer to a Swing Icon of fixed size: each paint wraps the given graphics in an
 * MFCanvas sized to the icon and lets the renderer draw into it.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Icon of a fixed size that shows what a mark field renderer draws.
 */
public class IconRendered implements Icon {

	private final Renderer renderer;
	private final int width;
	private final int height;

	public IconRendered(Renderer renderer, int width, int height) {
		this.renderer = renderer;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The canvas fits the drawing into the bounds of its component, so it gets one of the
		// icon's size.
		final JPanel area = new JPanel();
		area.setBounds(0, 0, width, height);
		// Takes the host component's background, so the canvas matches what surrounds the icon.
		area.setBackground(c.getBackground());
		// A copy clipped and translated to the icon's box, so the renderer draws from its own
		// origin and the antialiasing hint doesn't reach the caller's graphics.
		final Graphics2D g2d = (Graphics2D) g.create(x, y, width, height);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderer.render(new MFCanvas(g2d, area));
		// Releases only the copy; the graphics passed in stays as it was.
		g2d.dispose();
	}
}
