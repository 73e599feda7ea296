/*
 * Event carrying the source object and, in the second constructor, the name of the changed
 * property; both constructors pass straight through to the superclass.
 */
package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;

/**
 * EventObject.
 *  
 */
public class MeasurementChangedEvent extends AbstractBusinessFacadeChangedEvent {

    private static final long serialVersionUID = -8338609073057279230L;

    public MeasurementChangedEvent(Object source) {
        super(source);
    }
    
    public MeasurementChangedEvent(Object source, String changedProperty) {
        super(source, changedProperty);
    }
}
