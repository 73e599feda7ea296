/*
 * Plugin that builds one EKR object graph for each configured parameter set and publishes the set
 * of them through a repository. The host calls connect to look up collaborators and register to
 * publish the repository, then calls start. start wires adapters, feedback, connectivity, commands
 * and an EKRImpl for each entry, hands them to the repository and starts it, then attaches a
 * configurator to PLC connection-state changes. shutdown undoes start in reverse order. The
 * isStarted flag gates both shutdown and canShutdown.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRRepository;
import de.melvelor.register.machine.component.ekr.impl.commands.AutomaticCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.EdgeOneCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.EdgeThreeCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.EdgeTwoCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.ManualCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.MidwayCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.ServoCenterCommand;
import de.melvelor.register.machine.component.ekr.impl.configurator.EKRRepositoryConfigurator;
import de.melvelor.register.machine.component.ekr.impl.connectivity.CommandWriterDelegate;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRConnectivity;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeOneActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeOnePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeThreeActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeThreePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeTwoActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeTwoPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.MidwayActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.ModeAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.MotorPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.NodeStateAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.PositionThresholdExeededAdapter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.ArrayList;
import java.util.List;

public class EKRPlugin implements IPlugIn {
	/**
	 * Created eagerly so register can publish it before start fills it; this same instance later
	 * receives the EKR lists.
	 */
	private final EKRRepositoryImpl ekrRepository = new EKRRepositoryImpl();

	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IConfigurationFacade configurationFacade;
	private CANopenMasterDevice ekrCANopenMasterDevice;
	private ExceptionHandler exceptionHandler;
	private EKRRepositoryConfigurator ekrRepositoryConfigurator;
	/**
	 * Set only at the very end of start and cleared by shutdown; while false, shutdown skips its
	 * cleanup, so the configurator and its listener are only touched after start has completed.
	 */
	private boolean isStarted = false;

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Any lookup may yield null; connect reports success only when all five are found, which
		// start relies on without checking again.
		plcConnectionStateListenable = (Listenable<PlcConnectionState>) interfaceManager
				.queryInterface(PlcConnectionState.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		configurationFacade = (IConfigurationFacade) interfaceManager
				.queryInterface(IConfigurationFacade.class.getName());
		// The CANopen master is looked up by a fixed key instead of a class name and is only
		// passed on to the configurator.
		ekrCANopenMasterDevice = (CANopenMasterDevice) interfaceManager.queryInterface("CAN_OPEN_EKR_MASTER");
		exceptionHandler = (ExceptionHandler) interfaceManager.queryInterface(ExceptionHandler.class.getName());
		return plcConnectionStateListenable != null && globalControlServiceFacade != null && configurationFacade != null
				&& ekrCANopenMasterDevice != null && exceptionHandler != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(EKRRepository.class.getName(), ekrRepository);
		return 50;
	}

	@Override
	public void shutdown() {
		if (isStarted) {
			// Mirrors start in reverse: the configurator stops receiving connection-state events
			// before it is shut down, and the repository is stopped last.
			plcConnectionStateListenable.removeListener(ekrRepositoryConfigurator.getConnectionStateListener());
			ekrRepositoryConfigurator.shutdown();
			ekrRepository.shutdown();
		}
		// Cleared even when not started, so a second call does nothing.
		isStarted = false;
	}

	/**
	 * Converts configured millimetres to micrometres, e.g. 25 becomes 25000; the result fits in an
	 * int only for inputs up to 2147483.
	 */
	private int toMicrometer(int valueMillimeter) {
		return valueMillimeter * 1000;
	}

	@Override
	public void start() {
		final List<EKR> ekrList = new ArrayList<EKR>();
		final List<EKRManager> ekrManagerList = new ArrayList<EKRManager>();

		for (IParameterSet ekrParameter : configurationFacade.getEKRConfigurationList()) {
			// The index is the position in configuration order (0, 1, 2, ...), read before the add
			// at the end of the loop; every adapter, command and the EKR itself share it.
			final int ekrIndex = ekrList.size();

			// An EKR counts as supported only if both the global CANopen adapter address and its
			// own canopen-address are nonzero; an address of 0 on either side leaves it disabled,
			// so EKRManager will not start its connectivity.
			final boolean supported = globalControlServiceFacade.getEKRCanOpenAdapterAddress() != 0
					&& ekrParameter.get("canopen-address") != 0;

			final NodeStateAdapter nodeStateAdapter = new NodeStateAdapter(ekrIndex);

			final PositionThresholdExeededAdapter positionThresholdExeededAdapter = new PositionThresholdExeededAdapter(
					ekrIndex);

			final ModeAdapter modeAdapter = new ModeAdapter(ekrIndex);

			final EdgeOneActiveAdapter edgeOneActiveAdapter = new EdgeOneActiveAdapter(ekrIndex);
			final EdgeTwoActiveAdapter edgeTwoActiveAdapter = new EdgeTwoActiveAdapter(ekrIndex);
			final EdgeThreeActiveAdapter edgeThreeActiveAdapter = new EdgeThreeActiveAdapter(ekrIndex);
			final MidwayActiveAdapter midwayActiveAdapter = new MidwayActiveAdapter(ekrIndex);

			final EdgeOnePositionAdapter edgeOnePositionAdapter = new EdgeOnePositionAdapter(ekrIndex);
			final EdgeTwoPositionAdapter edgeTwoPositionAdapter = new EdgeTwoPositionAdapter(ekrIndex);
			final EdgeThreePositionAdapter edgeThreePositionAdapter = new EdgeThreePositionAdapter(ekrIndex);
			final MotorPositionAdapter motorPositionAdapter = new MotorPositionAdapter(ekrIndex);

			// Feedback only bundles the adapters; their status listeners are attached to the
			// connectivity later in EKRManager.start, and only for supported EKRs.
			final FeedbackImpl ekrFeedback = new FeedbackImpl(nodeStateAdapter, positionThresholdExeededAdapter,
					modeAdapter, edgeOneActiveAdapter, edgeTwoActiveAdapter, edgeThreeActiveAdapter,
					midwayActiveAdapter, edgeOnePositionAdapter, edgeTwoPositionAdapter, edgeThreePositionAdapter,
					motorPositionAdapter);

			final CommandWriterDelegate commandWriterDelegate = new CommandWriterDelegate(ekrIndex);

			// One connectivity per EKR, shared by all seven commands below.
			final EKRConnectivity ekrConnectivity = new EKRConnectivity(ekrIndex, plcConnectionStateListenable,
					commandWriterDelegate);

			// The three mode commands all observe the mode listenable, while each edge and midway
			// command observes its own active flag.
			final AutomaticCommand automaticCommand = new AutomaticCommand(ekrIndex, supported,
					modeAdapter.getModeListenable(), ekrConnectivity);

			final ManualCommand manualCommand = new ManualCommand(ekrIndex, supported,
					modeAdapter.getModeListenable(), ekrConnectivity);

			final ServoCenterCommand servoCenterCommand = new ServoCenterCommand(ekrIndex, supported,
					modeAdapter.getModeListenable(), ekrConnectivity);

			final EdgeOneCommand edgeOneCommand = new EdgeOneCommand(ekrIndex, supported,
					edgeOneActiveAdapter.getEdgeOneActiveListenable(), ekrConnectivity);

			final EdgeTwoCommand edgeTwoCommand = new EdgeTwoCommand(ekrIndex, supported,
					edgeTwoActiveAdapter.getEdgeTwoActiveListenable(), ekrConnectivity);

			final EdgeThreeCommand edgeThreeCommand = new EdgeThreeCommand(ekrIndex, supported,
					edgeThreeActiveAdapter.getEdgeThreeActiveListenable(), ekrConnectivity);

			final MidwayCommand midwayCommand = new MidwayCommand(ekrIndex, supported,
					midwayActiveAdapter.getMidwayActiveListenable(), ekrConnectivity);

			final CommandsImpl ekrCommands = new CommandsImpl(automaticCommand, manualCommand, servoCenterCommand,
					edgeOneCommand, edgeTwoCommand, edgeThreeCommand, midwayCommand);

			// Both sensor ranges are converted to micrometres here, while max-range is passed
			// unchanged as the percent value.
			final EKRImpl ekr = new EKRImpl(ekrIndex, supported, ekrParameter.get("canopen-address"),
					toMicrometer(ekrParameter.get("sensor-range")), toMicrometer(ekrParameter.get("sensor-range-3")),
					ekrParameter.get("max-range"), ekrConnectivity, ekrCommands, ekrFeedback);

			final EKRManager ekrManager = new EKRManager(ekr);
			ekrManagerList.add(ekrManager);

			ekrList.add(ekr);
		}

		// Managers and EKRs are handed over in matching order, and the repository is started
		// before the configurator that receives it is created.
		ekrRepository.setParameter(ekrManagerList, ekrList);

		ekrRepository.start();

		ekrRepositoryConfigurator = new EKRRepositoryConfigurator();
		ekrRepositoryConfigurator.setParameter(exceptionHandler, ekrRepository, ekrCANopenMasterDevice);
		// The listener is attached before the configurator starts; shutdown removes it by calling
		// getConnectionStateListener again on the same configurator.
		plcConnectionStateListenable.addListener(ekrRepositoryConfigurator.getConnectionStateListener());
		ekrRepositoryConfigurator.start();

		isStarted = true;
	}
}
