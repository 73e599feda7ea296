/*
 * Shifts a label's layout area right by a fixed pixel offset before the standard label layout
 * runs, so icon and text are placed inside the narrowed area.
 */
package de.melvelor.touch;

import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that starts the text at a fixed pixel position from the left edge, so the texts of a
 * table column line up.
 */
public class PositionLabelUI extends BasicLabelUI {

	private final int textPosition;

	public PositionLabelUI(int textPosition) {
		this.textPosition = textPosition;
	}

	@Override
	protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR,
			Rectangle iconR, Rectangle textR) {
		// The width shrinks by the offset and is clamped at zero: with viewR at x 0, width 100 and
		// textPosition 20, the area becomes x 20, width 80; with textPosition 120 it becomes width
		// 0.
		Rectangle view = new Rectangle(viewR.x + textPosition, viewR.y, Math.max(0, viewR.width - textPosition),
				viewR.height);
		String clipped = super.layoutCL(label, fontMetrics, text, icon, view, iconR, textR);
		// Writes the shifted area back, so the caller's viewR matches the area the text was laid
		// out in.
		viewR.setBounds(view);
		return clipped;
	}
}
