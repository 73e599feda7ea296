/*
 * Toggles which print unit prints one mark. Choosing a different print unit moves the mark into
 * that unit's printed marks, and choosing the same unit again removes it. The last chosen unit is
 * kept in currentPrintUnitFacade, which starts from the container's answer, while the container is
 * asked again on every move to find the unit that must give the mark up.
 */
package de.melvelor.register.presentation.form.prepare.marks.common.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.printedmarksproperty.IAssignablePrintedMarksProperty;
import de.melvelor.register.business.printedmarksproperty.IPrintedMarksProperty;
import de.melvelor.register.presentation.form.prepare.marks.common.MarkPrintUnitChanger;

/**
 * Dies Klasse ist die Standardimplementierung von MarkPrintUnitChanger.
 */
class MarkPrintUnitChangerImpl implements MarkPrintUnitChanger {
    private final IMark mark;
    private final IPrintUnitContainerFacade printUnitContainerFacade;

    /**
     * Null means that, as far as this changer knows, the mark is unassigned.
     */
    private IPrintUnitFacade currentPrintUnitFacade;

    MarkPrintUnitChangerImpl(IMark mark, IPrintUnitContainerFacade printUnitContainerFacade) {
        this.mark = mark;
        this.printUnitContainerFacade = printUnitContainerFacade;
        this.currentPrintUnitFacade = printUnitContainerFacade.getPrintUnitPrintingMark(mark);
    }

    public void changePrintUnit(IPrintUnitFacade newPrintUnitFacade) {
        if (newPrintUnitFacade == null) {
            // A null print unit leaves the assignment untouched.
            return;
        }

        // Wird dasselbe Druckwerk erneut gewählt, wird die Zuordnung aufgehoben
        boolean insertUpdate = true;

        if (currentPrintUnitFacade == null) {
            currentPrintUnitFacade = newPrintUnitFacade;
        } else if (currentPrintUnitFacade.equals(newPrintUnitFacade)) {
            // Example: the current unit is A and A is chosen again, so insertUpdate becomes false
            // and the mark is removed from A below.
            insertUpdate = false;
        } else {
            currentPrintUnitFacade = newPrintUnitFacade;
        }

        IPrintedMarksProperty printedMarks = currentPrintUnitFacade.getPrintedMarksProperty();
        if (printedMarks instanceof IAssignablePrintedMarksProperty) {
            IAssignablePrintedMarksProperty assignablePrintedMarks = (IAssignablePrintedMarksProperty) printedMarks;

            if (insertUpdate) {
                // Modfellbehandlung: Die sollte ins Modell
                IPrintUnitFacade oldOwningPu = printUnitContainerFacade.getPrintUnitPrintingMark(mark);

                if (oldOwningPu != null) {
                    IPrintedMarksProperty oldpmaprop = oldOwningPu.getPrintedMarksProperty();
                    if (oldpmaprop instanceof IAssignablePrintedMarksProperty) {
                        IAssignablePrintedMarksProperty oldassignable = (IAssignablePrintedMarksProperty) oldpmaprop;
                        oldassignable.remove(mark);
                    }
                }

                if (!assignablePrintedMarks.contains(mark)) {
                    assignablePrintedMarks.add(mark);
                }
            } else {
                if (assignablePrintedMarks.contains(mark)) {
                    assignablePrintedMarks.remove(mark);
                }
                currentPrintUnitFacade = null;

            }
        }
    }
}
