/*
 * Wraps one EButton for a single AssignmentMode. While connected, each click publishes that mode
 * through the controller's own property. setSelected drives the button's selected state. The
 * action listener here only publishes the mode, and AssignmentModeController decides which button
 * ends up selected.
 */
package de.melvelor.register.presentation.form.prepare.marks.mode;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.form.prepare.marks.mode.AssignmentModeController.AssignmentMode;
import de.melvelor.touch.EButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

class ButtonController {
	private static final Logger log = Logger.getLogger(ButtonController.class);

	private final EButton button;
	private final AssignmentMode assignmentMode;
	private final DefaultPropertyManager<AssignmentMode> buttonEventProperty;

	ButtonController(final EButton button, final AssignmentMode assignmentMode) {
		this.button = button;
		this.assignmentMode = assignmentMode;
		// Every button starts unselected; the owning controller selects the initial one afterward.
		this.button.setSelected(false);
		buttonEventProperty = new DefaultPropertyManager<AssignmentMode>(ButtonController.class.getName()
				+ "-buttonEventProperty");
	}

	/**
	 * connect and disconnect use the same listener instance, so disconnect removes exactly what
	 * connect added.
	 */
	void connect() {
		log.debug("connect");
		button.addActionListener(buttonActionListener);
	}

	void disconnect() {
		log.debug("disconnect");
		button.removeActionListener(buttonActionListener);
	}

	Listenable<AssignmentMode> getButtonEventListenable() {
		return buttonEventProperty.getListenable();
	}

	void setSelected(final boolean isSelected) {
		log.debug("set selected = " + isSelected);
		button.setSelected(isSelected);
	}

	private ActionListener buttonActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			log.debug("Button clicked");
			// The same fixed mode is published on every click, even when that mode is already the
			// current one.
			buttonEventProperty.getChangeable().change(assignmentMode);
		}
	};
}
