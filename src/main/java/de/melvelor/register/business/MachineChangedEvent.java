/*
 * Change event for the machine, carrying the source and, through the second constructor, the name
 * of the property that changed.
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;

/**
 * Event for notifying machine changes to all registered listeners.
 * 
 */
public class MachineChangedEvent extends AbstractBusinessFacadeChangedEvent implements IMachineProperties {

    private static final long serialVersionUID = -7827829268468914302L;

    public MachineChangedEvent(Object source) {
        super(source);
    }

    public MachineChangedEvent(Object source, String changedProperty) {
        super(source, changedProperty);
    }

}
