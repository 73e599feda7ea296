package de.melvelor.connectivity.dummy;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.ethercat.NotConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * Implementation of an EtherCATDevice that always reports not connected
 */
class EtherCATDeviceImpl implements EtherCATDevice {

	// Manager for the ConnectionState in order to notify the listenable
	private static final DefaultPropertyManager<ConnectionState> connectionStatePropertyManager = new DefaultPropertyManager<ConnectionState>(""); 

	static {
		// Initialize with ConnectionState "not connected"
		connectionStatePropertyManager.getChangeable().change(new NotConnected() {});		
	}

	@Override
	public AmsNetId getNetId() {
		// Fixed six-part net id 127.0.0.1.1.1; a new instance is built on every call.
		return new AmsNetId((short) 127, (short) 0, (short) 0, (short) 1, (short) 1, (short) 1); // localhost
	}

	@Override
	public Listenable<ConnectionState> getConnectionStateListenable() {
		// The manager is static, so every instance hands out the same listenable, which holds the
		// not-connected state set in the static block.
		return connectionStatePropertyManager.getListenable();
	}

}
