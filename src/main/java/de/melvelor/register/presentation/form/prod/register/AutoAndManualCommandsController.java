/*
 * Switches between automatic and manual mode from one toggle button: selected runs the manual
 * command, deselected the automatic one. Both commands run directly on the thread that delivers
 * the event, and failures are only logged.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

class AutoAndManualCommandsController
    implements ActionListener {

    final static Logger logger = Logger.getLogger(AutoAndManualCommandsController.class);

    private NoParameterCommand   autoCommand;
    private NoParameterCommand   manualCommand;


    void setAutoCommand(NoParameterCommand command) {

        this.autoCommand = command;
    }

    void setManualCommand(NoParameterCommand command) {

        this.manualCommand = command;
    }
    @Override
    public void actionPerformed(ActionEvent event) {

        // Any source other than an AbstractButton throws ClassCastException here.
        AbstractButton button = (AbstractButton)event.getSource();

        // The selection state after the click picks the command, so both setters must be called
        // before the button is first toggled.
        if (button.isSelected()) {
            try {
                manualCommand.execute();
            } catch (MachineException e) {
                logger.error("Couldnot execute the manual command " + e);
            }
        } else {
            try {
                autoCommand.execute();
            } catch (MachineException e) {
                logger.error("Couldnot execute the auto command " + e);
            }
        }

    }

}
