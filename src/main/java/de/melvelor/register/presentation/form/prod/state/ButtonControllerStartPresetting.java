/*
 * Decides whether the start-presetting button can be pressed, and on a click runs the presetting
 * command with the currently selected positioning types. Four inputs feed the enabled flag: the
 * EnabledSupported value pushed through changed, the machine state, the outcome of the last
 * presetting, and the type collection delivered through the listener from
 * getPositioningTypesListener. Each input handler stores its value and then calls
 * updateButtonState, which recomputes the flag on the Swing event thread. A finished presetting
 * keeps the button locked until the machine passes through NotConfigured.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.presetting.MultiplePositioningCommand;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener.Result;
import de.melvelor.register.presetting.PositioningType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class ButtonControllerStartPresetting extends MultiplePositioningLifecycleAdapter implements MachineStateListener, Listener<EnabledSupported> {

    private static final Logger log = Logger.getLogger(ButtonControllerStartPresetting.class);

    private final AbstractButton button;
    /**
     * True only while the latest machine state is Configured.
     */
    private boolean isAdmissible = false;
    /**
     * Set by a FINISHED presetting and cleared only when the machine reaches NotConfigured.
     */
    private boolean isPresettingDoneSuccessfully = false;
    private EnabledSupported enabledSupported;
    /**
     * Starts empty, so the button stays disabled until a non-empty type collection arrives.
     */
    private Collection<PositioningType> positioningTypes = Collections.emptySet();
    private Listener<Collection<PositioningType>> positioningTypesListener = new Listener<Collection<PositioningType>>() {

        @Override
        public void changed(final Collection<PositioningType> types) {
            // The received collection is stored as given and later passed by reference to the
            // presetting command.
            positioningTypes = types;
            updateButtonState();
        }
    };

    ButtonControllerStartPresetting(final AbstractButton button, final MultiplePositioningCommand startPresetting) {
        this.button = button;
        this.button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                try {
                    // Reads positioningTypes at click time, so the command always gets the latest
                    // selection.
                    startPresetting.execute(positioningTypes);
                } catch (final MachineException e1) {
                    // A MachineException is only logged; the button state is not changed here.
                    log.error("Caught exception", e1);
                }
            }
        });
    }

    @Override
    public void changed(final EnabledSupported newEnabledSupported) {
        enabledSupported = newEnabledSupported;
        updateButtonState();
    }

    private void updateButtonState() {
        // The enabled flag is computed later on the event-dispatch thread, reading the fields at
        // that time, so several quick updates all apply the latest values.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // A null EnabledSupported counts as enabled. Example: state Configured, no
                // finished presetting, types {MOTOR_POSITIONING_LENGTH}, enabledSupported null
                // gives enabled; any non-ENABLED value or an empty collection gives disabled.
                button.setEnabled((enabledSupported == null || EnabledSupported.ENABLED.equals(enabledSupported)) && isAdmissible && !isPresettingDoneSuccessfully && !positioningTypes.isEmpty());
            }
        });
    }

    @Override
    public void changeMachineState(final MachineState oldMachineState, final MachineState newState) {
        // Any state other than Configured, for example StartHoming, makes the button inadmissible.
        isAdmissible = newState instanceof Configured;
        if (newState instanceof NotConfigured) {
            // Only NotConfigured clears the success flag; moving from Configured to another state
            // keeps it.
            isPresettingDoneSuccessfully = false;
        }
        updateButtonState();
    }

    @Override
    public void multiplePositioningStopped(final Result result) {
        // Any result other than FINISHED leaves the flag as it was, so the button can be used
        // again.
        if (Result.FINISHED.equals(result)) {
            isPresettingDoneSuccessfully = true;
        }
        updateButtonState();
    }

    Listener<Collection<PositioningType>> getPositioningTypesListener() {
        return positioningTypesListener;
    }
}
