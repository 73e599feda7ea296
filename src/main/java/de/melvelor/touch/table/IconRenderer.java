/*
 * Renders an Icon value as an icon placed by PositionLabelUI at the given pixel, and any other
 * value as the base renderer's text.
 */
package de.melvelor.touch.table;

import de.melvelor.touch.PositionLabelUI;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Table cell renderer showing an Icon value at a fixed pixel position; other values as text.
 */
public class IconRenderer extends AbstractETableCellRenderer {

	private static final long serialVersionUID = 1L;

	public IconRenderer() {
		this(0);
	}

	public IconRenderer(int pixel) {
		super();
		setUI(new PositionLabelUI(pixel));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// An Icon goes to the superclass as null so it shows no text. setIcon comes after it, so
		// the icon, or null for other values, replaces whatever the previous cell left behind.
		super.getTableCellRendererComponent(table, value instanceof Icon ? null : value, isSelected, hasFocus, row,
				column);
		setIcon(value instanceof Icon ? (Icon) value : null);
		return this;
	}
}
