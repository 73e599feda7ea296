/*
 * Lets a PositionLabelUI place the cell text at a given pixel offset, replacing the label's own UI
 * delegate.
 */
package de.melvelor.touch.table;

import de.melvelor.touch.PositionLabelUI;

/**
 * Table cell renderer that starts the text of its cells at a fixed pixel position.
 */
public class TextPositionRenderer extends AbstractETableCellRenderer {

	private static final long serialVersionUID = 1L;

	public TextPositionRenderer() {
		// Offset 0 by default.
		this(0);
	}

	public TextPositionRenderer(int pixel) {
		super();
		setUI(new PositionLabelUI(pixel));
	}
}
