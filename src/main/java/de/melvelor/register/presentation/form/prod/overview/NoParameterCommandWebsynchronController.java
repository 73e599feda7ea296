/*
 * Executes a websynchron command directly on the thread that delivers the action event, and logs a
 * MachineException instead of propagating it.
 */
package de.melvelor.register.presentation.form.prod.overview;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class NoParameterCommandWebsynchronController implements ActionListener {
    private static final Logger log = Logger.getLogger(NoParameterCommandWebsynchronController.class);

    private final NoParameterCommand websynchronCommand;

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
	try {
	    this.websynchronCommand.execute();
	} catch (MachineException e) {
	    log.error(e);
	}
    }

    public NoParameterCommandWebsynchronController(final NoParameterCommand websynchronCommand) {
	this.websynchronCommand = websynchronCommand;
    }
}
