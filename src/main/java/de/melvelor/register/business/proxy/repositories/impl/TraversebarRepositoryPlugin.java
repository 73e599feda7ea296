/*
 * Plug-in that owns a repository of traverse bars and ties it to the PLC connection state and
 * traversebar configuration services. connect looks the services up, register publishes the
 * repository, start builds the bars on a shared cached thread pool and wires up listeners, and
 * shutdown undoes that wiring. start needs a successful connect first, since it uses the looked-up
 * services without checks.
 */
package de.melvelor.register.business.proxy.repositories.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.repositories.MountPoint;
import de.melvelor.register.business.proxy.repositories.TraversebarRepository;
import de.melvelor.register.configadmin.traversebar.TraversebarConfigurationAccess;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.traversebar.Traversebar;
import de.melvelor.register.traversebar.factory.Context;
import de.melvelor.register.traversebar.factory.TraversebarFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TraversebarRepositoryPlugin implements IPlugIn {

	private static final int NUMBER_OF_TRAVERSEBARS = 40;
	private TraversebarFactory traversebarFactory;
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
	private final TraversebarRepositoryImpl repository = new TraversebarRepositoryImpl();
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private ExecutorService traversebarExecutorService;
	private final ThreadFactory traversebarThreadFactory = new ThreadFactory() {

		@Override
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "Traversebar-ExecutorService");
		}
	};
	private boolean isStarted;

	/**
	 * Shutdown is only offered while started; after shutdown this becomes false again.
	 */
	public boolean canShutdown() {
		return isStarted;
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		this.plcConnectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
				.queryInterface(PlcConnectionState.class.getName());
		this.traversebarFactory = (TraversebarFactory) interfaceMgr
				.queryInterface(TraversebarFactory.class.getName());
		this.traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) interfaceMgr
				.queryInterface(TraversebarConfigurationAccess.class.getName());
		this.globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		// Succeeds only when all four services were found; any missing one makes the plug-in
		// unusable.
		return globalControlServiceFacade != null
				&& plcConnectionStateListenable != null
				&& traversebarFactory != null
				&& traversebarConfigurationAccessListenable != null;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(TraversebarRepository.class.getName(),
				repository);
		return START_LEVEL_DEFAULT;
	}

	public void shutdown() {
		if (isStarted) {
			// shutdown lets already submitted tasks finish but accepts no new ones.
			if (traversebarExecutorService != null) {
				traversebarExecutorService.shutdown();
			}
			// Listeners are removed using the bars still held by the repository, so this must run
			// before clearRepository.
			for (Traversebar traversebar : repository.getAllTraversebars()) {
				plcConnectionStateListenable.removeListener(traversebar
						.getPlcConnectionStateListener());
			}
			traversebarConfigurationAccessListenable.removeListener(repository);
			repository.clearRepository();
			isStarted = false;
		}
	}

	public void start() {
		// The pool must exist before setupRepository, because every bar is created with it.
		traversebarExecutorService = Executors
				.newCachedThreadPool(traversebarThreadFactory);
		setupRepository();
		traversebarConfigurationAccessListenable.addListener(repository);
		isStarted = true;
	}

	private void setupRepository() {

		// Two bars per print unit: even i is FIRST and odd i is SECOND, so 40 bars cover print
		// units 0 to 19; i = 5 gives unit 2, SECOND.
		for (int i = 0; i < NUMBER_OF_TRAVERSEBARS; ++i) {
			int mountedAtPrintUnitIndex = i / 2;
			createTraversebar(new MountPoint(mountedAtPrintUnitIndex,
					i % 2 == 0 ? MountPoint.Alignment.FIRST : MountPoint.Alignment.SECOND));
		}
	}

	private void createTraversebar(MountPoint mountPoint) {
		// Each bar gets its PLC and motor index, the mount point's text as its name, the shared
		// pool and the value 100.
		Traversebar traversebar = traversebarFactory.create(
				new Context(getPlcIndex(mountPoint),
						getMotorIndex(mountPoint)), mountPoint.toString(),
				traversebarExecutorService, 100);
		repository.addTraversebar(traversebar, mountPoint);
		// Each bar's listener is registered here so that shutdown can remove it again.
		plcConnectionStateListenable.addListener(traversebar
				.getPlcConnectionStateListener());
	}

	/**
	 * FIRST bars use the print unit index and SECOND bars are offset by 20, so unit 2 gives motor
	 * 2 or 22.
	 */
	private int getMotorIndex(MountPoint mountPoint) {
		if (MountPoint.Alignment.FIRST.equals(mountPoint.getAlignment())) {
			return mountPoint.getPrintUnitIndex();
		} else {
			return mountPoint.getPrintUnitIndex() + 20;
		}
	}

	/**
	 * Same split as the motor index but one-based: unit 2 gives PLC index 3 for FIRST and 23 for
	 * SECOND.
	 */
	private int getPlcIndex(MountPoint mountPoint) {
		if (MountPoint.Alignment.FIRST.equals(mountPoint.getAlignment())) {
			return mountPoint.getPrintUnitIndex() + 1;
		} else {
			return mountPoint.getPrintUnitIndex() + 20 + 1;
		}
	}
}
