package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.persistence.job.generated.Marks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Façade implementation to manage mark to print unit statements.
 */
class DefaultAssignmentMarksToPrintUnitsFacade implements
		IDefaultAssignmentMarksToPrintUnits, IBusinessFacadeProperyChangeListener {

	/**
	 * Parent object needed as 'important object' during object instantiation (e.g. notification).
	 */
	private final IPartialMarkFieldFacade partialMarkFieldFacade;

	/**
	 * Façade on persistence
	 */
	private final Marks facadedMarks;

	/**
	 * List of encapsulated business objects.
	 */
	private final List<IMark> businessMarks = new ArrayList<IMark>();

	/**
	 * Object to notify changes
	 */
	private final INotificationDelegate notificationDelegate;

	/**
	 * @param aPartialMarkFieldFacade
	 * @param aFacadedMarks
	 * @param aNotificationDelegate
	 */
	DefaultAssignmentMarksToPrintUnitsFacade(
			final IPartialMarkFieldFacade aPartialMarkFieldFacade,
			final Marks aFacadedMarks,
			final INotificationDelegate aNotificationDelegate) {
		// The business list is built in persistence order, so index i addresses the same mark in
		// both lists.
		super();

		this.partialMarkFieldFacade = aPartialMarkFieldFacade;
		this.facadedMarks = aFacadedMarks;
		this.notificationDelegate = aNotificationDelegate;

		// Register listener
		this.notificationDelegate.addListener(this);

		// create model objects for each mark
		for ( int i = 0; i < this.facadedMarks.getMarkCount(); i++ ) {
			this.businessMarks.add(new Mark(this.partialMarkFieldFacade, this.facadedMarks
					.getMark(i)));
		}

	}

	/**
	 * The cast is needed because the persistence getter does not return int.
	 */
	@Override
	public int getAssignmentMarkToPrintUnit(int indexMark) {
		// Don't forget to cast to int!
		return (int) this.facadedMarks.getMark(indexMark).getDefaultPrintUnitIndex();
	}


	@Override
	public void setAssignmentMarkToPrintUnit(int indexMark, int indexPrintUnit) {
		this.facadedMarks.getMark(indexMark).setDefaultPrintUnitIndex(indexPrintUnit);

		this.notificationDelegate.firePropertyChanged(this, //
				"partialmarkfield.default-assignment-mark-to-print-unit", //
				Integer.valueOf(indexMark), Integer.valueOf(indexMark));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener #propertyChange
	 * (de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent)
	 */
	@Override
	public void propertyChange(final BusinessFacadePropertyChangedEvent event) {
		if ( event.getPropertyName().equals("partialmarkfield.number-of-marks") ) {
			int oldNumberOfMarks = ((Integer) event.getOldValue()).intValue();
			int newNumberOfMarks = ((Integer) event.getNewValue()).intValue();
			if ( oldNumberOfMarks < newNumberOfMarks ) {
				// Each appended mark gets the current mark distance and print unit 0.
				for ( int i = oldNumberOfMarks; i < newNumberOfMarks; i++ ) {
					appendNewMark(i);
				}
			} else if ( oldNumberOfMarks > newNumberOfMarks ) {
				// Removes from the highest index down so lower indices stay valid. Indices at or
				// beyond the persistence count are ignored.
				for ( int i = oldNumberOfMarks - 1; i >= newNumberOfMarks; i-- ) {
					removeMark(i);
				}
			}
		}
		// This is deliberately not an else branch. Any distance or field direction change
		// refreshes the distance to successor of every mark.
		if ( event.getPropertyName().equals(
				"partialmarkfield.mark-distance-across-web-dir-mm")
				|| event.getPropertyName().equals(
						"partialmarkfield.mark-distance-in-web-dir-mm")
				|| event.getPropertyName().equals(
						"partialmarkfield.field-direction") ) {
			updateMarksWithCurrentDistance();
		}

	}

	/**
	 * @return list of all business objects
	 */
	List<IMark> getMarks() {
		return Collections.unmodifiableList(this.businessMarks);
	}

	/**
	 * Removes the mark with the given id.
	 * 
	 * @param indexMark
	 *            the marks id in the job xml file
	 */
	private void removeMark(int indexMark) {
		// do mark really exist?
		if ( indexMark < this.facadedMarks.getMarkCount() ) {
			// Remove model object
			this.businessMarks.remove(indexMark);
			// Remove persistence object
			this.facadedMarks.removeMark(this.facadedMarks.getMark(indexMark));
		}
	}

	/**
	 * Reads the distance from whatever mark details the parent facade currently returns.
	 */
	private double getDistanceMm() {
		IMarkDetails markDetails = this.partialMarkFieldFacade.getMarkDetails();
		return markDetails.getDistanceMm().getValue();
	}

	/**
	 * Appends a new mark to the end of the mark list.
	 * 
	 * @param indexMark
	 *            id of the mark
	 */
	private void appendNewMark(int indexMark) {

		// Create a new persistence object
		de.melvelor.register.persistence.job.generated.Mark mark = new de.melvelor.register.persistence.job.generated.Mark();
		mark.setIndex(indexMark);
		mark.setDistanceToSuccessorMm(getDistanceMm());
		mark.setDefaultPrintUnitIndex(0L);

		// Add to persistence
		facadedMarks.addMark(mark);
		// Create a new business object
		this.businessMarks.add(new Mark(this.partialMarkFieldFacade, mark));
	}

	private void updateMarksWithCurrentDistance() {
		for ( IMark mark : businessMarks ) {
			mark.setDistanceToSuccessorMM(getDistanceMm());
		}
	}

	/**
	 * Not supported for marks.
	 */
	@Override
	public MeasurementTwoDimensionalArea getMeasurementTwoDimensionalArea() {
		// Always throws. Only the dot mark variant has a two-dimensional area.
		throw new IllegalStateException("not implemented");
	}

}
