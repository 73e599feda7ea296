/*
 * Decides whether the brightness setter component is enabled and visible from four inputs that
 * arrive through separate listeners: the enabled-supported state of the SetBrightness command, the
 * brightness automatic state, the machine state and the selected print unit. Each listener stores
 * its value and calls updateEnabledSupported, which recomputes both flags and applies them on the
 * Swing event thread. The listeners are exposed by getters so owners such as FlashSelector can add
 * and remove them; until a listener has fired its value stays null, which keeps the component
 * disabled.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class SetBrightnessEnabledSupportedController {
    private final Component setBrightnessComponent;

    private EnabledSupported currentEnabledSupported;
    private final Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        public void changed(EnabledSupported enabledSupported) {
            currentEnabledSupported = enabledSupported;
            updateEnabledSupported();
        }
    };

    private BrightnessAutomaticState currentBrightnessAutomaticState;
    private final Listenable.Listener<BrightnessAutomaticState> brightnessAutomaticStateListener = new Listenable.Listener<BrightnessAutomaticState>() {
        public void changed(BrightnessAutomaticState brightnessAutomaticState) {
            currentBrightnessAutomaticState = brightnessAutomaticState;
            updateEnabledSupported();
        }
    };

    private MachineState machineState;
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        public void changeMachineState(final MachineState oldMachineState, final MachineState newMachineState) {
            machineState = newMachineState;
            updateEnabledSupported();
        }
    };
    private IPrintUnitFacade printUnitFacade;
    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
        public void changed(IPrintUnitFacade newPrintUnitFacade) {
            printUnitFacade = newPrintUnitFacade;
            updateEnabledSupported();
        }
    };

    public SetBrightnessEnabledSupportedController(final Component setBrightnessComponent) {
        this.setBrightnessComponent = setBrightnessComponent;
    }

    /**
     * Synchronized so two recomputations never interleave while reading the four stored values.
     */
    private synchronized void updateEnabledSupported() {
        // Enabled only when all four hold: the machine state is Controlling, a print unit is
        // selected, the command is ENABLED and the automatic is INACTIVE. Example: ENABLED with
        // the automatic ACTIVE gives false, so manual brightness is locked while the automatic
        // runs.
        boolean enable = machineState instanceof Controlling;
        enable = enable && printUnitFacade != null;
        enable = enable && currentEnabledSupported != null && currentEnabledSupported.equals(EnabledSupported.ENABLED);
        enable = enable && currentBrightnessAutomaticState != null && currentBrightnessAutomaticState.equals(BrightnessAutomaticState.INACTIVE);
        final boolean enableSetter = enable;

        // hidden only when the command is not supported
        final boolean visibleSetter = (currentEnabledSupported == null ? true : !currentEnabledSupported.equals(EnabledSupported.NOT_SUPPORTED));

        // Both flags are copied into final locals first because the Runnable runs later and the
        // fields may have changed by then.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setBrightnessComponent.setEnabled(enableSetter);
                setBrightnessComponent.setVisible(visibleSetter);
            }
        });
    }

    public Listenable.Listener<EnabledSupported> getEnabledSupportedListener() {
        return enabledSupportedListener;
    }

    public Listenable.Listener<BrightnessAutomaticState> getBrightnessAutomaticStateListener() {
        return brightnessAutomaticStateListener;
    }

    public MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }

    public Listenable.Listener<IPrintUnitFacade> getMachineUnitSelectionListener() {
        return machineUnitSelectionListener;
    }
}
