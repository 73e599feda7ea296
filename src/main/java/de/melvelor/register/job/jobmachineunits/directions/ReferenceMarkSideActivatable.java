/*
 * Gives, for a print unit, a listenable boolean saying whether its reference mark side may be
 * activated.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public interface ReferenceMarkSideActivatable
{
    Listenable<Boolean> getReferenceMarkSideActivatableListenable (IPrintUnitFacade printUnitFacade);
}
