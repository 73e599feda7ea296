package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 * The controller for the auto/manual commands objects. We use for auto/manual buttons
 * only one button. The value is taken from the button and if the button is selected then the object for
 * manual command will be executed else the object for auto command will be executed.
 */
class AutoAndManualCommandsController implements ActionListener {

	/**
	 * The logger.
	 */
	static final Logger logger = Logger.getLogger(AutoAndManualCommandsController.class);

	/**
	 * The auto command object
	 */
	private NoParameterCommand autoCommand;

	/**
	 * The Manual command object
	 */
	private NoParameterCommand manualCommand;

	/**
	 * Sets the auto command.
	 * 
	 * @param noParameterCommand
	 *            the new for auto button
	 */
	void setAutoCommand(NoParameterCommand noParameterCommand) {
		this.autoCommand = noParameterCommand;
	}

	/**
	 * Sets the manual command.
	 * 
	 * @param noParameterCommand
	 *            the new for manual button
	 */
	void setManualCommand(NoParameterCommand noParameterCommand) {
		this.manualCommand = noParameterCommand;
	}

	/*
	 * If the button is selected the manual command is executed, otherwise the auto command.
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {

		// The event source must be an AbstractButton, or the cast throws ClassCastException.
		AbstractButton abstractButton = (AbstractButton) event.getSource();

		// The state is read after the click has toggled it. Both commands must be set before the
		// first action, and they run synchronously on the calling thread.
		if (abstractButton.isSelected()) {
			try {
				manualCommand.execute();
			} catch (MachineException mex) {
				// A failure is only logged, and the button keeps its new selection state.
				logger.error("Couldnot execute the manual command " + mex);
			}
		} else {
			try {
				autoCommand.execute();
			} catch (MachineException mex) {
				logger.error("Couldnot execute the auto command " + mex);
			}
		}
	}
}
