/*
 * Registers one traversebar factory with the plugin manager under the factory interface's name. It
 * keeps a started flag that start() sets and shutdown() clears.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.machine.component.traversebar.api.TraversebarFactory;

/**
 * This class implements the plugin interface to register at the plugin manager.
 */
public class Plugin implements IPlugIn {

    /** Indicates whether the service is started or not. */
    private boolean isStarted = false;

    @Override
    public boolean canShutdown() {
        // Shutdown is allowed only while started. A plugin that was never started, or is already
        // shut down, reports false.
        return isStarted;
    }

    @Override
    public boolean connect(@SuppressWarnings("unused") IQueryInterfaceManager interfaceMgr) {
        // Nothing is looked up from other plugins, so connecting always succeeds.
        return true;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        // Callers find the factory by the fully qualified name of TraversebarFactory.
        interfaceMgr.registerInterface(TraversebarFactory.class.getName(), new Factory());
        return START_LEVEL_CORE;
    }

    @Override
    public void shutdown() {
        isStarted = false;
    }

    @Override
    public void start() {
        isStarted = true;
    }
}
