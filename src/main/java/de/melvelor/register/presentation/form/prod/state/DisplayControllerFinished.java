/*
 * Shows an indeterminate status on a print unit display while the machine is in the Finished
 * state. Every other state clears the display to EMPTY, and nothing about earlier states is
 * remembered. Updates are queued on the Swing event dispatch thread.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent.Status;

import javax.swing.SwingUtilities;

/**
 * Listens for machine state changed and updates status display.
 * 
 */
@SuppressWarnings("serial")
class DisplayControllerFinished implements MachineStateListener {
	/** The display to be controlled */
	private PrintUnitStatusDisplayComponent display;

	/**
	 * Constructor.
	 * 
	 * @param displayComponent
	 *            the GUI component to be controlled.
	 */
	DisplayControllerFinished(PrintUnitStatusDisplayComponent displayComponent) {
		this.display = displayComponent;
	}

	@Override
	public void changeMachineState(MachineState oldMachineState, MachineState newState) {
		// Only the new state is checked and the old state argument is ignored, so a repeated
		// Finished notification just sets the same status again.
		if (newState instanceof Finished) {
			setDisplayStatus(Status.INDETERMINATE);
		} else {
			setDisplayStatus(Status.EMPTY);
		}
	}

	private void setDisplayStatus(final Status status) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				display.setDisplayStatus(status);
			}
		});
	}
}
