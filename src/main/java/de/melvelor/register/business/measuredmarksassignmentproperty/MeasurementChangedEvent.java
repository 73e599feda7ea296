/*
 * Change event for measurement data; both constructors pass their arguments to the base event, and
 * the second also names the changed property.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;

public class MeasurementChangedEvent extends AbstractBusinessFacadeChangedEvent {

   private static final long serialVersionUID = -8338609073057279230L;

   public MeasurementChangedEvent(Object source) {
      super(source);
   }

   public MeasurementChangedEvent(Object source, String changedProperty) {
      super(source, changedProperty);
   }

}
