/*
 * Decides whether the flash selection component is enabled and visible. It combines whether more
 * than one flash exists, an enabled-supported state received through its own changed method, the
 * machine state and the selected print unit; each entry point stores its value and then calls
 * updateEnabledSupported, which recomputes both flags and applies them on the Swing event thread.
 * Every entry point locks on the controller instance, so storing a value and the recomputation it
 * triggers happen as one step.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingUtilities;

public class SetFlashEnabledSupportedController implements Listenable.Listener<EnabledSupported> {
    private final Component setFlashComponent;

    private boolean canEnable;
    private EnabledSupported enabledSupported;

    private MachineState machineState;
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        public void changeMachineState(final MachineState oldMachineState, final MachineState newMachineState) {
            synchronized (SetFlashEnabledSupportedController.this) {
                machineState = newMachineState;
                updateEnabledSupported();
            }
        }
    };
    private IPrintUnitFacade printUnitFacade;
    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
        public void changed(IPrintUnitFacade newPrintUnitFacade) {
            synchronized (SetFlashEnabledSupportedController.this) {
                printUnitFacade = newPrintUnitFacade;
                updateEnabledSupported();
            }
        }
    };

    public SetFlashEnabledSupportedController(final Component setFlashComponent) {
        this.setFlashComponent = setFlashComponent;
    }

    /**
     * Example: a list of 2 flashes sets canEnable true, while 1 or 0 sets it false, since there is
     * nothing to choose between.
     */
    public synchronized void setFlashes(List<Integer> flashes) {
        canEnable = (flashes.size() > 1);
        updateEnabledSupported();
    }

    public synchronized void changed(final EnabledSupported newEnabledSupported) {
        enabledSupported = newEnabledSupported;
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        // All four must hold: more than one flash, ENABLED, machine state Controlling and a print
        // unit selected. canEnable starts false, so the component stays disabled until setFlashes
        // gets at least two entries.
        boolean enable = canEnable && (enabledSupported != null) && enabledSupported.equals(EnabledSupported.ENABLED);
        enable = enable && machineState instanceof Controlling;
        enable = enable && printUnitFacade != null;
        final boolean enableSetter = enable;

        // hidden only when the command is not supported
        final boolean visibleSetter = (enabledSupported == null ? true : !enabledSupported.equals(EnabledSupported.NOT_SUPPORTED));

        // The final copies let the queued Runnable apply the flags as computed here, even if
        // fields change before it runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setFlashComponent.setEnabled(enableSetter);
                setFlashComponent.setVisible(visibleSetter);
            }
        });
    }

    public MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }

    public Listenable.Listener<IPrintUnitFacade> getMachineUnitSelectionListener() {
        return machineUnitSelectionListener;
    }

}
