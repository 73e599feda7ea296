/*
 * Keeps at most one reference mark per print unit and markfield, storing it as an index in the
 * shared delegate and publishing it as a ReferenceMarks value with multiple marks unsupported.
 * initialize restores the mark from the delegate's stored index, and putReferenceMark replaces it.
 * Removals go through the inherited helpers. Each change is pushed to property managers so their
 * listeners see the new value.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.AbstractReferenceMarksDelegate;

import org.apache.log4j.Logger;

class SingleReferenceMarksAssignStrategy extends AbstractReferenceMarksAssignStrategy {

	private final static Logger logger = Logger.getLogger(SingleReferenceMarksAssignStrategy.class);

	/**
	 * Built once in the constructor from the print unit index and the markfield, so toString never
	 * recomputes it.
	 */
	private final String stringRepresentation;

	SingleReferenceMarksAssignStrategy(final IPrintUnitFacade printUnitFacade,
			final DefaultPropertyManager<ReferenceMarks> referenceMarksPropertyManager,
			final IPartialMarkFieldFacade markfield, final AbstractReferenceMarksDelegate referenceMarksDelegate) {
		super(printUnitFacade, referenceMarksPropertyManager, markfield, referenceMarksDelegate);
		this.stringRepresentation = SingleReferenceMarksAssignStrategy.class.getSimpleName() + "["
				+ printUnitFacade.getIndex() + ", " + markfield + "]";
	}

	@Override
	public void initialize() {
		// Stays null when the delegate belongs to another markfield or holds no index, so the
		// markfield manager below then receives a ReferenceMarks with a null mark.
		IMark referenceMark = null;
		if (referenceMarksDelegate.getMarkfieldId() == markfield.getId()
				&& referenceMarksDelegate.getReferenceMarksIndexCount() > 0) {
			// Only the first stored index is used, and the mark id is that index plus one, so
			// index 0 yields mark id 1.
			referenceMark = markfield.getMarkById(referenceMarksDelegate.getReferenceMarksIndex(0) + 1);
			if (logger.isDebugEnabled()) {
				logger.debug(this + " referenceMark " + referenceMark + " assigned during initialize");
			}
			final ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
					MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED, referenceMark);
			// The reference-marks manager is changed only when the delegate matched; otherwise its
			// current value is left as it was.
			referenceMarksPropertyManager.getChangeable().change(referenceMarks);
		}
		final ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
				MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED, referenceMark);
		// Runs in every case, so the inherited markfield-level manager always receives a value
		// after initialize, null mark included.
		markfieldReferenceMarksPropertyManager.getChangeable().change(referenceMarks);
	}

	@Override
	public void putReferenceMark(final IMark mark) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " referenceMark " + mark + " assigned");
		}
		// Clearing first keeps the delegate at a single stored index, so a later initialize reads
		// this mark as index 0.
		if (referenceMarksDelegate.getReferenceMarksIndexCount() > 0) {
			referenceMarksDelegate.removeReferenceMarks();
		}
		referenceMarksDelegate.addReferenceMark(mark);
		final ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
				MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED, mark);
		// The same value goes to both managers, markfield-level first, so listeners on either one
		// see the new mark.
		markfieldReferenceMarksPropertyManager.getChangeable().change(referenceMarks);
		referenceMarksPropertyManager.getChangeable().change(referenceMarks);
	}

	@Override
	public boolean removeReferenceMark(final IMark mark) {
		// The removal logic lives in the superclass; this supplies the same multiple-marks mode
		// used everywhere else in this class.
		return super.removeOneReferenceMark(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED, mark);
	}

	@Override
	public void removeReferenceMarks() {
		super.removeAllReferenceMarks();
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}

}
