/*
 * Answers the side check from the print unit's assigned reference marks. Fix reference marks take
 * precedence over sequential ones, and only the first mark of the chosen list decides. When no
 * mark is found, the answer is true, so missing marks never block side control.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

public class ReferenceMarkSideActiviableImpl implements ReferenceMarkSideActiviable {

	private final ReferenceMarkAssignment referenceMarkAssignment;

	public ReferenceMarkSideActiviableImpl(final ReferenceMarkAssignment referenceMarkAssignment) {
		this.referenceMarkAssignment = referenceMarkAssignment;
	}

	@Override
	public boolean isReferenceMarkSideActiviable(final IPrintUnitFacade printUnitFacade) { 
		ReferenceMarks fixReferenceMarks = null;
		ReferenceMarks seqReferenceMarks = null;
		// If fetching the fix marks throws, neither list is read; if only the sequential fetch
		// throws, the fix marks already read are kept. Either way, a null list counts as having no
		// marks.
		try {
			fixReferenceMarks = this.referenceMarkAssignment
					.getFixReferenceMarksListenable(printUnitFacade).readAdmitNullValue();
			seqReferenceMarks = this.referenceMarkAssignment
					.getSequentialReferenceMarksListenable(printUnitFacade).readAdmitNullValue();
		}
		catch (final NullPointerException e) {
			// reference marks not available
		}
		
		IMark referenceMark;
		// For example, with an empty fix list and sequential marks [m1, m2], only m1 decides; m2
		// is never checked.
		if(fixReferenceMarks != null && !fixReferenceMarks.getReferenceMarks().isEmpty()) {	
			referenceMark = fixReferenceMarks.getReferenceMarks().get(0);
		}
		else if(seqReferenceMarks != null && !seqReferenceMarks.getReferenceMarks().isEmpty()) {
			referenceMark = seqReferenceMarks.getReferenceMarks().get(0);
		}
		else {
			referenceMark = null;
		}
		
		if ((referenceMark != null) && !referenceMark.isSideActivalable()) {
			return false;
		}
		return true;
	}
}
