/*
 * Maps between machine units and job print units in both directions. Two identifier strings are
 * built from the interface's full class name with production and preparation suffixes.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.MachineUnit;

public interface MachineUnitToPrintUnitMapper {

    String PRODUCTION_IDENTIFIER = MachineUnitToPrintUnitMapper.class.getName() + "-Production";
    String PREPARATION_IDENTIFIER = MachineUnitToPrintUnitMapper.class.getName() + "-Preparation";

    MachineUnit getMachineUnit(IPrintUnitFacade facade);

    IPrintUnitFacade getPrintUnit(MachineUnit machineUnit);
}
