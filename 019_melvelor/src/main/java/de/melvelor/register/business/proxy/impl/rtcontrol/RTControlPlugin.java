/*
 * Plugs RTControl into the plugin framework. connect looks up the seven services RTControl needs
 * and reports success only when all seven are found. register publishes the single RTControl
 * instance as the RegisterController. start creates the executor for channel commands, passes it
 * and the services to RTControl, and then subscribes RTControl to PLC connection state changes.
 * shutdown unsubscribes and stops the executor. connect must succeed before start, because start
 * uses the looked-up services without a check.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.jobcontext.MachineUnitToPrintUnitMapper;
import de.macio.commons.exceptions.AbstractMacioException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RTControlPlugin implements IPlugIn {
	/**
	 * One instance for the plugin's lifetime; register and start both refer to it.
	 */
	private final RTControl rtControl = new RTControl();
	private Listenable<PlcConnectionState> listenable;
	private MachineUnitRepository machineUnitRepository;
	private IControlParameterFacade controlParameterFacade;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IServiceExtendedControlFacade serviceExtendedControlFacade;
	private IMotorConfigurationFacade motorConfigurationFacade;
	private ExecutorService channelCommandsExecutorService;
	
	/**
	 * Every thread of the pool gets the same name, which identifies it in thread dumps.
	 */
	private final ThreadFactory channelCommandsThreadFactory = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			return new Thread(r, "ChannelCommand-ExecutorService"); 
		}
	};
	private boolean isStarted = false;
	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper; 
	

	public boolean canShutdown() {
		return true;
	}

	public boolean connect(IQueryInterfaceManager interfaceManager) {
		listenable = (Listenable<PlcConnectionState>)interfaceManager.queryInterface(
				PlcConnectionState.class.getName()
				);		
		
		machineUnitRepository = (MachineUnitRepository)interfaceManager.queryInterface( 
				MachineUnitRepository.class.getName()
				);
		
		// Looked up by a production identifier rather than by the type's class name like the other
		// services.
		machineUnitToPrintUnitMapper = (MachineUnitToPrintUnitMapper)interfaceManager.queryInterface(
				MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER
				);

		controlParameterFacade = (IControlParameterFacade)interfaceManager.queryInterface(
				IControlParameterFacade.class.getName()
				);
		
		globalControlServiceFacade = (IGlobalControlServiceFacade)interfaceManager.queryInterface(
				IGlobalControlServiceFacade.class.getName()
				);

		serviceExtendedControlFacade = (IServiceExtendedControlFacade)interfaceManager.queryInterface(
				IServiceExtendedControlFacade.class.getName()
				);
		
		motorConfigurationFacade = (IMotorConfigurationFacade)interfaceManager.queryInterface(
				IMotorConfigurationFacade.class.getName()
				);
		
		// Every lookup is made before this check, so a false result says only that at least one of
		// the seven is missing.
		if (listenable != null && machineUnitRepository != null &&
				machineUnitToPrintUnitMapper != null &&
				motorConfigurationFacade != null &&
				controlParameterFacade != null &&
				globalControlServiceFacade != null &&
				serviceExtendedControlFacade != null) {
			return true;
		}
		
		return false;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(
				RegisterController.class.getName(), 
				rtControl);
		
		return 50;
	}

	public void shutdown() {
		// Guarded because shutdown may be called even when connect found no connection state
		// listenable.
		if (listenable != null) {
			listenable.removeListener(rtControl);
		}
		if (channelCommandsExecutorService != null) {
			// Stops the pool from accepting new commands; tasks already queued still run.
			channelCommandsExecutorService.shutdown();
		}
		isStarted = false;
	}

	public void start() throws AbstractMacioException {
		// A new pool per start, so a start after shutdown does not reuse the stopped executor.
		channelCommandsExecutorService = Executors.newCachedThreadPool(channelCommandsThreadFactory);
		
		rtControl.setParameter(machineUnitRepository, globalControlServiceFacade, 
				machineUnitToPrintUnitMapper, motorConfigurationFacade, controlParameterFacade,
				serviceExtendedControlFacade, channelCommandsExecutorService);
		
		// Subscribed only after setParameter, so any connection event delivered through it finds
		// the services already set.
		listenable.addListener(rtControl);
		isStarted = true;

	}
}
