/*
 * Public entry point that owns the package-private repository. Callers configure and shut down
 * through this class and read units only through the MachineUnitRepository interface it hands out.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.machine.api.insetter.Insetter;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

public class MachineUnitsManager {

	private final MachineUnitRepositoryImpl machineUnitRepositoryImpl;

	public MachineUnitsManager() {
		machineUnitRepositoryImpl = new MachineUnitRepositoryImpl();
	}
	
	/**
	 * Always returns the same instance, so a reference taken before configuration sees the units
	 * once setGlobalConfiguration has run.
	 */
	public MachineUnitRepository getMachineUnitRepository() {
		return machineUnitRepositoryImpl;
	}

	public void setGlobalConfiguration(
			boolean machinePreventControlEnabled,
			IConfigurationFacade configurationFacade, 
			Listenable<Insetter.FormatSelection> insetterFormatSelectionListenable) {
		machineUnitRepositoryImpl.setGlobalConfiguration(machinePreventControlEnabled, configurationFacade, insetterFormatSelectionListenable);
	}

	public void shutdown() {
		machineUnitRepositoryImpl.shutdown();
	}

}
