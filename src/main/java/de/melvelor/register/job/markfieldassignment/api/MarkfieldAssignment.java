/*
 * Exposes, per print unit, a listenable carrying the partial mark field currently chosen for that
 * unit.
 */
package de.melvelor.register.job.markfieldassignment.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public interface MarkfieldAssignment {

	public Listenable<IPartialMarkFieldFacade> getPartialMarkFieldListenable(IPrintUnitFacade printUnitFacade);
	
}
