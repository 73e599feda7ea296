/*
 * Keeps one checkbox and label for a single positioning type in step with a shared selection of
 * positioning types. Clicking the checkbox adds or removes this type from a locally held set and
 * publishes a copy through the Changeable. A selection arriving through
 * getPositioningTypesListener replaces the local set and re-syncs the checkbox. Both components
 * are enabled when EnabledSupported is null or ENABLED, the machine is Configured, and no
 * presetting has finished since the last NotConfigured state; unlike the start-presetting button,
 * an empty selection does not disable them.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener.Result;
import de.melvelor.register.presetting.PositioningType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class ControllerPositioningTypeSelectionComponents extends MultiplePositioningLifecycleAdapter implements MachineStateListener {

    private final PositioningType positioningType;
    private final JCheckBox checkBox;
    private final JLabel label;
    private final Changeable<Collection<PositioningType>> changeablePositioningTypes;

    /**
     * Refers to currentlySelectedPositioningTypes, which is declared further down; it is only read
     * when a click arrives, after construction.
     */
    private final ActionListener checkBoxClickedListener = new ActionListener() {

        @Override
        public void actionPerformed(final ActionEvent e) {
            if (checkBox.isSelected()) {
                // The set is a HashSet, so adding an already selected type or removing an absent
                // one changes nothing.
                currentlySelectedPositioningTypes.add(positioningType);
            } else {
                currentlySelectedPositioningTypes.remove(positioningType);
            }
            // Publishes a fresh copy, so later edits to the local set do not alter what receivers
            // were given.
            changeablePositioningTypes.change(new HashSet<>(currentlySelectedPositioningTypes));
        }
    };

    private final Listener<Collection<PositioningType>> positioningTypesListener = new Listener<Collection<PositioningType>>() {

        @Override
        public void changed(final Collection<PositioningType> positioningTypes) {
            // Takes a copy of the incoming selection, so selections for other types made elsewhere
            // are picked up without sharing the caller's collection.
            currentlySelectedPositioningTypes = new HashSet<>(positioningTypes);
            updateComponentStates();
        }
    };

    private final Listener<EnabledSupported> enabledSupportedListener = new Listener<EnabledSupported>() {

        @Override
        public void changed(final EnabledSupported newEnabledSupported) {
            enabledSupported = newEnabledSupported;
            updateComponentStates();
        }
    };

    private Collection<PositioningType> currentlySelectedPositioningTypes = new HashSet<>();
    private EnabledSupported enabledSupported;
    private boolean isPresettingDoneSuccessfully;
    private boolean isAdmissible;

    ControllerPositioningTypeSelectionComponents(final JCheckBox checkBox, final JLabel label, final PositioningType positioningType, final Changeable<Collection<PositioningType>> changeablePositioningTypes) {
        this.changeablePositioningTypes = changeablePositioningTypes;
        this.positioningType = positioningType;
        this.checkBox = checkBox;
        this.label = label;
        this.checkBox.addActionListener(checkBoxClickedListener);
    }

    @Override
    public void changeMachineState(final MachineState oldMachineState, final MachineState newState) {
        // Any state other than Configured disables the components; the checkbox selection itself
        // is kept.
        isAdmissible = newState instanceof Configured;
        if (newState instanceof NotConfigured) {
            // Only NotConfigured clears the success flag, which lets the components be used again.
            isPresettingDoneSuccessfully = false;
        }
        updateComponentStates();
    }

    @Override
    public void multiplePositioningStopped(final Result result) {
        if (Result.FINISHED.equals(result)) {
            // Any result other than FINISHED leaves the flag unchanged.
            isPresettingDoneSuccessfully = true;
        }
        updateComponentStates();
    }

    Listener<Collection<PositioningType>> getPositioningTypesListener() {
        return positioningTypesListener;
    }

    Listener<EnabledSupported> getEnabledSupportedListener() {
        return enabledSupportedListener;
    }

    private void updateComponentStates() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Selection mirrors the set: with the set {MOTOR_POSITIONING_SIDE} and this type
                // MOTOR_POSITIONING_LENGTH, the checkbox is cleared.
                checkBox.setSelected(currentlySelectedPositioningTypes.contains(positioningType));

                // Same rule as the start-presetting button minus the empty-selection check;
                // checkbox and label are always enabled together.
                final boolean isEnableComponents = (enabledSupported == null || EnabledSupported.ENABLED.equals(enabledSupported)) && isAdmissible && !isPresettingDoneSuccessfully;
                checkBox.setEnabled(isEnableComponents);
                label.setEnabled(isEnableComponents);
            }
        });
    }
}
