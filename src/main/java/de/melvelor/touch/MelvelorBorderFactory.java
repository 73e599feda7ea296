/*
 * Static factory for the touch panel borders; the class cannot be instantiated. Both borders use
 * the content panel border color: one is a matte line border and the other is a rounded outline
 * drawn with antialiasing when TouchConstants turns it on.
 */
package de.melvelor.touch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Creates the borders of the touch panels.
 */
public class MelvelorBorderFactory {

	private MelvelorBorderFactory() {
	}

	/**
	 * A content panel border: lines of the given thickness in the content panel border color.
	 */
	public static Border createContentPanelBorder(int top, int left, int bottom, int right) {
		// Each side gets its own thickness; a side given 0 draws no line.
		return BorderFactory.createMatteBorder(top, left, bottom, right, MelvelorColor.getContentPanelBorderColor());
	}

	/**
	 * A rounded border in the content panel border color, e.g. around a waiting (hour glass) panel.
	 */
	public static Border createOvalBorder() {
		// 16 is the corner arc, which also sets the insets to 16/4 = 4 px on every side.
		return new OvalBorder(MelvelorColor.getContentPanelBorderColor(), 16);
	}

	private static class OvalBorder extends AbstractBorder {
		private static final long serialVersionUID = 1L;
		private final Color color;
		private final int arc;

		OvalBorder(Color color, int arc) {
			this.color = color;
			this.arc = arc;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// The border paints on a copy of the graphics, so the antialiasing hint does not
			// affect the component painted afterwards.
			Graphics2D g2 = (Graphics2D) g.create();
			if (TouchConstants.isAntialiasingOn) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			g2.setColor(color);
			// One pixel is taken off the width and height so the right and bottom strokes stay
			// inside the component.
			g2.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
			g2.dispose();
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// A quarter of the arc keeps the content clear of the corners; it is the same on all
			// four sides.
			int inset = arc / 4;
			insets.set(inset, inset, inset, inset);
			return insets;
		}
	}
}
