/*
 * Shows a wait cursor on a window's glass pane and makes the pane visible with a mouse listener;
 * stopWaitCursor undoes all of it. The stored glass pane is the only state, so start and stop must
 * alternate.
 */
package de.melvelor.register.presentation.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Shows the wait cursor over a window and keeps mouse input from it until stopped.
 */
public class CursorBlocker {

	/**
	 * An empty listener is enough: once the glass pane has a mouse listener, mouse events stop at
	 * it instead of reaching the components below.
	 */
	private static final MouseListener BLOCKING_MOUSE_LISTENER = new MouseAdapter() {
	};

	private Component glassPane;

	/**
	 * Puts the wait cursor over the window of the component, usually a top level ancestor.
	 */
	public void startWaitCursor(Component component) {
		JRootPane rootPane = SwingUtilities.getRootPane(component);
		glassPane = rootPane.getGlassPane();
		glassPane.addMouseListener(BLOCKING_MOUSE_LISTENER);
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		glassPane.setVisible(true);
	}

	public boolean isWaitCursorSet() {
		return glassPane != null;
	}

	/**
	 * Gives the window its cursor and the mouse input back.
	 */
	public void stopWaitCursor() {
		// Requires a prior startWaitCursor; isWaitCursorSet tells whether one is active.
		glassPane.setCursor(Cursor.getDefaultCursor());
		glassPane.removeMouseListener(BLOCKING_MOUSE_LISTENER);
		glassPane.setVisible(false);
		glassPane = null;
	}
}
