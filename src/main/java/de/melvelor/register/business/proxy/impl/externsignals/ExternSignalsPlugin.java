/*
 * Plug-in that publishes an external-signals implementation and, on start, configures it from the
 * global and extended control service settings. register exposes the ExternSignalsImpl instance at
 * once, and connect gathers collaborators and creates the signal controller configurator. start
 * builds the out-configuration manager and one input configuration per print unit, passes
 * everything to configure, and then subscribes the implementation to PLC connection state and the
 * configurator to machine state. shutdown undoes these steps only while isStarted is true.
 */
package de.melvelor.register.business.proxy.impl.externsignals;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.out.config.ExternOutConfigurationManager;
import de.melvelor.register.business.proxy.impl.externsignals.reverting.RevertingStatesOnMachineUnitRepository;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;

import java.util.ArrayList;
import java.util.List;

public class ExternSignalsPlugin implements IPlugIn {

	private final ExternSignalsImpl externSignalsImpl = new ExternSignalsImpl();

	/**
	 * Built around the same ExternSignalsImpl instance that register publishes, so the reverting
	 * states act on the published object.
	 */
	private final RevertingStatesOnMachineUnitRepository revertingStatesOnMachineUnitRepository
		= new RevertingStatesOnMachineUnitRepository(externSignalsImpl);
	
	private SignalControllerConfigurator signalControllerConfigurator;
	private ExternOutConfigurationManager externOutConfigurationManager;

	private boolean isStarted = false;

	private Listenable<PlcConnectionState> connectionStateListenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IServiceExtendedControlFacade serviceExtendedControlFacade;
	private MachineStateProcessor machineStateProcessor;
	private MachineConvenienceCommands machineConvenienceCommands;
	private Machine machine;

	public ExternSignalsPlugin() {
		super();
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(ExternalSignals.class.getName(),
				this.externSignalsImpl);

		return START_LEVEL_DEFAULT;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		this.connectionStateListenable = (Listenable<PlcConnectionState>) 
				interfaceMgr.queryInterface(PlcConnectionState.class.getName());
		this.globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		this.serviceExtendedControlFacade = (IServiceExtendedControlFacade) interfaceMgr
				.queryInterface(IServiceExtendedControlFacade.class.getName());
		this.machineStateProcessor = (MachineStateProcessor) interfaceMgr
				.queryInterface(MachineStateProcessor.class.getName());
		this.machineConvenienceCommands = (MachineConvenienceCommands) interfaceMgr
				.queryInterface(MachineConvenienceCommands.class.getName());
		this.machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		
		// Created in connect, before start, from getGlobalAmrExternSignalOut of the
		// implementation; its listener is registered only in start.
		this.signalControllerConfigurator = new SignalControllerConfigurator(
				this.externSignalsImpl.getGlobalAmrExternSignalOut(), 
				this.externSignalsImpl);

		// Success requires these four lookups; serviceExtendedControlFacade and
		// machineStateProcessor are not checked here.
		return this.connectionStateListenable != null
			   &&
			   this.globalControlServiceFacade != null
			   && this.machine != null
			   && this.machineConvenienceCommands != null;
	}

	/**
	 * True when any of the five key colour slave addresses is non-zero; for example, if only the
	 * 9-to-12 address is 5, the result is still true.
	 */
	private boolean isKeyColourEnabled() {
		return globalControlServiceFacade.getOutKeycolour1To4SlaveAddress() != 0
				|| globalControlServiceFacade.getOutKeycolour5To8SlaveAddress() != 0
				|| globalControlServiceFacade.getOutKeycolour9To12SlaveAddress() != 0
				|| globalControlServiceFacade.getOutKeycolour13To16SlaveAddress() != 0
				|| globalControlServiceFacade.getOutKeycolour17To20SlaveAddress() != 0;
	}

	@Override
	public void start() throws Exception {
		// A new manager is built and connected on each start and is disconnected in shutdown.
		this.externOutConfigurationManager = new ExternOutConfigurationManager(
				this.connectionStateListenable);
		externOutConfigurationManager.connect();
		
		
		// A non-zero hardware-inputs slave address enables the machine state interface, which
		// affects only the last flag given to configure.
		final boolean isMachineStateInterfaceEnabled = this.globalControlServiceFacade
				.getHwInputsSlaveAddress() != 0;
		final boolean isMachineInterfaceEnabled = 
				this.globalControlServiceFacade.getMachineInterfaceConfiguration()
					.isEnabled();
		final boolean isMachineUnitPanelsEnabled = 
				this.globalControlServiceFacade.getMachineUnitPanelsEnabledListenable()
				.readAdmitNullValue();
		
		// One configuration per print unit, numbered from 1; unit i+1 gets the machine interface
		// only if that interface is enabled and i is below the installed machine unit count. With
		// 4 print units and 2 installed units, units 1 and 2 get it and units 3 and 4 do not.
		List<ExternalInputSignalConfiguration> externalInputSignalConfigurations = 
				new ArrayList<ExternalInputSignalConfiguration>();
		for (int i =0; i < serviceExtendedControlFacade.getNumberOfPrintUnits(); i++) {
			ExternalInputSignalConfiguration externalInputSignalConfiguration = 
					new ExternalInputSignalConfiguration(
							i + 1, isMachineUnitPanelsEnabled,
							isMachineInterfaceEnabled 
								&& (i 
										< 
										machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
											.readAdmitNullValue()),
							serviceExtendedControlFacade.getControlServiceParameters(
									i));
			externalInputSignalConfigurations.add(externalInputSignalConfiguration); 
		}
		
		// The first flag is true when the AMR waste-position EtherCAT slave address is non-zero.
		// The machine interface flag is passed directly four times, and the last argument is also
		// true when only the machine state interface is enabled.
		externSignalsImpl.configure(
				this.globalControlServiceFacade
						.getAmrStatusWastePosEtherCATSlaveAddress() 
				!= 0,
				isMachineInterfaceEnabled,
				isKeyColourEnabled(), 
				externalInputSignalConfigurations, 
				this.machine, 
				this.machineStateProcessor, 
				this.machineConvenienceCommands, 
				this.externOutConfigurationManager.getExternOutConfigurator(),
				isMachineInterfaceEnabled,
				isMachineInterfaceEnabled,
				isMachineInterfaceEnabled,
				isMachineInterfaceEnabled || isMachineStateInterfaceEnabled);
		// Listeners are added only after configure, so the implementation receives
		// connection-state events only once it is configured.
		this.connectionStateListenable
				.addListener(this.externSignalsImpl);
		machineStateProcessor.addListener(this.signalControllerConfigurator);
		
		// Started last, after configuration and listener registration, with the same machine that
		// shutdown passes when stopping it.
		this.revertingStatesOnMachineUnitRepository.startSettingRevertingStatesOnMachineUnitRepository(
				this.machine);

		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only after a completed start.
		return this.isStarted();
	}

	@Override
	public void shutdown() {
		if (isStarted) {
			// The manager is disconnected and reverting stopped first, and unconfigure comes after
			// both listeners are removed, so events from these sources stop before the
			// implementation is unconfigured.
			this.externOutConfigurationManager.disconnect();
			this.revertingStatesOnMachineUnitRepository.stopSettingRevertingStatesOnMachineUnitRepository(this.machine);
			
			machineStateProcessor.removeListener(this.signalControllerConfigurator);
			this.connectionStateListenable
					.removeListener(this.externSignalsImpl);
			this.externSignalsImpl.unconfigure();

			// Reset so that a repeated shutdown does nothing and canShutdown returns false again.
			isStarted = false;
		}
	}

}
