/*
 * Keeps one of several EButtons selected at a time, each bound to an AssignmentMode, and publishes
 * the chosen mode through a property. addButton wraps each button in a ButtonController and can
 * preselect it. connect then routes every controller's click events to one shared listener. That
 * listener clears all selections, selects the clicked mode's button and pushes the mode into the
 * property that outside code follows via getAssignmentModeListenable. Buttons should be added
 * before connect, because connect only wires controllers already in the map.
 */
package de.melvelor.register.presentation.form.prepare.marks.mode;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.touch.EButton;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class AssignmentModeController {
	private static final Logger log = Logger.getLogger(AssignmentModeController.class);

	public enum AssignmentMode {
		PRINTED_MARK, MEASURED_MARK, FIX_MARK, SEQUENTIAL_MARK, DISABLED
	}

	private final Map<AssignmentMode, ButtonController> buttonControllerMap;
	private final DefaultPropertyManager<AssignmentMode> assignmentModeProperty;

	public AssignmentModeController() {
		buttonControllerMap = new HashMap<AssignmentModeController.AssignmentMode, ButtonController>();
		assignmentModeProperty = new DefaultPropertyManager<AssignmentMode>(AssignmentModeController.class.getName()
				+ "-assignmentModeProperty");
	}

	/**
	 * A second button for the same mode replaces the earlier controller in the map; with
	 * initialAssigned the mode is published at once, before any click or connect.
	 */
	public void addButton(final EButton button, final AssignmentMode assignmentMode, final boolean initialAssigned) {
		log.debug("add Button" + assignmentMode + " assignment");
		final ButtonController buttonController = new ButtonController(button, assignmentMode);
		if (initialAssigned) {
			buttonController.setSelected(true);
			assignmentModeProperty.getChangeable().change(assignmentMode);
		}
		buttonControllerMap.put(assignmentMode, buttonController);
	}

	public void connect() {
		log.debug("connect");
		for (final ButtonController buttonController : buttonControllerMap.values()) {
			buttonController.connect();
			buttonController.getButtonEventListenable().addListener(assignmentModeListener);
		}
	}

	public void disconnect() {
		log.debug("disconnect");
		for (final ButtonController buttonController : buttonControllerMap.values()) {
			buttonController.disconnect();
			buttonController.getButtonEventListenable().removeListener(assignmentModeListener);
		}
	}

	public Listenable<AssignmentMode> getAssignmentModeListenable() {
		return assignmentModeProperty.getListenable();
	}

	/**
	 * The mode comes from a stored controller's own property, so the map lookup below finds the
	 * controller registered under that mode.
	 */
	private Listenable.Listener<AssignmentMode> assignmentModeListener = new Listenable.Listener<AssignmentMode>() {
		@Override
		public void changed(final AssignmentMode assignmentMode) {
			log.debug("assignment mode changed: " + assignmentMode);
			// Clearing every button first leaves exactly the clicked mode selected, as in a radio
			// group.
			for (final ButtonController buttonController : buttonControllerMap.values()) {
				buttonController.setSelected(false);
			}
			buttonControllerMap.get(assignmentMode).setSelected(true);
			assignmentModeProperty.getChangeable().change(assignmentMode);
		}
	};
}
