/*
 * Groups one button per assignment mode so that they behave like a radio group, and publishes the
 * chosen mode through a named property. Buttons are registered with addButton, then connect wires
 * every registered button controller to the shared listener, and disconnect undoes both steps.
 * When a button reports a mode, the listener clears the selection on all buttons, marks the one
 * for that mode, and pushes the mode into the property for outside listeners. The map keyed by
 * mode is the state shared by all of these methods.
 */
package de.melvelor.register.presentation.form.prepare.marks.mode;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.touch.EButton;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class AssignmentModeController {

	private static final Logger log = Logger.getLogger(AssignmentModeController.class); //$NON-NLS-1$

	/**
	 * Holds one controller per mode; adding a second button for the same mode replaces the earlier
	 * entry, so only the last one is connected.
	 */
	private final Map<AssignmentMode, ButtonController> buttonControllerMap;

	private final DefaultPropertyManager<AssignmentMode> assignmentModeProperty;

	public static enum AssignmentMode {
		PRINTED_MARK,
		MEASURED_MARK,
		FIX_MARK,
		SEQUENTIAL_MARK,
		DISABLED;
	}

	public AssignmentModeController() {
		super();
		buttonControllerMap = new HashMap<AssignmentMode, ButtonController>();
		assignmentModeProperty = new DefaultPropertyManager<AssignmentMode>(//
				AssignmentModeController.class.getName() + "-assignmentModeProperty"); //$NON-NLS-1$
	}

	/**
	 * Call before connect, because connect only wires the controllers present in the map at that
	 * time. With initialAssigned set, the button starts selected and the mode is published at
	 * once, without waiting for a click.
	 */
	public void addButton(EButton button, AssignmentMode assignmentMode, boolean initialAssigned) {
		log.debug("add Button" + assignmentMode + " assignment"); //$NON-NLS-1$ //$NON-NLS-2$
		ButtonController buttonController = new ButtonController(button, assignmentMode);
		if (initialAssigned) {
			buttonController.setSelected(true);
			assignmentModeProperty.getChangeable().change(assignmentMode);
		}
		buttonControllerMap.put(assignmentMode, buttonController);
	}

	public void connect() {
		log.debug("connect"); //$NON-NLS-1$
		for (ButtonController buttonController : buttonControllerMap.values()) {
			buttonController.connect();
			buttonController.getButtonEventListenable().addListener(assignmentModeListener);
		}
	}

	public void disconnect() {
		log.debug("disconnect"); //$NON-NLS-1$
		for (ButtonController buttonController : buttonControllerMap.values()) {
			buttonController.disconnect();
			buttonController.getButtonEventListenable().removeListener(assignmentModeListener);
		}
	}

	public Listenable<AssignmentMode> getAssignmentModeListenable() {
		return assignmentModeProperty.getListenable();
	}

	/**
	 * Initialized as an instance field before the constructor body runs, so it exists before
	 * connect uses it. The reported mode must have a registered button, because the lookup below
	 * dereferences the map entry directly.
	 */
	private Listenable.Listener<AssignmentMode> assignmentModeListener = new Listenable.Listener<AssignmentMode>() {

		@Override
		public void changed(AssignmentMode assignmentMode) {
			log.debug("assignment mode changed: " + assignmentMode); //$NON-NLS-1$
			// Clearing every button first leaves exactly one selected button once the matching one
			// is set below.
			for (ButtonController buttonController : buttonControllerMap.values()) {
				buttonController.setSelected(false);
			}
			buttonControllerMap.get(assignmentMode).setSelected(true);
			assignmentModeProperty.getChangeable().change(assignmentMode);
		}
	};
}
