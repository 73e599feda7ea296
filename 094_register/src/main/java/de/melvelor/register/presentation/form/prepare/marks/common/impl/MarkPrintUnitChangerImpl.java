package de.melvelor.register.presentation.form.prepare.marks.common.impl;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobprintedmarks.IAssignablePrintedMarksProperty;
import de.melvelor.register.job.jobprintedmarks.IPrintedMarksProperty;
import de.melvelor.register.presentation.form.prepare.marks.common.MarkPrintUnitChanger;

/**
 * Toggles the mark's print-unit assignment. Choosing a different unit moves the mark there;
 * choosing the same unit again removes it.
 */
class MarkPrintUnitChangerImpl implements MarkPrintUnitChanger {

	private final IMark mark;
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private IPrintUnitFacade currentPrintUnitFacade;

	MarkPrintUnitChangerImpl(IMark mark, IPrintUnitContainerFacade printUnitContainerFacade) {
		this.mark = mark;
		this.printUnitContainerFacade = printUnitContainerFacade;
		/* Die Druckeinheit, die die Marke derzeit druckt */
		currentPrintUnitFacade = printUnitContainerFacade.getPrintUnitPrintingMark(mark);
	}

	@Override
	public void changePrintUnit(IPrintUnitFacade newPrintUnitFacade) {

		/*
		 * Wenn wir dem Wechsel noch nicht aufgesessen sind, dann die neue
		 * Einheit aussuchen.
		 */
		boolean insertUpdate = true;
		// With no current unit, the new one is taken and the mark is inserted. The argument must
		// then not be null, or getPrintedMarksProperty below throws NullPointerException.
		if (currentPrintUnitFacade == null) {
			currentPrintUnitFacade = newPrintUnitFacade;
		} else {
			/*
			 * Wenn die Druckeinheit nicht geaendert wurde, dann gehe dem
			 * Sicherheitshalber nichts nach
			 */
			if (!currentPrintUnitFacade.equals(newPrintUnitFacade)) {
				currentPrintUnitFacade = newPrintUnitFacade;
			} else {
				/* GUI toogled the same, we do not have a selection in fact */
				insertUpdate = false;
			}
		}

		// If the property is not assignable, nothing is inserted or removed, yet
		// currentPrintUnitFacade keeps the new value.
		IPrintedMarksProperty printedMarks = currentPrintUnitFacade.getPrintedMarksProperty();

		if (printedMarks instanceof IAssignablePrintedMarksProperty) {

			IAssignablePrintedMarksProperty assignablePrintedMarks = (IAssignablePrintedMarksProperty) printedMarks;

			if (insertUpdate) {
				/* Sollte es schon einer zugewiesen sein, diesen freimachen */
				IPrintUnitFacade oldOwningPu = printUnitContainerFacade.getPrintUnitPrintingMark(mark);
				// The old owner is looked up in the container, because currentPrintUnitFacade has
				// already been overwritten above.
				if (oldOwningPu != null) {
					IPrintedMarksProperty oldpmaprop = oldOwningPu.getPrintedMarksProperty();
					if (oldpmaprop instanceof IAssignablePrintedMarksProperty) {
						IAssignablePrintedMarksProperty oldassignable = (IAssignablePrintedMarksProperty) oldpmaprop;
						oldassignable.remove(mark);
					}
				}
				/* Und die Marke diesem PrintUnitFacade zuweisen */
				if (!assignablePrintedMarks.contains(mark)) {
					assignablePrintedMarks.add(mark);
				}
			} else {

				// A second selection of the same unit removes the mark and clears the current
				// unit, so a third selection assigns it again.
				if (assignablePrintedMarks.contains(mark)) {
					assignablePrintedMarks.remove(mark);
				}

				/*
				 * Unset the currently registered PrintUnit, we don't need it
				 * anymore.
				 */
				currentPrintUnitFacade = null;

			}

		}

	}

}
