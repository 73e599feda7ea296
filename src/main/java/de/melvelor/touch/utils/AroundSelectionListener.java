package de.melvelor.touch.utils;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A change listener of a tabbed pane that is also told before the selected tab changes, so it can
 * prepare the tab that will be shown.
 */
public interface AroundSelectionListener extends ChangeListener {

	/**
	 * Called before the selection moves to the given index.
	 *
	 * @param e event whose source is the tabbed pane
	 * @param nextSelectedIndex the index that will be selected
	 */
	public void beforeSelectionIndexChanges(ChangeEvent e, int nextSelectedIndex);
}
