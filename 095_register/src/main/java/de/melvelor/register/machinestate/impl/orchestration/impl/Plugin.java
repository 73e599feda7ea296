/*
 * Plug-in that creates the orchestrizer implementations, publishes six of them under their
 * interface names, and wires them to services found at connect time. connect fetches the services
 * and reports success only if all six are found. start relies on the fields connect filled: it
 * passes them to the orchestrizers and subscribes the traversebar configuration updater. shutdown
 * removes that subscription, and isStarted records whether start has run since the last shutdown.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.driver.component.panel.api.ComponentPanelRepository;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebState;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;
import de.melvelor.register.machinestate.impl.orchestration.ComponentPanelOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.SensorOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.TraversebarOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;

public class Plugin implements IPlugIn
{
	private final SensorOrchestrizerImpl sensorOrchestrizer = new SensorOrchestrizerImpl();
	private final WasteProcessingOrchestrizerImpl wasteProcessingOrchestrizer = new WasteProcessingOrchestrizerImpl();
	private final PrintedWebStateOrchestrizerImpl printedWebStateOrchestrizer = new PrintedWebStateOrchestrizerImpl();
	private final MachineUnitOrchestrizerImpl machineUnitOrchestrizer = new MachineUnitOrchestrizerImpl();
	private final TraversebarOrchestrizerImpl traversebarOrchestrizer = new TraversebarOrchestrizerImpl();
	/**
	 * Not published to other plug-ins; it only listens for traversebar configuration changes
	 * between start and shutdown.
	 */
	private final TraversebarConfigurationUpdater traversebarConfigurationUpdater = new TraversebarConfigurationUpdater();
	private final ComponentPanelOrchestrizerImpl componentPanelOrchestrizer = new ComponentPanelOrchestrizerImpl();
	
	private boolean isStarted = false;

	private IServiceExtendedControlFacade serviceExtendedControlFacade;
	private PrintedWebState printedWebState;
	private WasteProcessing wasteProcessing;
	private Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
	
	private ComponentPanelRepository componentPanelRepository;

	@Override
	public boolean canShutdown()
	{
		// Shutdown is possible only after start has run and before shutdown has.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr)
	{
		serviceExtendedControlFacade = (IServiceExtendedControlFacade) interfaceMgr
				.queryInterface( IServiceExtendedControlFacade.class.getName() );
		printedWebState = (PrintedWebState) interfaceMgr.queryInterface( PrintedWebState.class.getName() );
		wasteProcessing = (WasteProcessing) interfaceMgr.queryInterface( WasteProcessing.class.getName() );
		// The annotation sits on a local declaration because it cannot mark a plain assignment.
		// The cast to a parameterized type cannot be checked at run time.
		@SuppressWarnings("unchecked")
		Listenable<TraversebarConfigurationAccess> queries = (Listenable<TraversebarConfigurationAccess>) interfaceMgr
				.queryInterface( TraversebarConfigurationAccess.class.getName() );
		traversebarConfigurationAccessListenable = queries;

		TraversebarRepository traversebarRepository = (TraversebarRepository) interfaceMgr
				.queryInterface( TraversebarRepository.class.getName() );
		componentPanelRepository = (ComponentPanelRepository) interfaceMgr
				.queryInterface( ComponentPanelRepository.class.getName() );
		
		// The updater gets its repository here already, although it is only subscribed in start.
		traversebarConfigurationUpdater.setTraversebarRepository( traversebarRepository );
		
		// True only when every queried service was found; the repository is handed to the updater
		// even when this returns false.
		return (serviceExtendedControlFacade != null && printedWebState != null && wasteProcessing != null
				&& traversebarConfigurationAccessListenable != null && traversebarRepository != null
				&& componentPanelRepository != null);
	}

	@Override
	public boolean isStarted()
	{
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr)
	{
		// The sensor, machine unit and traversebar orchestrizers are published without receiving
		// any dependency from this class.
		interfaceMgr.registerInterface( SensorOrchestrizer.class.getName(), sensorOrchestrizer );
		interfaceMgr.registerInterface( PrintedWebStateOrchestrizer.class.getName(), printedWebStateOrchestrizer );
		interfaceMgr.registerInterface( WasteProcessingOrchestrizer.class.getName(), wasteProcessingOrchestrizer );
		interfaceMgr.registerInterface( MachineUnitOrchestrizer.class.getName(), machineUnitOrchestrizer );
		interfaceMgr.registerInterface( TraversebarOrchestrizer.class.getName(), traversebarOrchestrizer );
		interfaceMgr.registerInterface( ComponentPanelOrchestrizer.class.getName(), componentPanelOrchestrizer );
		return 50;
	}

	@Override
	public void shutdown()
	{
		// This guard stops a shutdown without a prior start from removing a listener that was
		// never added.
		if (this.isStarted)
		{
			traversebarConfigurationAccessListenable.removeListener( traversebarConfigurationUpdater );
			
			this.isStarted = false;
		}
	}

	@Override
	public void start()
	{
		printedWebStateOrchestrizer.setPrintedWebState( printedWebState );
		wasteProcessingOrchestrizer.setConfigurationFacade( serviceExtendedControlFacade );
		wasteProcessingOrchestrizer.setWasteProcessing( wasteProcessing );
		// From here on, traversebar configuration changes reach the updater.
		traversebarConfigurationAccessListenable.addListener( traversebarConfigurationUpdater );
		
		// ComponentPanelOrchestrizerImpl needs this repository before its parametrize can find any
		// panel.
		componentPanelOrchestrizer.setComponentPanelRepository( componentPanelRepository );

		this.isStarted = true;
	}
}
