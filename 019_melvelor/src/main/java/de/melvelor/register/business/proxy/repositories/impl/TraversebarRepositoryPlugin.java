/*
 * Plug-in that builds and owns 40 traversebars, two per print unit on 20 print units. connect
 * looks up four services and succeeds only when all of them are non-null. register publishes the
 * repository. start needs the fields that connect set: it creates a cached thread pool, creates
 * each traversebar, and adds each one's listener to the PLC connection state. Only after that does
 * it subscribe the repository to configuration changes. shutdown stops the pool, removes those
 * listeners, unsubscribes the repository and clears it.
 */
package de.melvelor.register.business.proxy.repositories.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.repositories.MountPoint;
import de.melvelor.register.business.proxy.repositories.TraversebarRepository;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.configadmin.traversebar.TraversebarConfigurationAccess;
import de.melvelor.register.traversebar.Traversebar;
import de.melvelor.register.traversebar.factory.Context;
import de.melvelor.register.traversebar.factory.TraversebarFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TraversebarRepositoryPlugin implements IPlugIn {

	/**
	 * Must be even: half the traversebars are FIRST and half SECOND, and the motor and PLC index
	 * offsets use NUMBER_OF_TRAVERSEBARS / 2.
	 */
	private static final int NUMBER_OF_TRAVERSEBARS = 40;
	private final TraversebarRepositoryImpl repository = new TraversebarRepositoryImpl();
	private TraversebarFactory traversebarFactory;

	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;

	private ExecutorService traversebarExecutorService;

	/**
	 * All pool threads get the same name.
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
		// Reports true only between start and shutdown.
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// These casts are unchecked; the results are tested for null in the return statement.
		plcConnectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr.queryInterface(PlcConnectionState.class
				.getName());
		traversebarFactory = (TraversebarFactory) interfaceMgr.queryInterface(TraversebarFactory.class.getName());
		traversebarConfigurationAccessListenable =
				(Listenable<TraversebarConfigurationAccess>) interfaceMgr.queryInterface(TraversebarConfigurationAccess.class
						.getName());
		globalControlServiceFacade =
				(IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());

		return globalControlServiceFacade != null
				&& plcConnectionStateListenable != null
				&& traversebarFactory != null
				&& traversebarConfigurationAccessListenable != null;
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(TraversebarRepository.class.getName(), repository);
		return 50;
	}

	@Override
	public void shutdown() {
		if (traversebarExecutorService != null) {
			// Stops the pool from taking new tasks; tasks already running are not waited for.
			traversebarExecutorService.shutdown();
		}

		// Each listener added in createTraversebar is removed from the same listenable.
		for (Traversebar traversebar : repository.getAllTraversebars()) {
			plcConnectionStateListenable.removeListener(traversebar.getPlcConnectionStateListener());
		}

		traversebarConfigurationAccessListenable.removeListener(repository);
		// Clearing after the listener is removed means a late configuration change cannot find a
		// half-cleared repository.
		repository.clearRepository();

		isStarted = false;
	}

	@Override
	public void start() {
		traversebarExecutorService = Executors.newCachedThreadPool(traversebarThreadFactory);

		setupRepository();

		// Added only after all traversebars exist, so the first change sees all 40 mount points.
		traversebarConfigurationAccessListenable.addListener(repository);

		isStarted = true;
	}

	private void setupRepository() {
		for (int i = 0; i < NUMBER_OF_TRAVERSEBARS; i++) {
			// Example: i=0 gives unit 0 FIRST, i=1 gives unit 0 SECOND, and i=39 gives unit 19
			// SECOND.
			int mountedAtPrintUnitIndex = i / 2;
			createTraversebar(new MountPoint(mountedAtPrintUnitIndex,
					i % 2 == 0 ? MountPoint.Alignment.FIRST : MountPoint.Alignment.SECOND));
		}
	}

	private void createTraversebar(MountPoint mountPoint) {
		// The trigger delay is read from the facade once per traversebar, at creation time.
		Traversebar traversebar = traversebarFactory.create(
				new Context(getPlcIndex(mountPoint), getMotorIndex(mountPoint)),
				mountPoint.toString(),
				traversebarExecutorService,
				globalControlServiceFacade.getSetpointMotorCommandsTriggerDelayTimeMs());
		repository.addTraversebar(traversebar, mountPoint);

		plcConnectionStateListenable.addListener(traversebar.getPlcConnectionStateListener());
	}

	/**
	 * FIRST maps to motors 0 to 19 and SECOND to 20 to 39; for example, unit 3 SECOND gives 3 + 20
	 * = 23.
	 */
	private int getMotorIndex(MountPoint mountPoint) {
		if (MountPoint.Alignment.FIRST.equals(mountPoint.getAlignment())) {
			return mountPoint.getPrintUnitIndex();
		} else {
			return mountPoint.getPrintUnitIndex() + NUMBER_OF_TRAVERSEBARS / 2;
		}
	}

	/**
	 * This is the motor index plus one, so it runs from 1 to 40; for example, unit 3 FIRST gives 4
	 * and unit 3 SECOND gives 24.
	 */
	private int getPlcIndex(MountPoint mountPoint) {
		if (MountPoint.Alignment.FIRST.equals(mountPoint.getAlignment())) {
			return mountPoint.getPrintUnitIndex() + 1;
		} else {
			return mountPoint.getPrintUnitIndex() + NUMBER_OF_TRAVERSEBARS / 2 + 1;
		}
	}

}
