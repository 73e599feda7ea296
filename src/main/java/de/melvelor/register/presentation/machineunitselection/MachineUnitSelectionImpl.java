/*
 * Implements the selection change by passing each print unit facade straight to the changeable
 * given to the constructor; it keeps no other state and adds no checks of its own.
 */
package de.melvelor.register.presentation.machineunitselection;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

class MachineUnitSelectionImpl implements MachineUnitSelection {

    private final Changeable<IPrintUnitFacade> machineUnitSelectionChangeable;

    MachineUnitSelectionImpl(Changeable<IPrintUnitFacade> machineUnitSelectionChangeable) {
        this.machineUnitSelectionChangeable = machineUnitSelectionChangeable;
    }

    @Override
    public void change(IPrintUnitFacade printUnitFacade) {
        machineUnitSelectionChangeable.change(printUnitFacade);
    }

}
