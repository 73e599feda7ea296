/*
 * Bridges external input and output signals to the machine. The constructor creates an
 * ExternSignalsImpl and a reverting-states repository bound to it, and register publishes the impl
 * as ExternalSignals. Connect gathers the PLC connection state, control service facades, machine
 * state processor, convenience commands and machine, and builds a SignalControllerConfigurator.
 * Start configures the impl from the current settings and one configuration per print unit, then
 * attaches it and the configurator as listeners and starts the repository. Shutdown undoes these
 * steps and unconfigures the impl.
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

	private final ExternSignalsImpl externSignalsImpl;
	private final RevertingStatesOnMachineUnitRepository revertingStatesOnMachineUnitRepository;
	private SignalControllerConfigurator signalControllerConfigurator;

	private ExternOutConfigurationManager externOutConfigurationManager;

	private boolean isStarted;

	private Listenable<PlcConnectionState> connectionStateListenable;

	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IServiceExtendedControlFacade serviceExtendedControlFacade;

	private MachineStateProcessor machineStateProcessor;

	private MachineConvenienceCommands machineConvenienceCommands;

	private Machine machine;

	/**
	 * The impl exists before register so it can be published before any collaborator is known.
	 */
	public ExternSignalsPlugin() {
		isStarted = false;
		externSignalsImpl = new ExternSignalsImpl();
		revertingStatesOnMachineUnitRepository = new RevertingStatesOnMachineUnitRepository(externSignalsImpl);
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(ExternalSignals.class.getName(), externSignalsImpl);
		return 50;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
				.queryInterface(PlcConnectionState.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		serviceExtendedControlFacade = (IServiceExtendedControlFacade) interfaceMgr
				.queryInterface(IServiceExtendedControlFacade.class.getName());
		machineStateProcessor = (MachineStateProcessor) interfaceMgr
				.queryInterface(MachineStateProcessor.class.getName());
		machineConvenienceCommands = (MachineConvenienceCommands) interfaceMgr
				.queryInterface(MachineConvenienceCommands.class.getName());
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		// Built here rather than in start because it needs only the impl's global AMR output
		// signal and the impl itself.
		signalControllerConfigurator = new SignalControllerConfigurator(
				externSignalsImpl.getGlobalAmrExternSignalOut(), externSignalsImpl);
		// Connect succeeds when the connection state, global control facade, machine and
		// convenience commands are all found.
		return connectionStateListenable != null && globalControlServiceFacade != null
				&& machine != null && machineConvenienceCommands != null;
	}

	/**
	 * True when any of the five key colour output slave addresses is nonzero. For example, only
	 * the 9–12 address set yields true.
	 */
	private boolean isKeyColourEnabled() {

		return globalControlServiceFacade.getOutKeycolour1To4SlaveAddress() != 0
				|| globalControlServiceFacade.getOutKeycolour5To8SlaveAddress() != 0
				|| globalControlServiceFacade.getOutKeycolour9To12SlaveAddress() != 0
				|| globalControlServiceFacade.getOutKeycolour13To16SlaveAddress() != 0
				|| globalControlServiceFacade.getOutKeycolour17To20SlaveAddress() != 0;
	}

	@Override
	public void start() throws AbstractMacioException {
		// A fresh configuration manager is created and connected on every start and disconnected
		// in shutdown.
		externOutConfigurationManager = new ExternOutConfigurationManager(connectionStateListenable);
		externOutConfigurationManager.connect();

		// A nonzero hardware-inputs slave address enables the machine state interface. It is
		// passed on only in the last configure argument, combined with the machine interface flag.
		final boolean isMachineStateInterfaceEnabled = globalControlServiceFacade
				.getHwInputsSlaveAddress() != 0;
		final boolean isMachineInterfaceEnabled = globalControlServiceFacade
				.getMachineInterfaceConfiguration().isEnabled();
		final boolean isMachineUnitPanelsEnabled = globalControlServiceFacade
				.getMachineUnitPanelsEnabledListenable().readAdmitNullValue();

		List<ExternalInputSignalConfiguration> externalInputSignalConfigurations = new ArrayList<ExternalInputSignalConfiguration>();
		// Creates one configuration per print unit with a 1-based index. The machine interface
		// flag applies only to units below the installed count. With 4 print units, 2 installed
		// and the interface enabled, units 1 and 2 get true and units 3 and 4 get false.
		for (int i = 0; i < serviceExtendedControlFacade.getNumberOfPrintUnits(); i++) {
			ExternalInputSignalConfiguration externalInputSignalConfiguration = new ExternalInputSignalConfiguration(
					i + 1,
					isMachineUnitPanelsEnabled,
					isMachineInterfaceEnabled
							&& i < machine.getMachineUnitRepository()
									.getInstalledMachineUnitsListenable().readAdmitNullValue(),
					serviceExtendedControlFacade.getControlServiceParameters(i));
			externalInputSignalConfigurations.add(externalInputSignalConfiguration);
		}

		// The waste-position flag comes from a nonzero AMR status slave address. The machine
		// interface flag fills the second argument and four later boolean arguments, and the last
		// is interface or hardware-input enabled.
		this.externSignalsImpl
				.configure(
						globalControlServiceFacade.getAmrStatusWastePosEtherCATSlaveAddress() != 0,
						isMachineInterfaceEnabled,
						isKeyColourEnabled(),
						externalInputSignalConfigurations,
						machine,
						machineStateProcessor,
						machineConvenienceCommands,
						externOutConfigurationManager.getExternOutConfigurator(),
						isMachineInterfaceEnabled,
						isMachineInterfaceEnabled,
						isMachineInterfaceEnabled,
						isMachineInterfaceEnabled || isMachineStateInterfaceEnabled);

		// Listeners are added only after configure, so no events reach an unconfigured impl or
		// configurator.
		connectionStateListenable.addListener(this.externSignalsImpl);

		machineStateProcessor.addListener(signalControllerConfigurator);

		revertingStatesOnMachineUnitRepository.startSettingRevertingStatesOnMachineUnitRepository(machine);

		this.isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * Reports true only after a successful start.
	 */
	@Override
	public boolean canShutdown() {
		return isStarted();
	}

	@Override
	public void shutdown() {
		// The guard makes shutdown a no-op before start or when repeated, and clearing isStarted
		// keeps a second call from detaching listeners twice.
		if (this.isStarted) {
			externOutConfigurationManager.disconnect();
			revertingStatesOnMachineUnitRepository.stopSettingRevertingStatesOnMachineUnitRepository(machine);
			machineStateProcessor.removeListener(signalControllerConfigurator);
			connectionStateListenable.removeListener(this.externSignalsImpl);
			this.externSignalsImpl.unconfigure();
			this.isStarted = false;
		}
	}

}
