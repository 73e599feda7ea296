/*
 * Enables the gear ratio correction button only when the command reports ENABLED and the machine
 * is Configured or Controlling. reconnect attaches the command's enabled/supported listener and
 * the click action, and disconnect removes them. The machine state listener is only handed out by
 * its getter for the caller to register. Each notification stores its value in a volatile field
 * and recomputes the enabled flag from both, and a click runs the command as an HourGlassExecutor
 * task.
 */
package de.melvelor.register.presentation.form.prod.state;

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
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

class ButtonControllerGearRatioCorrection {

    private static final Logger logger = Logger.getLogger(ButtonControllerGearRatioCorrection.class);

    // Control objects
    private final AbstractButton gearRatioCorrectionButton;
    /**
     * Command run on click; its enabled/supported listenable feeds the enabled check.
     */
    private final NoParameterCommand multipleGearRatioCorrection;

    // Update-relevant state
    private volatile EnabledSupported enabledSupported;
    /**
     * While null, update yields disabled.
     */
    private volatile MachineState machineState;

    // Listeners.
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState,
                                       MachineState newMachineState) {
            machineState = newMachineState;
            update();
        }
    };

    private final Listenable.Listener<EnabledSupported> enableSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported newEnabledSupported) {
            enabledSupported = newEnabledSupported;
            update();
        }
    };

    private final ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
            HourGlassExecutor.scheduleTask(new Task() {
                @Override
                public void exec() {
                    try {
                        multipleGearRatioCorrection.execute();
                    } catch (MachineException ex) {
                        // A failing command is logged and shown in an error dialog; the button
                        // state is not changed.
                        logger.error("", ex);
                        DialogFactory.showExceptionMessageDialog("Error", "Caught exception", ex);
                    }
                }
            });
        }
    };


    private void update() {

        // Calling equals on the constant makes a null value count as not enabled. Example: ENABLED
        // with Controlling enables the button; ENABLED with a null or other state disables it, as
        // instanceof is false for null.
        boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
        if (enable) {
            enable = (machineState instanceof Configured) || (machineState instanceof Controlling);
        }
        gearRatioCorrectionButton.setEnabled(enable);
    }

    public ButtonControllerGearRatioCorrection(
            AbstractButton gearRatioCorrectionButton,
            NoParameterCommand multipleGearRatioCorrection)
    {
        this.gearRatioCorrectionButton = gearRatioCorrectionButton;
        this.multipleGearRatioCorrection = multipleGearRatioCorrection;
    }

    /**
     * Until reconnect, clicks do nothing and enabled/supported changes are not seen; the button's
     * initial enabled state is left as it is.
     */
    void reconnect() {
        gearRatioCorrectionButton.addActionListener(actionListener);
        multipleGearRatioCorrection.getEnabledSupportedListenable().addListener(enableSupportedListener);
    }

    void disconnect() {
        multipleGearRatioCorrection.getEnabledSupportedListenable().removeListener(enableSupportedListener);
        gearRatioCorrectionButton.removeActionListener(actionListener);
    }

    MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }

}
