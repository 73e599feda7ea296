/*
 * Raises the shared context-changed flag whenever the measuring marks, or the fixed or sequential
 * reference marks, change on any controlled print unit. glue subscribes to the container's
 * participation event and then to the mark listenables of the current controlled units. Each
 * participation change drops the old subscriptions and subscribes again for the new controlled
 * set. printUnitFacadeList remembers which units were subscribed, so removal reaches the same
 * units even after the controlled set has changed. unglue needs a prior glue because it reads
 * jobContext.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

import java.util.ArrayList;
import java.util.List;

class MeasurementChanged extends AbstractBusinessGlue {

	private final List<IPrintUnitFacade> printUnitFacadeList = new ArrayList<IPrintUnitFacade>();

	private IJobContext jobContext;

	/**
	 * One instance is registered on both the fixed and the sequential reference mark listenables
	 * of every subscribed unit.
	 */
	private final Listenable.Listener<ReferenceMarks> referenceMarksListener = new Listenable.Listener<ReferenceMarks>() {
		public void changed(ReferenceMarks property) {
			invokeContextChanged();
		}

	};

	private final Listenable.Listener<MeasuringMarks> measuringMarksListener = new Listenable.Listener<MeasuringMarks>() {
		public void changed(MeasuringMarks property) {
			invokeContextChanged();
		}
	};

	private final Listenable.Listener<Boolean> activationChangedListener = new Listenable.Listener<Boolean>() {

		// Re-subscribes instead of signalling directly. For example, with units A and B controlled
		// there are six registrations; if only A stays controlled, all six are removed and the
		// three for A are added back.
		public void changed(Boolean what) {
			removeMeasurementListener();
			addMeasurementListener();
		};
	};

	MeasurementChanged(DefaultPropertyManager<Boolean> contextChangedProperty) {
		super(contextChangedProperty);
	}

	private void addMeasurementListener() {
		// Cleared here because removal only walks this list and never clears it; without this,
		// each re-subscription would append the units again.
		printUnitFacadeList.clear();

		for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {

			jobContext.getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnitFacade).addListener(measuringMarksListener, false);
			jobContext.getReferenceMarkAssignment().getFixReferenceMarksListenable(printUnitFacade).addListener(referenceMarksListener, false);
			jobContext.getReferenceMarkAssignment().getSequentialReferenceMarksListenable(printUnitFacade).addListener(referenceMarksListener, false);

			printUnitFacadeList.add(printUnitFacade);
		}
	}

	private void removeMeasurementListener() {
		for (IPrintUnitFacade printUnitFacade : printUnitFacadeList) {

			jobContext.getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnitFacade).removeListener(measuringMarksListener);
			jobContext.getReferenceMarkAssignment().getFixReferenceMarksListenable(printUnitFacade).removeListener(referenceMarksListener);
			jobContext.getReferenceMarkAssignment().getSequentialReferenceMarksListenable(printUnitFacade).removeListener(referenceMarksListener);
		}
	}

	@Override
	void glue(IJobContext newJobContext) {
		this.jobContext = newJobContext;

		this.jobContext.getPrintUnitContainerFacade().getParticipationChangedListenable().addListener(activationChangedListener, false);
		addMeasurementListener();
	}

	@Override
	void unglue() {
		jobContext.getPrintUnitContainerFacade().getParticipationChangedListenable().removeListener(activationChangedListener);
		removeMeasurementListener();
		// Nulled last because removeMeasurementListener above still reads jobContext.
		jobContext = null;
	}
}
