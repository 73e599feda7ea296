/*
 * Plugin that publishes the machine configuration and the machine unit repository to other
 * plugins. The expected sequence is register, connect, start, and finally shutdown. register
 * exposes the two objects under interface names. connect looks up the configuration delegate and
 * the configuration facade. start feeds both into MachineImpl and the units manager, and shutdown
 * clears them. All plugin state lives in fields set across these calls, so start depends on a
 * successful connect before it.
 */
package de.melvelor.register.business.proxy.impl.machine.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.machine.api.MachineConfigFake;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.machine.impl.units.MachineUnitsManager;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.Instances;
import de.macio.commons.exceptions.AbstractMacioException;

/**
 * This Plugin provides access to the configuration of the machine information of the proxy.
 * <p>
 * The underlying persistent parameters are accessed via the {@link IConfigurationFacade}.
 * </p>
 */
public class MachinePlugin implements IPlugIn
{
	private final MachineUnitsManager machineUnitsManager = new MachineUnitsManager();
	private boolean isStarted = false;
	private MachineImpl machineImpl = new MachineImpl();
	private IConfigurationFacade configurationFacade;
	private IParameterDataDelegate configurationDataDelegate;

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr)
	{
		// The objects are registered while still unconfigured, so any consumer that uses them
		// before start sees empty or unset values.
		interfaceMgr.registerInterface(MachineConfigFake.class.getName(), machineImpl);
		interfaceMgr.registerInterface(MachineUnitRepository.class.getName(), machineUnitsManager.getMachineUnitRepository());
		return 14;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager)
	{
		// The configuration delegate is looked up by the Instances.CONFIGURATION name, while the
		// facade below is looked up by its class name.
		this.configurationDataDelegate = (IParameterDataDelegate) interfaceManager.queryInterface(Instances.CONFIGURATION.toString());
		this.configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class.getName());
		// Reports success only when both lookups found something, because start passes both
		// objects on without checking them.
		return configurationDataDelegate != null && configurationFacade != null;
	}

	@Override
	public void start() throws AbstractMacioException
	{
		// The machine configuration is set first and the units second; both read the same
		// configuration delegate.
		machineImpl.setConfiguration(this.configurationDataDelegate);
		machineUnitsManager.setGlobalConfiguration(this.configurationFacade, this.configurationDataDelegate);
		// Set only after both configuration steps return, so an exception from either step leaves
		// the plugin marked as not started.
		this.isStarted = true;
	}

	@Override
	public boolean isStarted()
	{
		return this.isStarted;
	}

	@Override
	public boolean canShutdown()
	{
		// A plugin that was never started, or that is already shut down, reports that it cannot be
		// shut down.
		return isStarted();
	}

	@Override
	public void shutdown()
	{
		machineImpl.shutdown();
		machineUnitsManager.shutdown();
		// Cleared after both parts have released their data, matching the order used in start.
		this.isStarted = false;
	}
}
