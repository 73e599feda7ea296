/*
 * Provides the parameter persistence for the machine and traverse bar configurations. Register
 * creates one ParameterDataDelegate per configuration, each with its own
 * SettingsPersistenceManager and observable, and publishes it under the matching Instances key.
 * Start then loads each delegate from its XML file, but only when that file exists.
 */
package de.melvelor.register.cftool.plugin;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.PersistenceFileResolver;
import de.melvelor.register.persistence.PersistenceObservableImpl;
import de.melvelor.register.persistence.settings.ParameterDataDelegate;
import de.melvelor.register.persistence.settings.SettingsPersistenceManager;

import java.io.File;

/**
 * Plugin which register the parameter persistence delegates for use in other plugins.
 */
public class PersistencePlugin implements IPlugIn {
	private boolean isStarted = false;

	private ParameterDataDelegate machineDataDelegate;

	private ParameterDataDelegate traversbarDataDelegate;

	@Override
	public boolean canShutdown() {
		// Reports true only after start has finished both loads.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		return true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// Start uses these fields, so register must run first or start fails on a null delegate.
		machineDataDelegate = new ParameterDataDelegate(new SettingsPersistenceManager(), new PersistenceObservableImpl());
		interfaceMgr.registerInterface(Instances.CONFIGURATION.toString(), machineDataDelegate);

		traversbarDataDelegate = new ParameterDataDelegate(new SettingsPersistenceManager(), new PersistenceObservableImpl());
		interfaceMgr.registerInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString(), traversbarDataDelegate);

		return START_LEVEL_PERSISTENCE;
	}

	@Override
	public void shutdown() {
		// Intended to be empty
	}

	@Override
	public void start() throws Exception {
		// If the resolved file is absent, the delegate is left uninitialised and no error is
		// raised.
		PersistenceFileResolver machineFileResolver = new PersistenceFileResolver(new File("data", "machine.xml"), "melvelor.file.configuration");
		if (machineFileResolver.fileExists()) {
			this.machineDataDelegate.init(machineFileResolver.getFile());
		}

		PersistenceFileResolver traversebarFileResolver = new PersistenceFileResolver(new File("data", "traversebar.xml"), "melvelor.file.traversebar");
		if (traversebarFileResolver.fileExists()) {
			this.traversbarDataDelegate.init(traversebarFileResolver.getFile());
		}
		// Reached only when neither init call threw; an exception propagates out of start and
		// leaves the flag false.
		isStarted = true;
	}
}
