/*
 * Builds and publishes a repository of 40 traversebars, two per print unit, and keeps it wired to
 * PLC connection state and configuration changes. connect gathers three shared listenables or
 * facades, register exposes the repository, and start creates a thread pool before filling the
 * repository. Each traversebar gets its own PLC connection listener, and the repository itself
 * listens for configuration changes. shutdown undoes these steps in reverse order and empties the
 * repository.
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
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TraversebarRepositoryPlugin implements IPlugIn {

	/**
	 * Two mount points per print unit, so print unit indices run from 0 to 19.
	 */
	private static final int NUMBER_OF_TRAVERSEBARS = 40;
	private final TraversebarRepositoryImpl repository = new TraversebarRepositoryImpl();
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private ExecutorService traversebarExecutorService;
	/**
	 * Every pool thread gets the same name, so threads cannot be told apart by name.
	 */
	private final ThreadFactory traversebarThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable runnable) {
			return new Thread(runnable, "Traversebar-ExecutorService");
		}
	};

	private boolean isStarted;

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		plcConnectionStateListenable =
			(Listenable<PlcConnectionState>) interfaceMgr.queryInterface(PlcConnectionState.class.getName());
		traversebarConfigurationAccessListenable =
			(Listenable<TraversebarConfigurationAccess>) interfaceMgr.queryInterface(
				TraversebarConfigurationAccess.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());

		// The globalControlServiceFacade is required here but not used anywhere else in this
		// class.
		return globalControlServiceFacade != null
			&& plcConnectionStateListenable != null
			&& traversebarConfigurationAccessListenable != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(TraversebarRepository.class.getName(), repository);
		return 50;
	}

	@Override
	public void shutdown() {
		if (isStarted) {
			// ExecutorService.shutdown stops new tasks from being accepted but lets tasks already
			// submitted finish.
			traversebarExecutorService.shutdown();
			// Listeners are detached while the repository still holds the traversebars, because
			// clearRepository would leave nothing to iterate.
			for (Traversebar traversebar : repository.getAllTraversebars()) {
				plcConnectionStateListenable.removeListener(traversebar.getPlcConnectionStateListener());
			}
			traversebarConfigurationAccessListenable.removeListener(repository);
			repository.clearRepository();
			isStarted = false;
		}
	}

	@Override
	public void start() {
		// The pool must exist before setupRepository, since each traversebar is built with it.
		traversebarExecutorService = Executors.newCachedThreadPool(traversebarThreadFactory);
		setupRepository();
		// Subscribed only after all traversebars exist, so a configuration notification never
		// reaches a half-filled repository.
		traversebarConfigurationAccessListenable.addListener(repository);
		isStarted = true;
	}

	private void setupRepository() {
		for (int i=0; i<NUMBER_OF_TRAVERSEBARS; i++) {
			// Even i gives FIRST and odd i gives SECOND on unit i/2, so i=5 maps to print unit 2,
			// SECOND.
			int mountedAtPrintUnitIndex = i/2;
			createTraversebar(new MountPoint(mountedAtPrintUnitIndex,
					i%2 == 0 ? MountPoint.Alignment.FIRST : MountPoint.Alignment.SECOND));
		}
	}

	private void createTraversebar(final MountPoint mountPoint) {
		final Context context = new Context(getPlcIndex(mountPoint), getMotorIndex(mountPoint));
		final Traversebar traversebar = new TraversebarImpl(context,
			mountPoint.toString(), traversebarExecutorService, 100);
		repository.addTraversebar(traversebar, mountPoint);
		plcConnectionStateListenable.addListener(traversebar.getPlcConnectionStateListener());
	}
	
	// second traversebars are numbered after the 20 first ones
	private int getMotorIndex(final MountPoint mountPoint) {
		// Example: print unit 3 gives motor 3 for FIRST and motor 23 for SECOND.
		if (MountPoint.Alignment.FIRST.equals(mountPoint.getAlignment())) {
			return mountPoint.getPrintUnitIndex();
		}
		return mountPoint.getPrintUnitIndex() + 20;
	}

	private int getPlcIndex(final MountPoint mountPoint) {
		// PLC indices are one-based: unit 0 FIRST gives 1, unit 0 SECOND gives 21, and unit 19
		// SECOND gives 40.
		if (MountPoint.Alignment.FIRST.equals(mountPoint.getAlignment())) {
			return mountPoint.getPrintUnitIndex() + 1;
		}
		return mountPoint.getPrintUnitIndex() + 20 + 1;
	}
}
