/*
 * Looks up the Traversebar that belongs to a given print unit.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;

public interface Traversebars {

  Traversebar getTraversebar(IPrintUnitFacade printUnit);

}
