/*
 * Wraps a controller-mode toggle command and republishes its enabled/supported state, blocking it
 * while a motion command is being processed. The delegate's state arrives through changed, and
 * motion updates arrive through the listener built in the constructor. Both store their value and
 * then call update.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

public class ToggleControllerModeRestrictor extends AbstractCommand implements
        NoParameterCommand, Listener<EnabledSupported> {

    protected final NoParameterCommand toggleControllerModeDelegate;
    private EnabledSupported enabledSupportedDelegate;
    protected final Listener<Motion> motionListener;
    /**
     * Starts false, so before any motion update only the delegate's state decides the result.
     */
    protected boolean moving = false;

    /**
     * Only lets the mode be changed while no motion command is being processed.
     */
    public Listener<Motion> getMotionListener() {
        return motionListener;
    }

    /**
     * Example: with the delegate ENABLED and moving false, the result is ENABLED; with moving
     * true, it is NOT_ENABLED. A delegate state of NOT_SUPPORTED gives NOT_SUPPORTED whatever
     * moving is, and a still-null delegate state gives NOT_ENABLED.
     */
    private void update() {
        super.changeableEnabledSupported
                // if the delegate is not supported, we will not show it the modification
                .change(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupportedDelegate) ?
                        // and if the delegate IS supported of course use our computed value:
                        (EnabledSupported.ENABLED.equals(enabledSupportedDelegate) && !moving
                                ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED)
                        : EnabledSupported.NOT_SUPPORTED);
    }

    @Override
    public void execute() throws MachineException {
        // Forwards without checking the moving flag or the published state.
        toggleControllerModeDelegate.execute();
    }

    @Override
    public void changed(EnabledSupported property) {
        enabledSupportedDelegate = property;
        update();
    }

    public ToggleControllerModeRestrictor(
            NoParameterCommand toggleControllerModeDelegate) {
        this.toggleControllerModeDelegate = toggleControllerModeDelegate;
        // The listener writes this restrictor's moving flag, so each restrictor has its own
        // listener instance, and every motion update recomputes the published state.
        this.motionListener = new Listener<Motion>() {
            @Override
            public void changed(Motion property) {
                moving = property.isProcessingMotionCommand();
                update();
            }
        };
    }

}
