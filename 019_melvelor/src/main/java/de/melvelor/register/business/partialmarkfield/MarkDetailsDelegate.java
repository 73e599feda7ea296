/*
 * Tracks which mark details variant applies to one persisted MarkDetails record and switches it
 * when the geometry code changes. Each variant object is built elsewhere and handed in. The stored
 * geometry code picks one of them, and a missing record picks the dot variant. A geometry change
 * is written to the record, the variant is chosen again, and listeners hear of it through the
 * notification delegate.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.MarkDetails;

/**
 * This class handles the details of the mark. In other words: the Mark Field property 'geometry' locates here.
 */
class MarkDetailsDelegate implements IBusinessFacadeProperyChangeListener {

   private final INotificationDelegate notificationDelegate;

   private final MarkDetails markDetails;

   private final IMarkDetailsBlock markDetailsBlock;

   private final IMarkDetailsWedge markDetailsWedge;

   private final IMarkDetailsDoubleBlock markDetailsDoubleBlock;

   private final IMarkDetailsDoubleWedge markDetailsDoubleWedge;

   private final IMarkDetailsEdge markDetailsEdge;

   private final IMarkDetailsDoubleEdge markDetailsDoubleEdge;

   private final IMarkDetailsDot markDetailsDot;

   /**
    * The variant chosen from the stored geometry; only setCurrentMarkDetails replaces it.
    */
   private IMarkDetails currentMarkDetails;

   MarkDetailsDelegate(INotificationDelegate notificationDelegate,
                       MarkDetails markDetails,
                       IMarkDetailsBlock markDetailsBlock,
                       IMarkDetailsWedge markDetailsWedge,
                       IMarkDetailsDoubleBlock markDetailsDoubleBlock,
                       IMarkDetailsDoubleWedge markDetailsDoubleWedge, IMarkDetailsEdge markDetailsEdge,
                       IMarkDetailsDoubleEdge markDetailsDoubleEdge, IMarkDetailsDot markDetailsDot) {
      this.notificationDelegate = notificationDelegate;
      this.markDetails = markDetails;
      this.markDetailsBlock = markDetailsBlock;
      this.markDetailsWedge = markDetailsWedge;
      this.markDetailsDoubleBlock = markDetailsDoubleBlock;
      this.markDetailsDoubleWedge = markDetailsDoubleWedge;
      this.markDetailsEdge = markDetailsEdge;
      this.markDetailsDoubleEdge = markDetailsDoubleEdge;      
      this.markDetailsDot = markDetailsDot;

      // The variant is chosen before this object registers as a listener, so an unknown stored
      // code throws from the constructor and no listener is added.
      setCurrentMarkDetails();
      notificationDelegate.addListener(this);
   }

   IMarkDetails getMarkDetails() {
      return currentMarkDetails;
   }

   // Without persisted mark details the mark is a dot mark.
   private void setCurrentMarkDetails() {
		// Code mapping: 0 wedge, 1 block, 2 double block, 3 double wedge, 4 edge, 5 double edge.
		// These match the geometry codes each facade passes to MarkDetailsCommon, and any other
		// code throws.
		if (markDetails == null) {
			currentMarkDetails = markDetailsDot;
			} else if (markDetails.getGeometry() == 1) {
            currentMarkDetails = markDetailsBlock;
      } else if (markDetails.getGeometry() == 0) {
         currentMarkDetails = markDetailsWedge;
      } else if (markDetails.getGeometry() == 2) {
         currentMarkDetails = markDetailsDoubleBlock;
      } else if (markDetails.getGeometry() == 3) {
         currentMarkDetails = markDetailsDoubleWedge;
      } else if (markDetails.getGeometry() == 4) {
         currentMarkDetails = markDetailsEdge;
      } else if (markDetails.getGeometry() == 5) {
         currentMarkDetails = markDetailsDoubleEdge;
      } else {
         throw new IllegalArgumentException("MarkDetails " + markDetails.getGeometry()
                                            + " unknown.");
      }
   }

   void setMarkDetailsGeometry(int geometry) {
      // A dot mark has no persisted details and keeps the dot geometry 9: setting that changes
      // nothing, and any other code is unknown to it.
      if (markDetails == null) {
         if (geometry != 9) {
            throw new IllegalArgumentException("MarkDetails " + geometry + " unknown.");
         }
         return;
      }
      // The old code is worked out from the type of the current variant, using the same numbers as
      // setCurrentMarkDetails plus 9 for dot; the event carries it as the old value.
      int oldValue;
      if (currentMarkDetails instanceof IMarkDetailsBlock) {
         oldValue = 1;
      } else if (currentMarkDetails instanceof IMarkDetailsWedge) {
         oldValue = 0;
      } else if (currentMarkDetails instanceof IMarkDetailsDoubleBlock) {
         oldValue = 2;
      } else if (currentMarkDetails instanceof IMarkDetailsDoubleWedge) {
         oldValue = 3;
      } else if (currentMarkDetails instanceof IMarkDetailsEdge) {
         oldValue = 4;
      } else if (currentMarkDetails instanceof IMarkDetailsDoubleEdge) {
         oldValue = 5;
      } else if (currentMarkDetails instanceof IMarkDetailsDot) {
         oldValue = 9;      
      } else {
         throw new IllegalArgumentException("MarkDetails "
                                            + currentMarkDetails.getClass().getSimpleName()
                                            + " unknown.");
      }

      // The new code is stored first so that setCurrentMarkDetails reads it, and only then is the
      // event fired, so a listener that asks getMarkDetails sees the new variant. Example: going
      // from wedge to double block fires old 0 and new 2.
      markDetails.setGeometry(geometry);
      setCurrentMarkDetails();
      notificationDelegate.firePropertyChanged(this,
                                               "partialmarkfield.mark-geometry",
                                               oldValue, geometry);
   }

   public void propertyChange(BusinessFacadePropertyChangedEvent event) {
   }
}
