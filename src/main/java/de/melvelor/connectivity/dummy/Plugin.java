/*
 * Registers the dummy connectivity services with the plugin framework: an EtherCATDeviceImpl under
 * the EtherCATDevice name, and a PLC connection state listenable fixed at not connected.
 * Connecting, starting and shutting down do no work and always report success.
 */
package de.melvelor.connectivity.dummy;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * Entry point of the dummy connectivity plugin
 */
public class Plugin implements IPlugIn {

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// No interfaces are queried from other plugins, so connecting cannot fail.
		return true;
	}

	@Override
	public boolean isStarted() {
		return true;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {		
		
		// Register EtherCATDevice plugin
		interfaceMgr.registerInterface(EtherCATDevice.class.getName(), new EtherCATDeviceImpl());
				
		// For the dummy connectivity the PlcState is always "not connected"
		DefaultPropertyManager<PlcConnectionState> propertyManager = new DefaultPropertyManager<PlcConnectionState>("");
		// The state is set before the listenable is published, and the changeable is not kept, so
		// this is the only value set here.
		propertyManager.getChangeable().change(new PlcNotConnected());
		interfaceMgr.registerInterface(PlcConnectionState.class.getName(), propertyManager.getListenable());
				
		return START_LEVEL_CORE;
	}

	@Override
	public void shutdown() {
		// nothing to do
	}

	@Override
	public void start() {
		// nothing to do
	}

	@Override
	public boolean canShutdown() {
		// Nothing is held open, so shutdown is never refused.
		return true;
	}

}
