/*
 * Turns opacity off on top of the EPanel setup, so the panel does not fill its own background and
 * whatever the tabbed pane paints behind it stays visible.
 */
package de.melvelor.touch;

import java.awt.LayoutManager;

/**
 * A panel shown by an ETabbedPane beside its tabs or above its forms: the content header of the
 * main pane or the custom panel of a menu (e.g. global buttons, save buttons).
 */
public class EPanelForTabbedPane extends EPanel {

	private static final long serialVersionUID = 1L;

	public EPanelForTabbedPane() {
		super();
		// The form background color set by EPanel is still stored, but a non-opaque panel does not
		// fill it.
		setOpaque(false);
	}

	public EPanelForTabbedPane(LayoutManager layout) {
		super(layout);
		setOpaque(false);
	}
}
