/*
 * Chooses the MarkPanel implementation for a mark field type: line fields get a PartialMarkPanel,
 * and plane fields get a PartialDotMarkPanel that also listens to machine unit selection.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.presentation.form.prepare.marks.MarkPanel;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

/**
 * Factory um MarkPanel Objekte zu erzeugen
 */
public class MarkPanelFactory {
    public static MarkPanel createMarkPanel(MarkFieldType markFieldType, ILayoutDatabase layoutDatabase, IPrintUnitContainerFacade printUnitContainerFacade, MachineUnitSelectionListenable machineUnitSelectionListenable) {
        MarkPanel markPanel;
        switch (markFieldType) {

            case LINE:
                markPanel = new PartialMarkPanel(layoutDatabase, printUnitContainerFacade);
                break;
            case PLANE:
                markPanel = new PartialDotMarkPanel(layoutDatabase, printUnitContainerFacade, machineUnitSelectionListenable);
                break;
            default:
                // Any other type yields null, so callers must check the result. A null
                // markFieldType throws NullPointerException at the switch.
                markPanel = null;
        }
        return markPanel;
    }
}
