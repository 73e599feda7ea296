/*
 * Switches a print unit on or off by its index, announces the changed unit to listeners through a
 * property manager, and then has the container recompute backside roles.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * A default implementation which activates or deactivates print units and notifies the listeners
 * about the changed print unit.
 */
class ActivationController implements IActivationController {
    
    /**
     * Each change() call on this manager publishes the changed unit to listeners obtained from
     * getActivationChangedListenable.
     */
    private final DefaultPropertyManager<IPrintUnitFacade> activationChangedManager =
        new DefaultPropertyManager<IPrintUnitFacade>(ActivationController.class.getSimpleName());
    
    private final PrintUnitContainerFacade printUnitContainerFacade;
    
    ActivationController(PrintUnitContainerFacade printUnitContainerFacade) {
        this.printUnitContainerFacade = printUnitContainerFacade;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Listenable<IPrintUnitFacade> getActivationChangedListenable() {
        return activationChangedManager.getListenable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setActivation(int printUnitIndex, boolean isActive) {
        // The cast to the concrete PrintUnitFacade gives access to setActive; the index is passed
        // to the container unchanged.
        PrintUnitFacade printUnit = (PrintUnitFacade) printUnitContainerFacade.getPrintUnitFacade(printUnitIndex);
        printUnit.setActive(isActive);
        activationChangedManager.getChangeable().change(printUnit);
        // Backside roles are recomputed after every activation change, once listeners have been
        // notified.
        printUnitContainerFacade.determineBacksidePrintunitRoles();
    }

}
