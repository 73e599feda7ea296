/*
 * Creates the external-signal service, publishes it, collects the services it needs and runs its
 * lifecycle. register publishes the ExternSignalsImpl under the ExternalSignals name. connect
 * looks up the imports, builds the machine-state listener and reports whether the required ones
 * were found. start derives the output and input configurations from hardware slave addresses,
 * configures the service and then subscribes it to connection and machine state. shutdown removes
 * those subscriptions and then unconfigures the service.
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
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.machine.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machine.statecontrol.Machine;
import de.macio.commons.exceptions.AbstractMacioException;

import java.util.ArrayList;
import java.util.List;

public class ExternSignalsPlugin implements IPlugIn
{
	// Services to be exported
	private final ExternSignalsImpl externSignalsImpl;
	/**
	 * Created in the constructor and bound to the same service instance.
	 */
	private final RevertingStatesOnMachineUnitRepository revertingStatesOnMachineUnitRepository;

	// Internals
	private SignalControllerConfigurator signalControllerConfigurator;
	/**
	 * Replaced with a new instance on every start.
	 */
	private ExternOutConfigurationManager externOutConfigurationManager;

	// Plugin state
	private boolean isStarted = false;

	// Services to be imported
	private Listenable<PlcConnectionState> connectionStateListenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IServiceExtendedControlFacade serviceExtendedControlFacade;
	private Machine machine;
	private MachineConvenienceCommands machineConvenienceCommands;
	private MachineUnitRepository machineUnitRepository;

	public ExternSignalsPlugin()
	{
		externSignalsImpl = new ExternSignalsImpl();
		revertingStatesOnMachineUnitRepository = new RevertingStatesOnMachineUnitRepository(externSignalsImpl);
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr)
	{
		interfaceMgr.registerInterface(ExternalSignals.class.getName(), externSignalsImpl);
		return 50;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr)
	{
		// Raw cast. The element type of the listenable is not checked at runtime.
		connectionStateListenable = (Listenable) interfaceMgr.queryInterface(PlcConnectionState.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		serviceExtendedControlFacade = (IServiceExtendedControlFacade) interfaceMgr.queryInterface(IServiceExtendedControlFacade.class.getName());
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		machineConvenienceCommands = (MachineConvenienceCommands) interfaceMgr.queryInterface(MachineConvenienceCommands.class.getName());
		machineUnitRepository = (MachineUnitRepository) interfaceMgr.queryInterface(MachineUnitRepository.class.getName());

		// Built in connect so that it exists before start registers it on the machine.
		signalControllerConfigurator = new SignalControllerConfigurator(externSignalsImpl.getGlobalAmrExternSignalOut(), externSignalsImpl);
		
		return connectionStateListenable != null && 
			   globalControlServiceFacade != null && 
			   machineUnitRepository != null &&
			   machineConvenienceCommands != null;
	}

	private boolean isKeyColourEnabled()
	{
		// A zero slave address means that group is absent. For example, if only the 9-to-12
		// address is 3, this returns true.
		return globalControlServiceFacade.getOutKeycolour1To4SlaveAddress() != 0 ||
				globalControlServiceFacade.getOutKeycolour5To8SlaveAddress() != 0 ||
				globalControlServiceFacade.getOutKeycolour9To12SlaveAddress() != 0 ||
				globalControlServiceFacade.getOutKeycolour13To16SlaveAddress() != 0 ||
				globalControlServiceFacade.getOutKeycolour17To20SlaveAddress() != 0;
	}

	@Override
	public void start() throws AbstractMacioException
	{
		this.externOutConfigurationManager = new ExternOutConfigurationManager(connectionStateListenable);
		this.externOutConfigurationManager.connect();
		
		// A non-zero slave or adapter address enables the matching interface.
		boolean	isMachineStateInterfaceEnabled= globalControlServiceFacade.getHwInputsSlaveAddress() != 0,
				isMachineInterfaceEnabled = globalControlServiceFacade.getMachineInterfaceProfibusAdapterAddress() != 0;
		// Global AMR extern output is supported when the AMR status waste-position EtherCAT slave
		// address is non-zero.
		ExternalOutputSignalConfiguration externalOutputSignalConfiguration = new 
			ExternalOutputSignalConfiguration(
					globalControlServiceFacade.getAmrStatusWastePosEtherCATSlaveAddress() != 0,
					isMachineInterfaceEnabled,
					isKeyColourEnabled());
		
		List<ExternalInputSignalConfiguration> externalInputSignalConfigurations = new ArrayList<ExternalInputSignalConfiguration>();
		// Creates one input configuration per print unit, indexed from 1. With 4 units, the
		// machine interface on and 2 installed units, units 1 and 2 get the interface flag and
		// units 3 and 4 do not.
		for (int i = 0; i < serviceExtendedControlFacade.getNumberOfPrintUnits(); ++i)
		{
			ExternalInputSignalConfiguration externalInputSignalConfiguration =
					new ExternalInputSignalConfiguration(
							i + 1,
							isMachineInterfaceEnabled && i < machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue(),
							serviceExtendedControlFacade.getControlServiceParameters(i));
			
			externalInputSignalConfigurations.add(externalInputSignalConfiguration);
		}
		
		// The first three convenience flags follow the machine interface. The last one is also
		// true when only the hardware-inputs interface is enabled.
		externSignalsImpl.configure(
				externalOutputSignalConfiguration,
				externalInputSignalConfigurations,
				machine,
				machineConvenienceCommands,
				externOutConfigurationManager.getExternOutConfigurator(),
				isMachineInterfaceEnabled,
				isMachineInterfaceEnabled,
				isMachineInterfaceEnabled,
				isMachineInterfaceEnabled || isMachineStateInterfaceEnabled);

		// Listeners are added only after configure, so the first notification reaches a service
		// that is already configured.
		this.connectionStateListenable.addListener(externSignalsImpl);
		this.machine.addListener(signalControllerConfigurator);
		this.revertingStatesOnMachineUnitRepository.startSettingRevertingStatesOnMachineUnitRepository(machineUnitRepository);

		// Set only after every step succeeds. If start throws partway, the flag stays false and
		// shutdown does nothing.
		this.isStarted = true;
	}

	@Override
	public boolean isStarted()
	{
		return isStarted;
	}

	@Override
	public boolean canShutdown()
	{
		// Shutdown is reported as possible only once the plugin has started.
		return isStarted();
	}

	@Override
	public void shutdown()
	{
		// The guard makes a repeated shutdown do nothing.
		if (isStarted) {
			this.externOutConfigurationManager.disconnect();
			this.revertingStatesOnMachineUnitRepository.stopSettingRevertingStatesOnMachineUnitRepository(machineUnitRepository);
			this.machine.removeListener(signalControllerConfigurator);
			this.connectionStateListenable.removeListener(externSignalsImpl);
			// Runs after the listeners are removed, so later connection-state changes no longer
			// reach the service while it is being taken down.
			this.externSignalsImpl.unconfigure();
			
			isStarted = false;
		}
	}
}
