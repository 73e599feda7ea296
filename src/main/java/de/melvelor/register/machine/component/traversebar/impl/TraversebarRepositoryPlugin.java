/*
 * Plugs the traversebar repository into the plugin framework and fills it with one traversebar per
 * mount point. connect looks up the PLC connection state, the factory, the configuration access
 * and the global control facade, and register publishes the repository. start builds the executor,
 * the traversebars and the listener wiring, and shutdown undoes that wiring. start uses the
 * factory and both listenables directly, so it depends on connect having found them.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.machine.component.traversebar.api.Context;
import de.melvelor.register.machine.component.traversebar.api.MountPoint;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarFactory;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TraversebarRepositoryPlugin implements IPlugIn {

	/**
	 * Twenty print units with two traversebars each.
	 */
	private static final int NUMBER_OF_TRAVERSEBARS = 40;

	private final TraversebarRepositoryImpl repository = new TraversebarRepositoryImpl();
	private TraversebarFactory traversebarFactory;
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private ExecutorService traversebarExecutorService;

	/**
	 * Every thread of the pool gets the same name, so they all appear under one name.
	 */
	private final ThreadFactory traversebarThreadFactory = new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "Traversebar-ExecutorService");
		}
	};

	private boolean isStarted;

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		plcConnectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
				.queryInterface(PlcConnectionState.class.getName());
		traversebarFactory = (TraversebarFactory) interfaceMgr
				.queryInterface(TraversebarFactory.class.getName());
		traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) interfaceMgr
				.queryInterface(TraversebarConfigurationAccess.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		// Succeeds only when all four services were found; a missing one leaves its field null and
		// the result false.
		return (globalControlServiceFacade != null)
				&& (plcConnectionStateListenable != null)
				&& traversebarFactory != null
				&& traversebarConfigurationAccessListenable != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// The repository is published here and stays empty until start runs setupRepository.
		interfaceMgr.registerInterface(TraversebarRepository.class.getName(),
				repository);
		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		// Without a prior start there are no listeners to remove, so the call does nothing.
		if (isStarted) {
			if (traversebarExecutorService != null) {
				traversebarExecutorService.shutdown();
			}
			for (Traversebar traversebar : repository.getAllTraversebars()) {
				plcConnectionStateListenable.removeListener(traversebar
						.getPlcConnectionStateListener());
			}
			// Listeners are detached before clearRepository disposes the traversebars and empties
			// the maps.
			traversebarConfigurationAccessListenable.removeListener(repository);
			repository.clearRepository();
			isStarted = false;
		}
	}

	@Override
	public void start() {
		// The executor must exist before setupRepository, because every traversebar is created
		// with it.
		traversebarExecutorService = Executors
				.newCachedThreadPool(traversebarThreadFactory);
		setupRepository();
		// Added only after all mount points exist, since changed refreshes existence flags only
		// for mount points already in the repository.
		traversebarConfigurationAccessListenable.addListener(repository);
		isStarted = true;
	}

	/**
	 * For example, i = 7 gives print unit 3 with SECOND alignment and i = 39 gives unit 19 with
	 * SECOND, so units 0 to 19 are covered.
	 */
	private void setupRepository() {
		// Two traversebars per print unit: even indices FIRST, odd indices SECOND
		for (int i = 0; i < NUMBER_OF_TRAVERSEBARS; i++) {
			int mountedAtPrintUnitIndex = i / 2;
			createTraversebar(new MountPoint(mountedAtPrintUnitIndex,
					(i % 2) == 0 ? MountPoint.Alignment.FIRST
							: MountPoint.Alignment.SECOND));
		}
	}

	/**
	 * Each new traversebar's PLC connection listener is registered at once, which lets shutdown
	 * find and remove it later through the repository.
	 */
	private void createTraversebar(MountPoint mountPoint) {
		Traversebar traversebar = traversebarFactory.create(new Context(
				getPlcIndex(mountPoint), getMotorIndex(mountPoint)),
				mountPoint.toString(), traversebarExecutorService, 100);
		repository.addTraversebar(traversebar, mountPoint);
		plcConnectionStateListenable.addListener(traversebar
				.getPlcConnectionStateListener());
	}

	/**
	 * FIRST motors take indices 0 to 19 and SECOND motors 20 to 39, so print unit 3 gives 3 or 23.
	 */
	private int getMotorIndex(MountPoint mountPoint) {
		if (MountPoint.Alignment.FIRST.equals(mountPoint.getAlignment())) {
			return mountPoint.getPrintUnitIndex();
		} else {
			return mountPoint.getPrintUnitIndex()
					+ 20;
		}
	}

	/**
	 * The same split as getMotorIndex shifted by one, so PLC indices run from 1 to 40 and print
	 * unit 3 gives 4 or 24.
	 */
	private int getPlcIndex(MountPoint mountPoint) {
		if (MountPoint.Alignment.FIRST.equals(mountPoint.getAlignment())) {
			return mountPoint.getPrintUnitIndex() + 1;
		} else {
			return mountPoint.getPrintUnitIndex()
					+ 20 + 1;
		}
	}
}
