/*
 * Command that cancels multiple positioning for the given positioning types, with an enabled state
 * set from outside in the same way as its start counterpart.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presetting.MultiplePositioningCommand;
import de.melvelor.register.presetting.PositioningType;

import java.util.Collection;

class StopMultiplePositioning extends AbstractCommand implements MultiplePositioningCommand {
    private final MultiplePositioner multiplePositioner;

    StopMultiplePositioning(MultiplePositioner multiplePositioner) {
        this.multiplePositioner = multiplePositioner;
    }

    @Override
    public void execute(Collection<PositioningType> positioningTypes) throws MachineException {
        // Runs on the caller's thread, so execute returns only after the positioner's cancel does.
        multiplePositioner.cancel(positioningTypes);
    }

    void setEnabled(boolean isEnabled) {
        changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

}
