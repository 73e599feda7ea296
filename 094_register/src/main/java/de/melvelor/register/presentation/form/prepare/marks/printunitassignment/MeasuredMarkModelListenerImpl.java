/*
 * Model-side listener for one mark that keeps its measuring-mark sign in step with measured-mark
 * assignment events. One inner listener records the print unit currently selected in the GUI. The
 * other handles assignment events and does nothing while no unit is selected. For each
 * measuring-mark entry that concerns the mark's print unit, it shows the sign when this mark was
 * given to a print unit, or hides it when another mark holds the role, and then fires a change on
 * the shared manager. Both listeners are exposed through getters so that the caller can register
 * them.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentChanged;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.presentation.bean.dotmarkfield.SignViewer;

import org.apache.log4j.Logger;

class MeasuredMarkModelListenerImpl {

	private static final Logger logger = Logger.getLogger(MeasuredMarkModelListenerImpl.class);

	private final SignViewer renderingDotMarkMeasureSignSetter;
	private final IMark mark;
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final DefaultPropertyManager<Object> assignmentChangedManager;

	/**
	 * Die derzeitig selektierte Maschineneinheit
	 */
	private IPrintUnitFacade selectedPrintUnitFacade;

	/**
	 * Only writes selectedPrintUnitFacade; a null event clears the selection, which mutes the
	 * assignment listener below.
	 */
	private final Listenable.Listener<IPrintUnitFacade> printUnitChangedListener = new Listenable.Listener<IPrintUnitFacade>() {

		@Override
		public void changed(IPrintUnitFacade newPrintUnitFacade) {
			selectedPrintUnitFacade = newPrintUnitFacade;
		}

	};

	private final Listenable.Listener<IMeasuredMarksAssignmentChanged> measuredMarksAssignmentChangedListener = new Listenable.Listener<IMeasuredMarksAssignmentChanged>() {

		@Override
		public void changed(IMeasuredMarksAssignmentChanged measuredMarksAssignmentChanged) {

			// Events that arrive before a unit is selected, or after the selection was cleared to
			// null, are dropped, not buffered.
			if (selectedPrintUnitFacade == null) {

				/*
				 * Ohne selektierte Maschineneinheit wird die Messmarken-Flagge
				 * nicht aktualisiert.
				 */

				return;

			}

			/*
			 * Schauen, ob wir den (Mess-)Marken Type zeichnen muessen oder
			 * nicht.
			 */
			IPrintUnitFacade markPrintUnit = printUnitContainerFacade.getPrintUnitPrintingMark(mark);

			// markPrintUnit is looked up once before the loop, so every entry of one event is
			// judged against the same owning unit; null means the mark is unassigned.
			for (IMeasuredMarksAssignmentChanged.MeasuredMarkEntry measuredMarkEntry : measuredMarksAssignmentChanged.getMeasuredEntries()) {

				// The message is built only with debug enabled; selectedPrintUnitFacade.getIndex()
				// cannot see null here because of the check above.
				if (logger.isDebugEnabled()) {
					logger.debug("");
					logger.debug("printUnitFacade:"
							+ ((markPrintUnit == null) ? "null" : markPrintUnit.getIndex())
							+ ", selectedPrintUnitFacade:"
							+ selectedPrintUnitFacade.getIndex());
					logger.debug("markfacade:" + mark.getMarkFieldId()
							+ ", mark:" + mark.getMarkId());
					logger.debug("Changed type:"
							+ measuredMarkEntry.getMeasuredMarkType()
							+ ", printUnit:"
							+ measuredMarksAssignmentChanged.getPrintUnit()
							+ ", oldPrintUnit:"
							+ measuredMarksAssignmentChanged
									.getOldPrintUnitAssignment());
				}
				/*
				 * Nur Messmarken-Eintraege sind hier von Belang.
				 */
				if (!measuredMarkEntry.getMeasuredMarkType().equals(
						MeasuredMarksAssignmentPropertyManager.MeasuredMarkType.MEASURING_MARK)) {
					// Other entry types skip both the sign update and the change event.
					continue;
				}
				/*
				 * Wenn die Marke nicht zu der besagten Maschineneinheit gehoert,
				 * muss nicht weitergemacht werden.
				 */
				if ((markPrintUnit != null)
						&&
						!markPrintUnit.equals(measuredMarksAssignmentChanged.getOldPrintUnitAssignment())
						&&
						!markPrintUnit.equals(measuredMarksAssignmentChanged.getPrintUnit())) {
					// An unassigned mark passes this filter, as does a mark whose owner is the
					// event's old or new unit. For example, owner unit 2 with an event from unit 1
					// to unit 3 skips the entry.
					continue;
				}

				// A matching entry can only turn the sign on, and only when the new unit is
				// non-null; with a null new unit the sign stays as it was. Any other mark in a
				// passing entry turns this sign off, and the change event fires once per passing
				// entry.
				if (measuredMarkEntry.getMark().equals(mark)) {

					/*
					 * ... wenn die Messmarke einer Druckeinheit zugewiesen
					 * wurde ...
					 */
					if (measuredMarksAssignmentChanged.getPrintUnit() != null) {
						/* ... die Messmarke bekommen */
						renderingDotMarkMeasureSignSetter.viewSign(true);
					}

				} else {

					/*
					 * ... ansonsten ist eine andere Marke Messmarke
					 */
					renderingDotMarkMeasureSignSetter.viewSign(false);
				}

				/* Fire the managed modification event */
				assignmentChangedManager.getChangeable().change(new Object());

			}

		}

	};

	/**
	 * Model-Seite der Zuweisung
	 */
	MeasuredMarkModelListenerImpl(SignViewer renderingDotMarkMeasureSignSetter,
			IMark mark, IPrintUnitContainerFacade printUnitContainerFacade, DefaultPropertyManager<Object> assignmentChangedManager) {
		this.renderingDotMarkMeasureSignSetter = renderingDotMarkMeasureSignSetter;
		this.mark = mark;
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.assignmentChangedManager = assignmentChangedManager;
	}

	/**
	 * Each getter returns the same instance every time, so the listener removed later is the one
	 * that was added.
	 */
	Listenable.Listener<IPrintUnitFacade> getPrintUnitChangedListener() {
		return printUnitChangedListener;
	}

	Listenable.Listener<IMeasuredMarksAssignmentChanged> getMeasuredMarksAssignmentChangedListener() {
		return measuredMarksAssignmentChangedListener;
	}

}
