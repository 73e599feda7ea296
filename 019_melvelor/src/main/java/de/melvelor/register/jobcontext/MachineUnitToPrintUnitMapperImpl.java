/*
 * Maps in both directions by looking up one side's index in the other side's container.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;

public class MachineUnitToPrintUnitMapperImpl implements MachineUnitToPrintUnitMapper {
  
  private MachineUnitRepository machineUnitRepository;
  private IPrintUnitContainerFacade printUnitContainer;


  /**
   * Must be called before either lookup, since both fields start null.
   */
  void setParameter(MachineUnitRepository machineUnitRepository, IPrintUnitContainerFacade printUnitContainer) {
    this.machineUnitRepository = machineUnitRepository;
    this.printUnitContainer = printUnitContainer;
  }

  @Override
  public MachineUnit getMachineUnit(IPrintUnitFacade printUnit) {
    // A print unit at index 3 yields the repository's machine unit for index 3, and the reverse
    // lookup uses the same index.
    return machineUnitRepository.getMachineUnit(printUnit.getIndex());
  }

  @Override
  public IPrintUnitFacade getPrintUnit(MachineUnit machineUnit) {
    return printUnitContainer.getPrintUnitFacade(machineUnit.getIndex());
  }
}
