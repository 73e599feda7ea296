/*
 * Keeps the selectable flag of one rendered dot mark in line with the print unit that prints that
 * mark. connect reads the mark's current unit, sets the flag, then listens for assignment changes.
 * The listener caches the new unit for this mark and recomputes the flag. disconnect stops
 * listening.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobprintedmarks.IMarkAssignmentChanged;
import de.melvelor.register.job.jobprintedmarks.PrintedMarksPropertyManager;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;

/**
 * Entscheidet ob im Messmodus ein Messzeichen selektierbar ist.
 * 
 * Ein Messzeichen ist selektierbar wenn:
 * - das Messzeichen auf der aktuellen Druckeinheit gedruckt wird.
 * - das Messzeichen kein Synchronzeichen ist. 
 * - Die mit dem Zeichen korrespondierende Druckeinheit keine Fixfarben-Druckeinheit ist.
 */
public class MeasurementSelectableDecider {

	
	private final IPrintUnitFacade currentPrintUnitFacade;
	
	private final RenderingDotMark renderingDotMark;
	
	private final PrintedMarksPropertyManager printedMarksPropertyManager;
	
	private final IMark dotMark;

	/**
	 * Cached unit that prints the mark; null means no unit is assigned, which makes the mark not
	 * selectable.
	 */
	private volatile IPrintUnitFacade dotMarkPrintUnitFacade;
	
	private final Listenable.Listener<IMarkAssignmentChanged> markAssignmentChangedListener = new Listenable.Listener<IMarkAssignmentChanged>() {
		
		@Override
		public void changed(IMarkAssignmentChanged markAssignmentChanged) {
			// Events for other marks are ignored, so the cache only ever holds this mark's unit.
			if (dotMark.equals(markAssignmentChanged.getMark())) {
				dotMarkPrintUnitFacade = markAssignmentChanged.getPrintUnit();
				updateSelectable();
			}
		}
	};


	public MeasurementSelectableDecider(
		final RenderingDotMark renderingDotMark,
		final IMark dotMark,
		final IPrintUnitFacade currentPrintUnitFacade,
		final PrintedMarksPropertyManager printedMarksPropertyManager) {
		this.renderingDotMark = renderingDotMark;
		this.dotMark = dotMark;
		this.currentPrintUnitFacade = currentPrintUnitFacade;
		this.printedMarksPropertyManager = printedMarksPropertyManager;
	}

	void connect() {
		dotMarkPrintUnitFacade = printedMarksPropertyManager.getMarkPrintingPrintUnit(dotMark);
		// The flag is set from the current assignment before subscribing, so it is right before
		// any change event arrives.
		updateSelectable();
		printedMarksPropertyManager.getMarkAssignmentChangedListenable().addListener(markAssignmentChangedListener);
	}

	void disconnect() {
		// The flag keeps its last value after this.
		printedMarksPropertyManager.getMarkAssignmentChangedListenable().removeListener(markAssignmentChangedListener);
	}
	
	private void updateSelectable() {
		// The null check comes before isFixColour so that an unassigned mark yields false instead
		// of failing.
		final boolean selectable = !dotMark.isSyncMark() && dotMarkPrintUnitFacade != null && !dotMarkPrintUnitFacade.isFixColour() && dotMarkPrintUnitFacade.equals(currentPrintUnitFacade);
		renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(selectable);
	}
}
