/*
 * Contract for changing a print unit's activation by index and for observing those changes.
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.property.Listenable;

public interface IActivationController {
    Listenable<IPrintUnitFacade> getActivationChangedListenable();
    void setActivation(int printUnitIndex, boolean isActive);
}
