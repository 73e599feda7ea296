/*
 * Selects which of several prebuilt mark-details facades is active for a field, from the geometry
 * code in the persisted MarkDetails record. It switches the active facade when the geometry
 * changes. The constructor stores every variant, selects the current one and registers as a
 * listener, whose propertyChange ignores all events. setMarkDetailsGeometry derives the old code
 * from the active variant, writes the new code to the record, reselects, and fires a
 * "partialmarkfield.mark-geometry" event. A null record stands for a dot field, whose geometry
 * cannot change.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDoubleBlock;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDoubleEdge;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDoubleWedge;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsEdge;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsWedge;
import de.melvelor.register.domain.partialmarkfield.api.IMarkTypes;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.MarkDetails;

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
	 * This is the only mutable field. It is replaced only by setCurrentMarkDetails, and
	 * getMarkDetails returns it.
	 */
	private IMarkDetails currentMarkDetails;
	
	MarkDetailsDelegate(
		INotificationDelegate notificationDelegate,
		MarkDetails markDetails,
		IMarkDetailsBlock markDetailsBlock,
		IMarkDetailsWedge markDetailsWedge,
		IMarkDetailsDoubleBlock markDetailsDoubleBlock,
		IMarkDetailsDoubleWedge markDetailsDoubleWedge,
		IMarkDetailsEdge markDetailsEdge,
		IMarkDetailsDoubleEdge markDetailsDoubleEdge,
		IMarkDetailsDot markDetailsDot) {
		
		this.notificationDelegate = notificationDelegate;
		this.markDetails = markDetails;
		this.markDetailsBlock = markDetailsBlock;
		this.markDetailsWedge = markDetailsWedge;
		this.markDetailsDoubleBlock = markDetailsDoubleBlock;
		this.markDetailsDoubleWedge = markDetailsDoubleWedge;
		this.markDetailsEdge = markDetailsEdge;
		this.markDetailsDoubleEdge = markDetailsDoubleEdge;
		this.markDetailsDot = markDetailsDot;
		// The selection runs in the constructor, so a record with an unlisted geometry code makes
		// construction throw before the listener is registered.
		setCurrentMarkDetails();
		notificationDelegate.addListener(this);
	}	
	
	IMarkDetails getMarkDetails() {
		return currentMarkDetails;
	}
	
	// Without persisted mark details the field is a dot field.
	private void setCurrentMarkDetails() {
		// A non-null record must carry one of the six listed codes. Any other code, including the
		// dot code, throws IllegalArgumentException.
		if(markDetails == null) {
			currentMarkDetails = markDetailsDot;
		} else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_BLOCK) {
			currentMarkDetails = markDetailsBlock;
		} else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_WEDGE) {
			currentMarkDetails = markDetailsWedge;
		} else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_DOUBLE_BLOCK) {
			currentMarkDetails = markDetailsDoubleBlock;
		} else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_DOUBLE_WEDGE) {
			currentMarkDetails = markDetailsDoubleWedge;
		} else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_EDGE) {
			currentMarkDetails = markDetailsEdge;
		} else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_DOUBLE_EDGE){
			currentMarkDetails = markDetailsDoubleEdge;
		} else {
			throw new IllegalArgumentException("MarkDetails " + markDetails.getGeometry() + " unknown.");
		}
	}

	void setMarkDetailsGeometry(int geometry) {
		// A dot field has no persisted details and keeps the dot geometry: setting that changes
		// nothing, and any other code is unknown to it.
		if (markDetails == null) {
			if (geometry != IMarkTypes.MARK_GEOMETRY_DOT) {
				throw new IllegalArgumentException("MarkDetails " + geometry + " unknown.");
			}
			return;
		}
		// The old code comes from the active variant's type, using fixed numbers, for example 1
		// for a block, matching MarkDetailsBlockFacade. The checks run in order, so a variant
		// implementing several of these interfaces gets the first match.
		int oldValue;
		//TODO Geometry values are not one-to-one
		//mappable to MarkDetails(-Upateable) interfaces
		if(currentMarkDetails instanceof IMarkDetailsBlock) {
			oldValue = 1;
		} else if(currentMarkDetails instanceof IMarkDetailsWedge) {
			oldValue = 0;
		} else if(currentMarkDetails instanceof IMarkDetailsDoubleBlock) {
			oldValue = 2;
		} else if(currentMarkDetails instanceof IMarkDetailsDoubleWedge) {
			oldValue = 3;
		} else if(currentMarkDetails instanceof IMarkDetailsEdge) {
			oldValue = 4;
		} else if(currentMarkDetails instanceof IMarkDetailsDoubleEdge) {
			oldValue = 5;
		} else if(currentMarkDetails instanceof IMarkDetailsDot) {
			oldValue = 9;
		} else {
			throw new IllegalArgumentException("MarkDetails " + currentMarkDetails.getClass().getSimpleName() + " unknown.");
		}
		// The record is written before reselection. An unknown new code is therefore already
		// stored when setCurrentMarkDetails throws, and no event is fired.
		markDetails.setGeometry(geometry);
		setCurrentMarkDetails();
		// The old and new codes are passed as int values.
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-geometry", oldValue, geometry);
	}

	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
	}
}
