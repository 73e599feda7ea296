/*
 * Contract for a two-way lookup between machine units and print-unit facades; the two identifiers
 * are registry keys that keep the production and preparation mappers apart.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;

/**
 * Ermöglicht die Zuordnung von MachineUnit zu IPrintUnitFacade und umgekehrt.
 */
public interface MachineUnitToPrintUnitMapper {
  public static final String PRODUCTION_IDENTIFIER = MachineUnitToPrintUnitMapper.class.getName() + "-Production";
  public static final String PREPARATION_IDENTIFIER = MachineUnitToPrintUnitMapper.class.getName() + "-Preparation";
  
  MachineUnit getMachineUnit(IPrintUnitFacade printUnit);
  
  IPrintUnitFacade getPrintUnit(MachineUnit machineUnit);
}
