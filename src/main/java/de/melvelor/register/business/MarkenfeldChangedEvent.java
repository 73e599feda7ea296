/*
 * Change event for a mark field, carrying the source, the changed property name and the id of the
 * affected mark field.
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;

/**
 * Event for notifying mark field changes to all registered listeners.
 * 
 */
public class MarkenfeldChangedEvent extends AbstractBusinessFacadeChangedEvent implements IMarkenfeldProperties {

    private static final long serialVersionUID = -1693041892413517325L;

    /**
     * Stays 0 when the single-argument constructor is used, since only the three-argument one
     * assigns it.
     */
    private int markFieldId;

    public MarkenfeldChangedEvent(Object source) {
        super(source);
    }

    public MarkenfeldChangedEvent(Object source, String changedProperty, int markFieldId) {
        super(source, changedProperty);
        this.markFieldId = markFieldId;
    }

    public int getMarkFieldId() {
        return markFieldId;
    }

}
