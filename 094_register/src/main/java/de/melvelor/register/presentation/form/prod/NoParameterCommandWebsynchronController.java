/*
 * Sends the websync command directly in actionPerformed, on whichever thread delivers the event,
 * without an HourGlassExecutor task. The caller therefore waits until execute returns.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * Controller for websync. Sends the websync command.
 */
public class NoParameterCommandWebsynchronController implements ActionListener {

	private static final Logger log = Logger
			.getLogger(NoParameterCommandWebsynchronController.class);

	private final NoParameterCommand websynchronCommand;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		try {
			websynchronCommand.execute();
		} catch (MachineException ex) {
			// Passes the exception object as the log message, with no separate throwable argument.
			// Other exception types propagate to the caller.
			log.error(ex);
		}
	}

	/**
	 * Constructor.
	 *
	 * @param websynchronCommand
	 *            reference for websync commands.
	 */
	public NoParameterCommandWebsynchronController(
			NoParameterCommand websynchronCommand) {
		this.websynchronCommand = websynchronCommand;
	}

}
