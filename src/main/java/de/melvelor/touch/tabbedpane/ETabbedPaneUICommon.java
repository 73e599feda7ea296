/*
 * Base for the placement-specific half of the tabbed pane UI. ETabbedPaneUI calls installIcons
 * once in installUI, the size methods during layout, and the paint methods in the order tab area,
 * tab shape, overlay. The pane is fixed at construction. The pressed index is written by
 * ETabbedPaneUI's mouse handler and is protected so subclasses can read it while painting.
 */
package de.melvelor.touch.tabbedpane;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

/**
 * The part of the tabbed pane UI that differs with the tab placement: the images of the tab area
 * and of the tabs, and the tab sizes. {@link ETabbedPaneUIFactory} creates the one for a pane.
 */
public abstract class ETabbedPaneUICommon {

	protected final JTabbedPane tabPane;

	/** Index of the tab being pressed, -1 if none. */
	protected int pressedIndex = -1;

	protected ETabbedPaneUICommon(final JTabbedPane tabPane) {
		this.tabPane = tabPane;
	}

	/** Loads the images; runs before any paint or size method. */
	public abstract void installIcons();

	/** Paints the background of the tab area. */
	public abstract void paintTabArea(Graphics graphics, int maxTabWidth, int maxTabHeight);

	/** Paints the shape of one tab. */
	public abstract void paintTabBackground(Graphics graphics, int tabIndex, int x, int y, int w, int h,
			boolean isSelected);

	/** @return the height of every tab */
	public abstract int calculateTabHeight();

	/**
	 * @param baseTabWidth the width that icon and title need
	 * @return the width of a tab
	 */
	public abstract int calculateTabWidth(int baseTabWidth);

	/** Paints the state indicators over a tab, after its shape, icon and title. */
	public abstract void paintTab(Graphics graphics, Rectangle bounds, int tabIndex);

	/** @return extra width a tab keeps for its state indicator */
	public int getInvalidStateIconWidth() {
		// Defaults to 0, meaning no extra width; ETabbedPaneUI adds this to the superclass tab
		// width before calling calculateTabWidth.
		return 0;
	}

	public int getPressedIndex() {
		return pressedIndex;
	}

	public void setPressedIndex(int pressedIndex) {
		this.pressedIndex = pressedIndex;
	}
}
