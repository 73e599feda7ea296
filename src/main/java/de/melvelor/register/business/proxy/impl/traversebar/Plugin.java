/*
 * Plugs the traversebar factory into the plugin framework. register publishes a Factory under the
 * TraversebarFactory class name and returns the persistence start level, and connect needs nothing
 * and always succeeds. start and shutdown only flip the started flag, and canShutdown reports true
 * only while the plugin is started.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.traversebar.factory.TraversebarFactory;

public class Plugin implements IPlugIn {

    private boolean isStarted = false;

    @Override
    public boolean canShutdown() {
        return isStarted;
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

        interfaceMgr.registerInterface(TraversebarFactory.class.getName(), new Factory());

        return START_LEVEL_PERSISTENCE;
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
