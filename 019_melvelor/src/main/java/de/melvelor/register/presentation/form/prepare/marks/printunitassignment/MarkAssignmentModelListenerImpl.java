/*
 * Keeps the drawing of one dot mark in step with its print-unit assignment. On an assignment
 * change event for that mark it recolours the mark, then signals assignmentChangedManager so that
 * other listeners learn an assignment changed.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.printedmarksproperty.IMarkAssignmentChanged;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMarkColorChanger;
import de.melvelor.register.presentation.bean.dotmarkfield.SignViewer;

import java.awt.Color;

class MarkAssignmentModelListenerImpl implements Listenable.Listener<IMarkAssignmentChanged> {

    private final RenderingDotMarkColorChanger renderingDotMarkColorChanger;
    private final SignViewer renderingDotMarkMeasureSignSetter;
    private final IMark mark;
    private final IPrintUnitContainerFacade printUnitContainerFacade;
    private final DefaultPropertyManager<Object> assignmentChangedManager;

    MarkAssignmentModelListenerImpl(RenderingDotMarkColorChanger renderingDotMarkColorChanger,
                                    SignViewer renderingDotMarkMeasureSignSetter,
                                    IMark mark,
                                    IPrintUnitContainerFacade printUnitContainerFacade,
                                    DefaultPropertyManager<Object> assignmentChangedManager
    ) {
        this.renderingDotMarkColorChanger = renderingDotMarkColorChanger;
        this.renderingDotMarkMeasureSignSetter = renderingDotMarkMeasureSignSetter;
        this.mark = mark;
        this.printUnitContainerFacade = printUnitContainerFacade;
        this.assignmentChangedManager = assignmentChangedManager;
    }

    public void changed(IMarkAssignmentChanged markAssignmentChanged) {
        // Only events whose mark equals this listener's mark are handled; all others have no
        // effect.
        if (mark.equals(markAssignmentChanged.getMark())) { // TODO: Diese Listener muessen optimiert werden
            Color color;
            // The container decides whether the mark is assigned, but the colour comes from the
            // event's print unit. Its Druckfarbe value is read as a packed RGB int, and Color(int)
            // ignores any alpha bits.
            if (printUnitContainerFacade.getPrintUnitPrintingMark(markAssignmentChanged.getMark()) != null) {
                color = new Color(markAssignmentChanged.getPrintUnit().getDruckfarbeValue());
            } else {
                color = Color.GRAY;
                // An unassigned mark is drawn gray and its measure sign is hidden; the assigned
                // branch does not show the sign again.
                renderingDotMarkMeasureSignSetter.viewSign(false);
            }
            renderingDotMarkColorChanger.changeColor(color);
            // A fresh Object is sent as the change value, so listeners learn only that something
            // changed.
            assignmentChangedManager.getChangeable().change(new Object());
        }
    }
}
