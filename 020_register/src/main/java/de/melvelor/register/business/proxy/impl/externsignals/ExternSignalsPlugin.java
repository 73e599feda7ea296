/*
 * Adds extern signal support to the plug-in lifecycle. register publishes the ExternSignalsImpl
 * under the ExternalSignals interface name. connect looks up its collaborators by interface name.
 * start builds one input configuration per print unit, configures the signals and attaches
 * listeners, and shutdown undoes that work. The calls must come in the order register, connect,
 * start, because start uses the fields that connect fills. The one ExternSignalsImpl instance is
 * owned here and shared with the reverting-state repository and the signal controller
 * configurator.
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
import de.macio.commons.exceptions.AbstractMacioException;

import java.util.ArrayList;
import java.util.List;

public class ExternSignalsPlugin implements IPlugIn {
	private final ExternSignalsImpl externSignalsImpl= new ExternSignalsImpl();
	/**
	 * The repository is built on the same externSignalsImpl instance, so it works on the signals
	 * that start configures later.
	 */
	private final RevertingStatesOnMachineUnitRepository revertingStatesOnMachineUnitRepository = new RevertingStatesOnMachineUnitRepository(externSignalsImpl);
	private SignalControllerConfigurator signalControllerConfigurator;
	private ExternOutConfigurationManager externOutConfigurationManager;
	/**
	 * Set only as the last step of start, so if start throws partway the flag stays false and
	 * shutdown skips teardown.
	 */
	private boolean isStarted = false;
	private Listenable<PlcConnectionState> connectionStateListenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IServiceExtendedControlFacade serviceExtendedControlFacade;
	private MachineStateProcessor machineStateProcessor;
	private MachineConvenienceCommands machineConvenienceCommands;
	private Machine machine;

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(ExternalSignals.class.getName(), externSignalsImpl);
		return 50;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		// Each collaborator is looked up by its class name, and the cast is unchecked because the
		// generic type cannot be verified at runtime.
		connectionStateListenable= (Listenable<PlcConnectionState>) interfaceMgr.queryInterface(PlcConnectionState.class.getName());
		globalControlServiceFacade= (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		serviceExtendedControlFacade = (IServiceExtendedControlFacade) interfaceMgr.queryInterface(IServiceExtendedControlFacade.class.getName());
		machineStateProcessor= (MachineStateProcessor) interfaceMgr.queryInterface(MachineStateProcessor.class.getName());
		machineConvenienceCommands = (MachineConvenienceCommands) interfaceMgr.queryInterface(MachineConvenienceCommands.class.getName());
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		// The configurator is created here, but it only receives machine state changes once start
		// adds it as a listener.
		signalControllerConfigurator = new SignalControllerConfigurator(externSignalsImpl.getGlobalAmrExternSignalOut(), externSignalsImpl);
		// Only these four lookups decide whether connect reports success.
		return connectionStateListenable != null &&
				globalControlServiceFacade != null &&
				machine != null && machineConvenienceCommands != null;
	}
	
	/**
	 * Key colour output counts as enabled if any of the five slave addresses is nonzero; for
	 * example, if only the 9-to-12 address is 3, the result is true.
	 */
	private boolean isKeyColourEnabled() {
		return globalControlServiceFacade.getOutKeycolour1To4SlaveAddress() != 0 ||
		       globalControlServiceFacade.getOutKeycolour5To8SlaveAddress() != 0 ||
		       globalControlServiceFacade.getOutKeycolour9To12SlaveAddress() != 0 ||
  		  	   globalControlServiceFacade.getOutKeycolour13To16SlaveAddress() != 0 ||
   		   	   globalControlServiceFacade.getOutKeycolour17To20SlaveAddress() != 0;
	}

	@Override
	public void start() throws AbstractMacioException {
		// A new manager is built on every start, so a start after shutdown does not reuse the
		// disconnected one.
		externOutConfigurationManager = new ExternOutConfigurationManager(connectionStateListenable);
		externOutConfigurationManager.connect();
		
		// A nonzero slave or adapter address is taken to mean the hardware is present.
		boolean isMachineStateInterfaceEnabled = globalControlServiceFacade.getHwInputsSlaveAddress() != 0;
		boolean isMachineInterfaceEnabled = globalControlServiceFacade.getMachineInterfaceProfibusAdapterAddress() != 0;
		List<ExternalInputSignalConfiguration> externalInputSignalConfigurations = new ArrayList<ExternalInputSignalConfiguration>();
		// Builds one configuration per print unit, with indices that start at 1.
		for (int i=0;i<serviceExtendedControlFacade.getNumberOfPrintUnits();i++) {
			// The machine interface flag applies only to the first N units, where N is the
			// installed machine unit count, and the && means that count is read only when the
			// interface is enabled. For example, with 4 print units, 2 installed units and the
			// interface on, units 1 and 2 get true, while units 3 and 4 depend on their own port
			// numbers.
			ExternalInputSignalConfiguration externalInputSignalConfiguration = new ExternalInputSignalConfiguration(1+i, isMachineInterfaceEnabled && i < machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue(), serviceExtendedControlFacade.getControlServiceParameters(i));
			externalInputSignalConfigurations.add(externalInputSignalConfiguration);
		}

		// Global AMR extern support follows the waste-position EtherCAT slave address. The machine
		// interface flag is passed for setAmeKind, startSeqAmr and startSeqAuto. The fix-colour
		// start sequence is also enabled when only the hardware inputs address is set.
		externSignalsImpl.configure(globalControlServiceFacade.getAmrStatusWastePosEtherCATSlaveAddress() != 0, isMachineInterfaceEnabled, isKeyColourEnabled(),  externalInputSignalConfigurations, machine, machineStateProcessor, machineConvenienceCommands, externOutConfigurationManager.getExternOutConfigurator(), isMachineInterfaceEnabled, isMachineInterfaceEnabled, isMachineInterfaceEnabled, isMachineInterfaceEnabled || isMachineStateInterfaceEnabled);
		// The listener is attached after configure, so the first connection event finds the input
		// map filled and the machine set.
		connectionStateListenable.addListener(externSignalsImpl);
		machineStateProcessor.addListener(signalControllerConfigurator);
		revertingStatesOnMachineUnitRepository.startSettingRevertingStatesOnMachineUnitRepository(machine);
		isStarted= true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		return isStarted();
	}

	@Override
	public void shutdown() {
		// Teardown roughly reverses start: listeners are removed before unconfigure, so no
		// connection event reaches a half-cleared input map.
		if (isStarted) {
			externOutConfigurationManager.disconnect();
			revertingStatesOnMachineUnitRepository.stopSettingRevertingStatesOnMachineUnitRepository(machine);
			machineStateProcessor.removeListener(signalControllerConfigurator);
			connectionStateListenable.removeListener(externSignalsImpl);
			externSignalsImpl.unconfigure();
			isStarted= false;
		}
	}

}
