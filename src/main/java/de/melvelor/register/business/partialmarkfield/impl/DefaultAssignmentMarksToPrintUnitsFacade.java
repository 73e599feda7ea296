/*
 * Manages the marks of a one-dimensional partial mark field by keeping a list of Mark wrappers
 * index-aligned with the domain mark list. It reads and writes each mark's default print-unit
 * assignment. It listens for the number-of-marks event (fired by GeneralFacade) to append or drop
 * marks at the end of both lists. It also listens for distance and field-direction events, which
 * push the current mark distance from the parent facade's mark details into every mark.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;
import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;
import de.melvelor.register.domain.partialmarkfields.impl.marks.mark.DomainPartialMarkfieldMarkFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DefaultAssignmentMarksToPrintUnitsFacade implements
		IDefaultAssignmentMarksToPrintUnits, IBusinessFacadeProperyChangeListener {

	private final IPartialMarkFieldFacade partialMarkFieldFacade;

	private final DomainPartialMarkfieldMarks facadedMarks;

	/**
	 * Kept in the same order as facadedMarks; appendNewMark and removeMark change both lists
	 * together.
	 */
	private final List<IMark> businessMarks = new ArrayList<IMark>();

	private final INotificationDelegate notificationDelegate;

	DefaultAssignmentMarksToPrintUnitsFacade(
			IPartialMarkFieldFacade aPartialMarkFieldFacade,
			DomainPartialMarkfieldMarks aFacadedMarks,
			INotificationDelegate aNotificationDelegate) {
		this.partialMarkFieldFacade = aPartialMarkFieldFacade;
		this.facadedMarks = aFacadedMarks;
		this.notificationDelegate = aNotificationDelegate;

		this.notificationDelegate.addListener(this);

		for (DomainPartialMarkfieldMark dm : aFacadedMarks.getMark()) {
			this.businessMarks.add(new Mark(
					this.partialMarkFieldFacade, dm));
		}
	}

	@Override
	public int getAssignmentMarkToPrintUnit(int indexMark) {
		return this.facadedMarks.getMark(indexMark)
				.getDefaultPrintUnitIndex();
	}

	@Override
	public void setAssignmentMarkToPrintUnit(int indexMark, int indexPrintUnit) {
		this.facadedMarks.getMark(indexMark).setDefaultPrintUnitIndex(
				indexPrintUnit);
		// Both the old and the new value are the mark index, so the event identifies the mark, not
		// the print-unit change.
		this.notificationDelegate
				.firePropertyChanged(
						this,
						"partialmarkfield.default-assignment-mark-to-print-unit",
						indexMark, indexMark);
	}

	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		if (event
				.getPropertyName()
				.equals("partialmarkfield.number-of-marks")) {

			int oldNumberOfMarks = (Integer) event.getOldValue();
			int newNumberOfMarks = (Integer) event.getNewValue();
			if (oldNumberOfMarks < newNumberOfMarks) {
				// New marks are appended for each missing index; for example, going from 2 to 5
				// marks appends indexes 2, 3 and 4.
				for (int i = oldNumberOfMarks; i < newNumberOfMarks; i++) {
					appendNewMark(i);
				}
			} else if (oldNumberOfMarks > newNumberOfMarks) {
				// Removal runs from the end down, so the indexes still to be visited stay valid.
				for (int i = oldNumberOfMarks - 1; i >= newNumberOfMarks; i--) {
					removeMark(i);
				}
			}
		}
		// Any of these events makes every mark take the current mark distance, overwriting a
		// distance set on a single mark.
		if (event
				.getPropertyName()
				.equals("partialmarkfield.mark-distance-across-web-dir-mm")
				|| event.getPropertyName().equals(
						"partialmarkfield.mark-distance-in-web-dir-mm")
				|| event.getPropertyName()
						.equals("partialmarkfield.field-direction")) {

			updateMarksWithCurrentDistance();
		}
	}

	List<IMark> getMarks() {
		return Collections.unmodifiableList(this.businessMarks);
	}

	private void removeMark(int indexMark) {
		// Out-of-range indexes are skipped; otherwise both lists lose the entry at the same index.
		if (indexMark < this.facadedMarks.getMarkCount()) {
			this.businessMarks.remove(indexMark);
			this.facadedMarks.removeMark(this.facadedMarks.getMark(indexMark));
		}
	}

	/**
	 * Read fresh on each call through the parent facade, so marks always receive the distance
	 * valid at that moment.
	 */
	private double getDistanceMm() {
		IMarkDetails markDetails = this.partialMarkFieldFacade
				.getMarkDetails();
		return markDetails.getDistanceMm().getValue();
	}

	private void appendNewMark(int indexMark) {
		DomainPartialMarkfieldMark mark = DomainPartialMarkfieldMarkFactory
				.createDomainMarkfieldsPartialMarkfieldMark();
		mark.setIndex(indexMark);
		// A new mark starts with the current mark distance and print unit 0.
		mark.setDistanceToSuccessorMm(getDistanceMm());
		mark.setDefaultPrintUnitIndex(0L);
		this.facadedMarks.addMark(mark);

		this.businessMarks.add(new Mark(
				this.partialMarkFieldFacade, mark));
	}

	private void updateMarksWithCurrentDistance() {
		for (IMark mark : this.businessMarks) {
			mark.setDistanceToSuccessorMM(getDistanceMm());
		}
	}

}
