/*
 * Drives the gear ratio correction button from two inputs, the machine state and the command's
 * enabled/supported value, and runs the command when clicked. Each listener stores its input in a
 * volatile field and calls update, which enables the button only if the command reports ENABLED
 * and the state is Configured or Controlling. reconnect must be called to wire the click handler
 * and the command listener, and disconnect removes both. The machine state listener is only handed
 * out by getMachineStateListener for the caller to register. The command runs in a task scheduled
 * through HourGlassExecutor, and a MachineException from it is logged and shown in a dialog.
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
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

class ButtonControllerGearRatioCorrection
{
    private static final Logger logger = Logger.getLogger(ButtonControllerGearRatioCorrection.class);

    private final AbstractButton gearRatioCorrectionButton;
    private final NoParameterCommand multipleGearRatioCorrection;
    
    /**
     * Null until the command first reports; update then treats it as not enabled, since
     * ENABLED.equals(null) is false.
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
            // The click only schedules the task; execute runs inside the task's exec, so its
            // failure is reported there and not to the action listener.
            HourGlassExecutor.scheduleTask(new Task()
            {
                @Override
                public void exec()
                {
                    try
                    {
                        multipleGearRatioCorrection.execute();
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
     * Sets the flag directly on whichever thread delivered the change, without invokeLater.
     * Example: ENABLED with Configured enables; ENABLED with any other state, or any value other
     * than ENABLED, disables.
     */
    private void update()
    {
        boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
        if (enable)
        {
            // Nur im Zustand Configured oder Controlling freigeben
            enable = machineState instanceof Configured || machineState instanceof Controlling;
        }
        gearRatioCorrectionButton.setEnabled(enable);
    }
    
    public ButtonControllerGearRatioCorrection(AbstractButton gearRatioCorrectionButton, NoParameterCommand multipleGearRatioCorrection)
    {
        super();
        this.gearRatioCorrectionButton = gearRatioCorrectionButton;
        this.multipleGearRatioCorrection = multipleGearRatioCorrection;
    }
    
    /**
     * The button reacts neither to clicks nor to command support changes until this has run; the
     * machine state listener is not wired here.
     */
    void reconnect()
    {
        gearRatioCorrectionButton.addActionListener(actionListener);
        multipleGearRatioCorrection.getEnabledSupportedListenable().addListener(enableSupportedListener);
    }
    
    void disconnect()
    {
        multipleGearRatioCorrection.getEnabledSupportedListenable().removeListener(enableSupportedListener);
        gearRatioCorrectionButton.removeActionListener(actionListener);
    }
    
    MachineStateListener getMachineStateListener()
    {
        return machineStateListener;
    }
}
