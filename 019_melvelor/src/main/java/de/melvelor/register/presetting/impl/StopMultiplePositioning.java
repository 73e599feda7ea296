/*
 * Stops a multiple positioning run by passing the collection of positioning types to
 * MultiplePositioner.cancel on the caller's thread. setEnabled maps the flag to ENABLED or
 * NOT_ENABLED on the inherited enabled property, as StartMultiplePositioning does.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.presetting.MultiplePositioningCommand;
import de.melvelor.register.presetting.PositioningType;

import java.util.Collection;

/**
 * Command to stop the multiple positioning drives for a collection of {@link PositioningType}s.
 *
 */
class StopMultiplePositioning extends AbstractCommand implements MultiplePositioningCommand {
    private final MultiplePositioner multiplePositioner;
    
    StopMultiplePositioning(MultiplePositioner multiplePositioner) {
        this.multiplePositioner  = multiplePositioner;
    }
    
    /**
     * Runs synchronously, so a MachineException thrown by cancel propagates to the caller.
     */
    @Override

    public void execute(Collection<PositioningType> positioningTypeCollection) throws MachineException {
        multiplePositioner.cancel(positioningTypeCollection);
    }
    
    void setEnabled(boolean isEnabled) {
        changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
}
