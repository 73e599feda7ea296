/*
 * Converts in both directions by index. A print unit's index is looked up in the machine unit
 * repository. A machine unit's index is looked up in the print unit container. No further
 * translation takes place, so both sides must use the same index numbering.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

/**
 * Maps the Machine Units to Job Print Units by their index.
 */
public class MachineUnitToPrintUnitMapperImpl implements MachineUnitToPrintUnitMapper {

    private MachineUnitRepository machineUnitRepository;

    private IPrintUnitContainerFacade printUnitContainer;

    /**
     * Must be called before either lookup, since both fields stay null until it runs and the
     * lookups dereference them.
     */
    void setParameter(MachineUnitRepository machineUnitRepository, IPrintUnitContainerFacade printUnitContainer){
        this.machineUnitRepository = machineUnitRepository;
        this.printUnitContainer = printUnitContainer;
    }

    @Override
    public MachineUnit getMachineUnit(IPrintUnitFacade printUnitFacade) {
        // The print unit's index is passed unchanged as the machine unit index.
        return machineUnitRepository.getMachineUnit(printUnitFacade.getIndex());
    }

    @Override
    public IPrintUnitFacade getPrintUnit(MachineUnit machineUnit) {
        // The reverse lookup likewise passes the machine unit's index directly to the container.
        return printUnitContainer.getPrintUnitFacade(machineUnit.getIndex());
    }

}
