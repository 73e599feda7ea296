package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;

import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controls the enabled state and the action of the "makeReady" button.
 */
class ButtonControllerMakeReady extends MultiplePositioningLifecycleAdapter
        implements Listenable.Listener<EnabledSupported> {

    private static final Logger logger = Logger.getLogger(ButtonControllerMakeReady.class);

    private final AbstractButton makeReadyButton;

    // Update-relevant state
    private volatile EnabledSupported enabledSupported;
    /**
     * Written by listener callbacks and read inside the Runnable posted by update, so these fields
     * are volatile.
     */
    private volatile boolean multiplePositioningProgress = false;
    private volatile MachineState machineState;

    // State listener
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(final MachineState oldMachineState,
                                       final MachineState newMachineState) {
            machineState = newMachineState;
            update();
        }
    };

    /**
     * The decision is made on the event thread from the latest fields. For example, ENABLED plus
     * Controlling with positioning in progress still gives a disabled button.
     */
    private void update() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // A null enabledSupported, before the first notification, leaves the button
                // disabled.
                boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
                if (enable) {
                    enable = (machineState instanceof Configured) || (machineState instanceof Controlling);
                }
                if (enable) {
                    enable = !multiplePositioningProgress;
                }
                makeReadyButton.setEnabled(enable);
            }
        });
    }

    /**
     * This method fulfills the Listenable.Listener of EnabledSupported to
     * notify if the set zero positions command is supported or not.
     */
    @Override
    public void changed(final EnabledSupported newEnabledSupported) {
        enabledSupported = newEnabledSupported;
        update();
    }

    /**
     * Enables or disables the "makeReady" button depending on the status of the
     * multiple positioning (i.e. presetting).
     */
    @Override
    public void multiplePositioningInProgress(final boolean isInProgress) {
        multiplePositioningProgress = isInProgress;
        update();
    }

    MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }

    public ButtonControllerMakeReady(
            final AbstractButton makeReadyButton,
            final NoParameterCommandWithResult<Void> setZeroPositions,
            final PrintUnitStatusDisplayComponent display)
    {
        // The caller registers this object as the EnabledSupported listener and positioning
        // adapter, and registers getMachineStateListener.
        this.makeReadyButton = makeReadyButton;

        // Button: sets zero positions
        this.makeReadyButton.addActionListener(new HourGlassMachineController() {

            @Override
            protected void performMachineAction() throws MachineException {
                // setZeroPositions runs on the event thread through invokeAndWait, so this action
                // waits until it has finished. A MachineException is kept and rethrown afterwards.
                final MachineException[] failure = new MachineException[1];
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            setZeroPositions.execute();
                        } catch (MachineException exception) {
                            failure[0] = exception;
                        } catch (InterruptedException e) {
                            logger.error(e);
                        }
                    }
                };
                try {
                    SwingUtilities.invokeAndWait(runnable);
                    // The display is reset to EMPTY only when zeroing succeeded. An interruption
                    // or an invocation failure skips the reset.
                    if (failure[0] == null) {
                        display.setDisplayStatus(PrintUnitStatusDisplayComponent.Status.EMPTY);
                    }
                } catch (InterruptedException exception) {
                    logger.error(exception);
                } catch (InvocationTargetException exception) {
                    logger.error(exception);
                }
                // The enabled state is re-evaluated after every click, whatever the outcome.
                update();
                if (failure[0] != null) {
                    throw failure[0];
                }
            }
        });

    } // Constructor

}
