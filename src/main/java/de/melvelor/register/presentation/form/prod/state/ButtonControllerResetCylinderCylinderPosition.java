/*
 * Drives the button for the reset command passed in: it is enabled only when the command reports
 * ENABLED and the machine is in Controlling, and a click runs the command in a task scheduled
 * through HourGlassExecutor. Machine state and enabled/supported changes are stored in volatile
 * fields, and each triggers update. reconnect wires the click handler and the command listener,
 * and disconnect removes them in reverse order. The machine state listener is only handed out by
 * getMachineStateListener for the caller to register. A MachineException from the command is
 * logged and shown in an exception dialog.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

class ButtonControllerResetCylinderCylinderPosition
{
    private static final Logger logger = Logger.getLogger(ButtonControllerResetCylinderCylinderPosition.class);

    private final AbstractButton resetCylinderCylinderPositionButton;
    private final NoParameterCommand multipleResetCylinderCylinderPositionCommand;
    
    /**
     * Null until the command first reports, which update treats as disabled.
     */
    private volatile EnabledSupported enabledSupported;
    private volatile MachineState machineState;
    
    private final MachineStateListener machineStateListener = new MachineStateListener()
    {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState)
        {
            machineState = newMachineState;
            update();
        }
    };
    
    private final Listenable.Listener<EnabledSupported> enableSupportedListener = new Listenable.Listener<EnabledSupported>()
    {
        @Override
        public void changed(EnabledSupported newEnabledSupported)
        {
            enabledSupported = newEnabledSupported;
            update();
        }
    };
    
    private final ActionListener actionListener = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // The command runs in the scheduled task's exec rather than in actionPerformed, so its
            // failure is reported by the task.
            HourGlassExecutor.scheduleTask(new Task()
            {
                @Override
                public void exec()
                {
                    try
                    {
                        multipleResetCylinderCylinderPositionCommand.execute();
                    }
                    catch (MachineException exception)
                    {
                        logger.error("", exception);
                        DialogFactory.showExceptionMessageDialog("Error", "Caught exception", exception);
                    }
                }
            });
        }
    };
    
    /**
     * Unlike the gear ratio button, Configured does not enable this one, and the flag is set on
     * the calling thread. Example: ENABLED in Configured gives false, while ENABLED in Controlling
     * gives true.
     */
    private void update()
    {
        boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
        
        // Nur im Zustand Controlling freigeben
        enable = enable && machineState instanceof Controlling;
        resetCylinderCylinderPositionButton.setEnabled(enable);
    }
    
    public ButtonControllerResetCylinderCylinderPosition(AbstractButton resetCylinderCylinderPositionButton,
            NoParameterCommand multipleResetCylinderCylinderPositionCommand)
    {
        super();
        this.resetCylinderCylinderPositionButton = resetCylinderCylinderPositionButton;
        this.multipleResetCylinderCylinderPositionCommand = multipleResetCylinderCylinderPositionCommand;
    }
    
    /**
     * The button ignores clicks and support changes until this has run; the machine state listener
     * is not wired here.
     */
    void reconnect()
    {
        resetCylinderCylinderPositionButton.addActionListener(actionListener);
        multipleResetCylinderCylinderPositionCommand.getEnabledSupportedListenable().addListener(enableSupportedListener);
    }
    
    void disconnect()
    {
        multipleResetCylinderCylinderPositionCommand.getEnabledSupportedListenable().removeListener(enableSupportedListener);
        resetCylinderCylinderPositionButton.removeActionListener(actionListener);
    }
    
    MachineStateListener getMachineStateListener()
    {
        return machineStateListener;
    }
}
