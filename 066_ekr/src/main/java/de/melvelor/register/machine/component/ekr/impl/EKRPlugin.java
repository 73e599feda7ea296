/*
 * Plugin that builds and runs the units. connect looks up five services and reports whether all
 * were found, and register publishes the repository. start turns each configuration parameter set
 * into a unit with its seven feedback adapters, reader and manager, starts them through the
 * repository, and then starts a configurator that follows the PLC connection state. shutdown tears
 * this down in reverse. start relies on the fields that connect fills, so connect must run first,
 * and isStarted guards shutdown.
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
import de.melvelor.register.machine.component.ekr.impl.configurator.EKRRepositoryConfigurator;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackEdgeOneActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackEdgeOnePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackEdgeTwoActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackEdgeTwoPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackModeAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackMotorPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackNodeStateAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRReader;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.ArrayList;
import java.util.List;

public class EKRPlugin implements IPlugIn {

	private final EKRRepositoryImpl ekrRepository = new EKRRepositoryImpl();
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IConfigurationFacade configurationFacade;
	private CANopenMasterDevice ekrCANopenMasterDevice;
	private ExceptionHandler exceptionHandler;
	private EKRRepositoryConfigurator ekrRepositoryConfigurator;
	/**
	 * Set only at the end of a completed start and cleared by shutdown; both canShutdown and
	 * isStarted report it.
	 */
	private boolean isStarted = false;

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager aQim) {
		plcConnectionStateListenable = (Listenable<PlcConnectionState>) aQim.queryInterface(PlcConnectionState.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) aQim.queryInterface(IGlobalControlServiceFacade.class.getName());
		configurationFacade = (IConfigurationFacade) aQim.queryInterface(IConfigurationFacade.class.getName());
		// The master device is looked up by a string key rather than by a class name like the
		// other services.
		ekrCANopenMasterDevice = (CANopenMasterDevice) aQim.queryInterface("CAN_OPEN_EKR_MASTER");
		exceptionHandler = (ExceptionHandler) aQim.queryInterface(ExceptionHandler.class.getName());

		// False when any of the five lookups returned null.
		return (plcConnectionStateListenable != null
				&& globalControlServiceFacade != null
				&& configurationFacade != null
				&& ekrCANopenMasterDevice != null
				&& exceptionHandler != null);
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(final IRegisterInterfaceManager aRim) {
		aRim.registerInterface(EKRRepository.class.getName(), ekrRepository);
		return 50;
	}

	@Override
	public void shutdown() {
		// Without a completed start the configurator is null, so this guard keeps the calls below
		// from failing; the listener is removed before the configurator and the repository shut
		// down.
		if (isStarted) {
			plcConnectionStateListenable.removeListener(ekrRepositoryConfigurator.getConnectionStateListener());
			ekrRepositoryConfigurator.shutdown();
			ekrRepository.shutdown();
		}
		isStarted = false;
	}

	/**
	 * Converts the configured sensor range from millimeters; for example, 25 becomes 25000.
	 */
	private int toMicrometer(final int valueMillimeter) {
		return valueMillimeter * 1000;
	}

	@Override
	public void start() {
		List<EKR> ekrList = new ArrayList<EKR>();
		List<EKRManager> ekrManagerList = new ArrayList<EKRManager>();
		for (IParameterSet ekrParameter : configurationFacade.getEKRConfigurationList()) {
			// The index is the count of units already built, so units get 0, 1, 2 in configuration
			// order, which matches their getEKR positions.
			final int ekrIndex = ekrList.size();

			// All seven adapters of a unit share its index.
			EKRFeedbackNodeStateAdapter nodeStateAdapter = new EKRFeedbackNodeStateAdapter(ekrIndex);
			EKRFeedbackModeAdapter modeAdapter = new EKRFeedbackModeAdapter(ekrIndex);
			EKRFeedbackEdgeOneActiveAdapter edgeOneActiveAdapter = new EKRFeedbackEdgeOneActiveAdapter(ekrIndex);
			EKRFeedbackEdgeTwoActiveAdapter edgeTwoActiveAdapter = new EKRFeedbackEdgeTwoActiveAdapter(ekrIndex);
			EKRFeedbackEdgeOnePositionAdapter edgeOnePositionAdapter = new EKRFeedbackEdgeOnePositionAdapter(ekrIndex);
			EKRFeedbackEdgeTwoPositionAdapter edgeTwoPositionAdapter = new EKRFeedbackEdgeTwoPositionAdapter(ekrIndex);
			EKRFeedbackMotorPositionAdapter motorPositionAdapter = new EKRFeedbackMotorPositionAdapter(ekrIndex);

			EKRFeedbackImpl ekrFeedback = new EKRFeedbackImpl(nodeStateAdapter, modeAdapter, edgeOneActiveAdapter, edgeTwoActiveAdapter,
					edgeOnePositionAdapter, edgeTwoPositionAdapter, motorPositionAdapter);

			EKRReader ekrReader = new EKRReader(ekrIndex, plcConnectionStateListenable);

			// The adapter address comes from the global facade and is the same for every unit;
			// canopen-address, sensor-range and max-range are read per parameter set.
			EKRImpl ekr = new EKRImpl(ekrIndex, globalControlServiceFacade.getEKRCanOpenAdapterAddress(),
					ekrParameter.get("canopen-address"), toMicrometer(ekrParameter.get("sensor-range")), ekrParameter.get("max-range"),
							ekrReader, ekrFeedback);
			EKRManager ekrManager = new EKRManager(ekr);

			// Both lists grow together, so entry i of each belongs to the same unit.
			ekrManagerList.add(ekrManager);
			ekrList.add(ekr);
		}
		// The lists must be handed over before start, which iterates the manager list.
		ekrRepository.setParameter(ekrManagerList, ekrList);
		ekrRepository.start();

		ekrRepositoryConfigurator = new EKRRepositoryConfigurator();
		ekrRepositoryConfigurator.setParameter(exceptionHandler, ekrRepository, ekrCANopenMasterDevice);
		plcConnectionStateListenable.addListener(ekrRepositoryConfigurator.getConnectionStateListener());
		ekrRepositoryConfigurator.start();
		// Reached only if nothing above threw, so a failed start leaves the plugin reported as not
		// started.
		isStarted = true;
	}
}
