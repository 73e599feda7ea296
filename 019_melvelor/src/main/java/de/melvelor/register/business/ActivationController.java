/*
 * Switches a print unit's active state by index and publishes the change. The unit is updated
 * first, then listeners on the activation listenable receive that unit, then the container
 * recomputes its backside print-unit roles.
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class ActivationController implements IActivationController {
    private final DefaultPropertyManager<IPrintUnitFacade> activationChangedManager = 
    		new DefaultPropertyManager<IPrintUnitFacade>(ActivationController.class.getSimpleName());

    private final PrintUnitContainerFacade printUnitContainerFacade;
    
    ActivationController(PrintUnitContainerFacade printUnitContainerFacade) {
    	this.printUnitContainerFacade = printUnitContainerFacade;
    }

    @Override
    public Listenable<IPrintUnitFacade> getActivationChangedListenable() {
        return activationChangedManager.getListenable();
    }

    @Override
    public void setActivation(int printUnitIndex, boolean isActive) {
        // The cast requires the container to return PrintUnitFacade instances; any other
        // IPrintUnitFacade implementation fails with ClassCastException.
        final PrintUnitFacade printUnit = (PrintUnitFacade) printUnitContainerFacade.getPrintUnitFacade(printUnitIndex);
        printUnit.setActive(isActive);
        activationChangedManager.getChangeable().change(printUnit);
        // Runs after listeners are notified, so they see the new activation before roles are
        // recomputed.
        printUnitContainerFacade.determineBacksidePrintunitRoles();
    }
}
