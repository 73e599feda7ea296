/*
 * Contract for the drive service the plug-in publishes. Callers subscribe to drive events,
 * parametrize a print unit and get the resulting event back, or undo the parametrization. Both
 * actions may fail on PLC access or be interrupted.
 */
package de.melvelor.register.business.proxy.impl.dimudrive.api;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public interface Dimudrive {
    Listenable<DimudriveEvent> getDimudriveEventListenable();
    
    DimudriveEvent parametrize(ModelElementAccess printUnitAccess, IPrintUnitContainerFacade printUnitContainerFacade) throws ConnectivityException, InterruptedException;

    void unparametrize() throws ConnectivityException, InterruptedException;
}
