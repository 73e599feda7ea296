package de.melvelor.register.presentation.machineunitselection;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * Provides machine unit selection change method.
 * 
 */
public interface MachineUnitSelection {

    /**
     * Changes the machine unit selection for presentation inside the current context.
     * 
     * @param newSelection
     *            New machine set for this print job
     */
    void change(IPrintUnitFacade newSelection);
}
