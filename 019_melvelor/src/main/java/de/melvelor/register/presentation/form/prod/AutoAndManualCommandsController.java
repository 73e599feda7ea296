package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

/**
 *  Is connected to an auto and manual command.
 *  If the auto component is selected it will execute the manual command,
 *  else it will execute the auto command.
 */
class AutoAndManualCommandsController implements ActionListener{

    static final Logger logger = Logger.getLogger(AutoAndManualCommandsController.class);
    private NoParameterCommand autoCommand;
    private NoParameterCommand manualCommand;
    
    /**
     * @param auto the auto command
     */
    void setAutoCommand(NoParameterCommand auto) {
        // Both setters must be called before the first action.
        this.autoCommand = auto;
    }
    
    /**
     * @param manual the manual command
     */
    void setManualCommand(NoParameterCommand manual) {
        this.manualCommand = manual;
    }

    /**
     * If the auto component is selected it will execute the manual command,
     * else it will execute the auto command.
     */
    @Override
    public void actionPerformed(ActionEvent event){      
        // The source must be an AbstractButton. Selection is read after the click toggled it, so
        // becoming selected switches to manual.
        AbstractButton button = (AbstractButton) event.getSource();
        if(button.isSelected()) { 
            try {
                // The command runs on the thread that delivers the event and blocks it until it
                // returns.
                manualCommand.execute();
            } catch (MachineException exception) {
                // A failure is only logged, and the button keeps its toggled state.
                logger.error("Couldn't execute the manual command " + exception);
            }
        }
        else {
            try {
                autoCommand.execute();
            } catch (MachineException exception) {
                logger.error("Couldn't execute the auto command " + exception);
            }
        }
    }
}
