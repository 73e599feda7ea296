/*
 * Keeps a print unit's reference marks in line with the marks that are currently assignable.
 * Whenever the assignable marks change, each current reference mark that is no longer among them
 * is removed from the ReferenceMarksHandler. If none of the current marks stays assignable, a
 * default assignment runs. The listener that does this is registered on the assignable-marks
 * listenable by init and unregistered by dispose, so it only reacts between those two calls.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AbstractAssignableReferenceMarks;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Removes invalid reference marks by direct manipulation of the corresponding {@link ReferenceMarksHandler}.  
 */
class InvalidReferenceMarkValidator {

	private static final Logger logger = Logger.getLogger(InvalidReferenceMarkValidator.class);

	private final String representation;
	private final ReferenceMarksHandler referenceMarkHandler;
	private final AbstractAssignableReferenceMarks assignableReferenceMarks;
	private final AbstractReferenceMarkDefaultAssignment defaultAssignment;

	private final Listenable.Listener<Collection<IMark>> assignableReferenceMarksListener = new Listenable.Listener<Collection<IMark>>() {
		public void changed(Collection<IMark> assignableMarks) {
			// Records whether at least one current reference mark is still in the new assignable
			// collection; when there are no reference marks at all it stays false, so the default
			// assignment runs.
			boolean valid = false;
			for (IMark referenceMark : referenceMarkHandler.getReferenceMarksListenable().readAdmitNullValue().getReferenceMarks()) {
				if (!assignableMarks.contains(referenceMark)) {
					if (logger.isDebugEnabled()) {
						logger.debug(InvalidReferenceMarkValidator.this + " delete referenceMark");
					}
					referenceMarkHandler.removeReferenceMark(referenceMark);
				} else {
					valid = true;
				}
			}
			if(!valid){
				defaultAssignment.doDefaultAssignment();
			}
		}
	};

	/* package */InvalidReferenceMarkValidator(IPrintUnitFacade printUnitFacade, ReferenceMarksHandler referenceMarksHandler,
	        AbstractAssignableReferenceMarks assignableReferenceMarks, AbstractReferenceMarkDefaultAssignment defaultAssignment) {
		
		// Built once from the print unit index, so index 3 gives
		// "InvalidReferenceMarkValidator[3]", and returned by toString for the debug log lines.
		representation = InvalidReferenceMarkValidator.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
		this.referenceMarkHandler = referenceMarksHandler;
		this.assignableReferenceMarks = assignableReferenceMarks;
		this.defaultAssignment = defaultAssignment;
	}

	/* package */void init() {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " init");
		}
		// The same listener instance held in the final field is passed to removeListener in
		// dispose, so both calls refer to one object.
		assignableReferenceMarks.getAssignableReferenceMarksListenable().addListener(assignableReferenceMarksListener);
	}

	/* package */void dispose() {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " dispose");
		}
		assignableReferenceMarks.getAssignableReferenceMarksListenable().removeListener(assignableReferenceMarksListener);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return representation;
	}
}
