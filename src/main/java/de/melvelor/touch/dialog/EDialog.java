/*
 * Gives free dialogs two hooks on showing: a build step that runs once, before the first showing,
 * and a preparation step before every showing that by default only centres the dialog on its
 * owner. Hiding passes straight through.
 */
package de.melvelor.touch.dialog;

import de.melvelor.touch.MelvelorColor;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the free touch dialogs and popups. Before it is shown the first time the dialog is
 * initialized ({@link #initEDialog()}); before every showing it is prepared
 * ({@link #prepareDialogToShow()}), which by default places it ({@link #locateDialog()}) centered
 * on its owner.
 */
public class EDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private boolean initialized = false;

	public EDialog(Frame owner) {
		super(owner);
		getContentPane().setBackground(MelvelorColor.getFormBackgroundColor());
	}

	/** Builds the dialog; runs once, before it is shown the first time. */
	protected void initEDialog() {
	}

	/** Places the dialog; centered on its owner by default. */
	protected void locateDialog() {
		setLocationRelativeTo(getOwner());
	}

	/** Runs before every showing. */
	protected void prepareDialogToShow() {
		locateDialog();
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			if (!initialized) {
				// Set before initEDialog, so a showing triggered inside it does not build the
				// dialog again.
				initialized = true;
				initEDialog();
			}
			// Runs on every showing, after the first-time build, so locating uses the built
			// dialog.
			prepareDialogToShow();
		}
		super.setVisible(visible);
	}
}
