package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.traversebar.Traversebar;

/**
 * Obtained through TraversebarsFactory. The package's implementation builds one bar per machine
 * unit.
 */
public interface Traversebars {

    /**
     * Get Traversebar for a print unit.
     * @param printUnit print unit to get corresponding traversebar for
     * @return {@link Traversebar} of the traversebar connected to the given print unit
     */
    Traversebar getTraversebar(IPrintUnitFacade printUnit);
}
