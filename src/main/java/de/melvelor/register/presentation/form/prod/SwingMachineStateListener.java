package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;

import javax.swing.SwingUtilities;

/**
 * Implements {@link MachineStateListener} for Swing. Swing-Critical
 * regions are into event queue.
 * 
 */
abstract public class SwingMachineStateListener implements MachineStateListener {
	/**
	 * This method is final so subclasses cannot skip the hop to the event thread. stateChanged
	 * always runs later, even when called on the event thread, and runs in call order.
	 */
	public final void changeMachineState(
			final MachineState oldMachineState, final MachineState newMachineState) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stateChanged(oldMachineState, newMachineState);
			}
		});
	}
	
	/**
	 * Machine state has changed. This is Swing critical region.
	 * 
	 * @param oldMachineState the old machine state
	 * @param newMachineState the new machine state
	 */
	abstract protected void stateChanged(MachineState oldMachineState, MachineState newMachineState);
}
