/*
 * Exposes the tabbed pane of the tabbedpane package under the touch package, passing the tab
 * placement to it unchanged.
 */
package de.melvelor.touch;

/**
 * Touch tabbed pane of the menu (the same as {@link de.melvelor.touch.tabbedpane.ETabbedPane},
 * under the touch package).
 */
public class ETabbedPane extends de.melvelor.touch.tabbedpane.ETabbedPane {

	private static final long serialVersionUID = 1L;

	public ETabbedPane(int tabPlacement) {
		super(tabPlacement);
	}
}
