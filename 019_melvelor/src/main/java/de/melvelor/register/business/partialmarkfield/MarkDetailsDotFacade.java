/*
 * Gives dot marks their details: a diameter held in a persisted DotMarkDetails record, with
 * geometry code 9 and no allowed orientations. Diameter changes go straight to the record and are
 * announced through the notification delegate, where the facade also registers itself as a
 * listener. The orientation and distance accessors all throw IllegalAccessError.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.DotMarkDetails;

import java.util.ArrayList;

class MarkDetailsDotFacade extends MarkDetailsCommon implements IMarkDetailsDot, IBusinessFacadeProperyChangeListener {

	
	/**
	 * Facade to DotMarkDetails.
	 */
	private final DotMarkDetails dotMarkDetails;
	
	
	/**
	 * Receives the property change notifications of this facade.
	 */
	private final INotificationDelegate notificationDelegate;

   MarkDetailsDotFacade(DotMarkDetails dotMarkDetails, INotificationDelegate notificationDelegate) {
      // No facade delegate is passed here. Each inherited member that would use one is overridden
      // below to throw, so none of them reaches the null.
      super(null, 9, new ArrayList<Integer>());
		this.dotMarkDetails = dotMarkDetails;
		this.notificationDelegate = notificationDelegate;
		notificationDelegate.addListener(this);
   }    
   
	public IDoubleUnitValueObject getDiameterMm() {
      // A new value object is built on each call from the stored diameter, with the fixed
      // arguments 0.5 and 2.
      return new DoubleUnitValueObject(dotMarkDetails.getDiameterMm(), "", 0.5D, 2D);
	}

	public void setDiameterMm(double diameterMm) {
		// The old value is read before the write so the event can carry both values. Example:
		// going from 1.0 to 1.5 fires old 1.0 and new 1.5 as boxed Doubles.
		double oldValue = dotMarkDetails.getDiameterMm();
		dotMarkDetails.setDiameterMm(diameterMm);
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.diameter-mm", new Double(oldValue), new Double(diameterMm));		
	}

   public void propertyChange(BusinessFacadePropertyChangedEvent event) {
   }

   // Dot marks have no orientation and no distances; the accessors below are not supported.
   public void setOrientation(int orientation) {
      throw new IllegalAccessError("Method 'public void setOrientation(int orientation)' not supported.");
   }

   public int getOrientation() {
      throw new IllegalAccessError("Method 'public int gerOrientation()'.");
   }

   public IDoubleUnitValueObject getDistanceAcrossWebDirMm() {
      throw new IllegalAccessError("Method 'public int gerOrientation()'.");
   }

   public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm) {
      throw new IllegalAccessError("Method 'public int gerOrientation()'.");
   }

   public IDoubleUnitValueObject getDistanceInWebDirMm() {
      throw new IllegalAccessError("Method 'public int gerOrientation()'.");
   }

   public void setDistanceInWebDirMm(double distanceInWebDirMm) {
      throw new IllegalAccessError("Method 'public int gerOrientation()'.");
   }

   public IDoubleUnitValueObject getDistanceMm() {
      throw new IllegalAccessError("Method 'public int gerOrientation()'.");
   }

   public void setDistanceMm(double distanceMm) {
      throw new IllegalAccessError("Method 'public int gerOrientation()'.");
   }

}
