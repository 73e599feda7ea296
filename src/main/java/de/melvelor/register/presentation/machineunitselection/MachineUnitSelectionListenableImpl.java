/*
 * Exposes the machine unit selection listenable by returning, on every call, the same instance
 * passed to the constructor; the class adds no behavior around that reference.
 */
package de.melvelor.register.presentation.machineunitselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

class MachineUnitSelectionListenableImpl implements MachineUnitSelectionListenable {

    private final Listenable<IPrintUnitFacade> machineUnitSelectionListenable;

    MachineUnitSelectionListenableImpl(Listenable<IPrintUnitFacade> machineUnitSelectionListenable) {
        this.machineUnitSelectionListenable = machineUnitSelectionListenable;
    }

    @Override
    public Listenable<IPrintUnitFacade> getListenable() {
        return machineUnitSelectionListenable;
    }

}
