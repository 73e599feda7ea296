package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

import org.apache.log4j.Logger;

class PrintUnitReferenceMarkfieldManager {

	private static final Logger logger = Logger.getLogger(PrintUnitReferenceMarkfieldManager.class);

	private final IPrintUnitFacade printUnitFacade;

	private final DefaultPropertyManager<IPartialMarkFieldFacade> referenceMarkfieldPropertyManager;

	private IMark fixMark;
	/**
	 * Only the first fix reference mark is used, and an empty list clears it.
	 */
	private Listenable.Listener<ReferenceMarks> fixReferenceMarksListener = new Listenable.Listener<ReferenceMarks>() {
		@Override
		public void changed(ReferenceMarks referenceMarks) {

			fixMark = !referenceMarks.getReferenceMarks().isEmpty() ? referenceMarks.getReferenceMarks().get(0) : null;
			actualize();
		}
	};

	private IMark seqMark;
	private Listenable.Listener<ReferenceMarks> sequentialReferenceMarksListener = new Listenable.Listener<ReferenceMarks>() {
		@Override
		public void changed(ReferenceMarks referenceMarks) {
			seqMark = !referenceMarks.getReferenceMarks().isEmpty() ? referenceMarks.getReferenceMarks().get(0) : null;
			actualize();
		}
	};

	private IMark measuredMark;
	/**
	 * Only the first measuring mark is used.
	 */
	private Listenable.Listener<MeasuringMarks> measuringMarksListener = new Listenable.Listener<MeasuringMarks>() {
		@Override
		public void changed(MeasuringMarks measuringMarks) {

			measuredMark = !measuringMarks.getMeasuringMarks().isEmpty() ? measuringMarks.getMeasuringMarks().get(0) : null;
			actualize();
		}
	};

	/**
	 * Initiates this {@link PrintUnitReferenceMarkfieldManager} for a print unit.
	 * 
	 * @param printUnitFacade
	 *            the printUnit the referenceMarkfield is intended for
	 */
	PrintUnitReferenceMarkfieldManager(IPrintUnitFacade printUnitFacade) {
		this.printUnitFacade = printUnitFacade;
		// toString reads printUnitFacade, so the field must be assigned before the manager is
		// named.
		referenceMarkfieldPropertyManager = new DefaultPropertyManager<IPartialMarkFieldFacade>(toString());
	}

	/**
	 * Listener for the related printOut fix reference marks.
	 * 
	 * @return listener for fix marks
	 */
	Listenable.Listener<ReferenceMarks> getFixReferenceMarksListener() {
		return fixReferenceMarksListener;
	}

	/**
	 * Listener for the related printOut sequential reference marks.
	 * 
	 * @return the listener for sequential reference marks
	 */
	Listenable.Listener<ReferenceMarks> getSequentialReferenceMarksListener() {
		return sequentialReferenceMarksListener;
	}

	/**
	 * Listener for the related measuring marks.
	 * 
	 * @return the listener for measuring marks
	 */
	Listenable.Listener<MeasuringMarks> getMeasuringMarksListener() {
		return measuringMarksListener;
	}

	/**
	 * Gets the expected reference markfield for this printUnit.
	 * 
	 * @return the listenable to the {@link IPartialMarkFieldFacade} for the expected reference markfield.
	 */
	Listenable<IPartialMarkFieldFacade> getReferenceMarkfieldListenable() {
		return referenceMarkfieldPropertyManager.getListenable();
	}

	/**
	 * Markfields count as the same when both are null, or when both have equal ids even if they
	 * are different objects. A change between null and non-null always counts as different.
	 */
	private boolean isDifferent(IPartialMarkFieldFacade oldReferenceMarkfield, IPartialMarkFieldFacade newReferenceMarkfield) {
		boolean different;
		if (oldReferenceMarkfield == null && newReferenceMarkfield == null) {
			different = false;
		} else if (oldReferenceMarkfield != null && newReferenceMarkfield != null) {
			if (oldReferenceMarkfield.getId() != newReferenceMarkfield.getId()) {
				different = true;
			} else {
				different = false;
			}
		} else {
			different = true;
		}
		return different;
	}

	/**
	 * Priority is measured mark, then fix reference mark, then sequential reference mark. The
	 * markfield of the first present one becomes the reference markfield, or null if none is
	 * present.
	 */
	private void actualize() {
		IPartialMarkFieldFacade referenceMarkfield;
		if (measuredMark != null) {
			referenceMarkfield = measuredMark.getMarkFieldFacade();
		} else if (fixMark != null) {
			referenceMarkfield = fixMark.getMarkFieldFacade();
		} else if (seqMark != null) {
			referenceMarkfield = seqMark.getMarkFieldFacade();
		} else {
			referenceMarkfield = null;
		}

		// The following code prevents unnecessary event propagation, in case the referenceMarkfield has not changed.

		boolean different = isDifferent(referenceMarkfieldPropertyManager.getListenable().readAdmitNullValue(), referenceMarkfield);
		if (different) {
			if (logger.isDebugEnabled()) {
				logger.debug(this + " referenceMarkfield changes to " + referenceMarkfield);
			}
			// Listeners are notified only when the markfield id or its presence actually changed.
			referenceMarkfieldPropertyManager.getChangeable().change(referenceMarkfield);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return PrintUnitReferenceMarkfieldManager.class.getSimpleName() + "[" + printUnitFacade +"]";
	}

}
