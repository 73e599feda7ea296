package de.melvelor.register.presentation.machineunitselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * Read side of a selection. The MachineUnitSelection registered for the same context writes to the
 * same property.
 */
public interface MachineUnitSelectionListenable {
    /**
     * Returns the Listenable for this machine set for the current context.
     * 
     * @return Machine set selected for this print job
     */
    Listenable<IPrintUnitFacade> getListenable();
}
