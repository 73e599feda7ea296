/*
 * Drives one print unit status display from machine state changes. Entering Controlling shows an
 * indeterminate status and NotConfigured clears it to EMPTY. Any other state shows a check mark,
 * but only if Controlling has been entered since the last NotConfigured. Every update is handed to
 * the Swing event dispatch thread.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent.Status;

import javax.swing.SwingUtilities;

/**
 * Listens for machine state changed and updates status display.
 * 
 */
@SuppressWarnings("serial")
class DisplayControllerControlling implements MachineStateListener {
	/** The display to be controlled */
	private final PrintUnitStatusDisplayComponent display;
	/**
	 * Set on entering Controlling and cleared on NotConfigured. For example, Controlling followed
	 * by Finished yields CHECK, while Configured straight after NotConfigured yields EMPTY.
	 */
	private boolean controllingWasEntered = false;

	/**
	 * Constructor.
	 * 
	 * @param displayComponent
	 *            the GUI component to be controlled.
	 */
	DisplayControllerControlling(PrintUnitStatusDisplayComponent displayComponent) {
		this.display = displayComponent;
	}

	@Override
	public void changeMachineState(MachineState oldMachineState, MachineState newState) {
		if (newState instanceof Controlling) {
			controllingWasEntered = true;
			setDisplayStatus(Status.INDETERMINATE);
		} else if (newState instanceof NotConfigured) {
			controllingWasEntered = false;
			setDisplayStatus(Status.EMPTY);
		} else {
			if (controllingWasEntered) {
				setDisplayStatus(Status.CHECK);
			} else {
				setDisplayStatus(Status.EMPTY);
			}
		}
	}

	private void setDisplayStatus(final Status status) {
		// Queues the component update on the Swing event dispatch thread, so changeMachineState
		// touches the component only through the event queue, whichever thread calls it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				display.setDisplayStatus(status);
			}
		});
	}
}
