/*
 * Reassigns a dot mark's print unit when that mark is selected. It remembers the most recently
 * selected machine unit and, whenever the selected geometric objects include its dot mark, passes
 * that unit to each of its MarkPrintUnitChangers. Both callbacks lock this instance, so the
 * remembered unit is read and written under one lock.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.form.prepare.marks.common.MarkPrintUnitChanger;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import java.util.Collection;

class MarkAssignmentSelectionListenerImpl implements Listenable.Listener<Collection<GeometricObject>> {

    private final GeometricObject selfRenderingChangeableDotMark;
    private final Collection<MarkPrintUnitChanger> markPrintUnitChangers;

    /**
     * Stays null until the first machine unit selection event arrives.
     */
    private IPrintUnitFacade selectedPrintUnitFacade;

    private final Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
        public void changed(IPrintUnitFacade printUnitFacade) {
            synchronized (MarkAssignmentSelectionListenerImpl.this) {
                selectedPrintUnitFacade = printUnitFacade;
            }
        }
    };

    MarkAssignmentSelectionListenerImpl(GeometricObject selfRenderingChangeableDotMark,
                                        Collection<MarkPrintUnitChanger> markPrintUnitChangers,
                                        MachineUnitSelectionListenable machineUnitSelectionListenable) {
        this.selfRenderingChangeableDotMark = selfRenderingChangeableDotMark;

        this.markPrintUnitChangers = markPrintUnitChangers;

        // Field initializers run before the constructor body, so the listener registered here is
        // already created.
        machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
    }

    public synchronized void changed(Collection<GeometricObject> geometricObjectSelectionOwner) {
        for (GeometricObject geometricObject : geometricObjectSelectionOwner) {
            // If the dot mark appears twice in the selection, the changers run twice, and a
            // toggling changer then undoes its first call.
            if (geometricObject.equals(selfRenderingChangeableDotMark)) {
                for (MarkPrintUnitChanger markPrintUnitChanger : markPrintUnitChangers) {
                    markPrintUnitChanger.changePrintUnit(selectedPrintUnitFacade);
                }
            }
        }
    }
}
