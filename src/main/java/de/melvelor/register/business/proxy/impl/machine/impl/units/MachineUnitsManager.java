package de.melvelor.register.business.proxy.impl.machine.impl.units;

import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

/**
 * Machine units configuration manager.
 * <p>
 * The configuration happens only once during start.<br>
 * Later changes to the persistent parameters are not regarded.
 * </p>
 */
public class MachineUnitsManager
{
	/**
	 * One instance for the plugin's whole lifetime. The repository registered before start is the
	 * same object that setGlobalConfiguration fills.
	 */
	private final MachineUnitRepositoryImpl machineUnitRepositoryImpl = new MachineUnitRepositoryImpl();

	public MachineUnitRepository getMachineUnitRepository()
	{
		return this.machineUnitRepositoryImpl;
	}

	public void setGlobalConfiguration(final IConfigurationFacade configurationFacade, final IParameterDataDelegate configurationDataDelegate)
	{
		this.machineUnitRepositoryImpl.setGlobalConfiguration(configurationFacade, configurationDataDelegate);
	}

	/**
	 * Empties only the unit map. The repository object stays registered.
	 */
	public void shutdown()
	{
		this.machineUnitRepositoryImpl.shutdown();
	}
}
