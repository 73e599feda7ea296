/*
 * Plugs the EtherCAT diagnostics into the loose-coupling plug-in framework. register publishes the
 * implementation under the DiagnosticsEthercat interface name. connect looks up the PLC connection
 * state and the EtherCAT device, and wires the implementation to both only when both are found.
 * start and shutdown toggle isStarted, and shutdown detaches the PLC state listener.
 */
package de.melvelor.register.diagnostics.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;

public class DiagnosticsEthercatPlugIn implements IPlugIn {
	
	private DiagnosticsEthercatImpl diagnosticsEthercat = new DiagnosticsEthercatImpl();
	
	private EtherCATDevice etherCATDevice;
	private Listenable<PlcConnectionState> connectionStateListenable;
	private boolean isStarted;


	@Override
	public int register(IRegisterInterfaceManager iInterfaceMgr) {
		iInterfaceMgr.registerInterface(DiagnosticsEthercat.class.getName(), diagnosticsEthercat);
		
		// Fixed value handed back to the framework from register.
		return 49;
	}

	@Override
	public boolean connect(IQueryInterfaceManager iInterfaceMgr) {
		// Unchecked cast: the returned object is assumed to be a Listenable of PlcConnectionState.
		// It comes from the manager passed in, while the device below comes from the
		// InterfaceManager singleton.
		connectionStateListenable = (Listenable<PlcConnectionState>) iInterfaceMgr.queryInterface(PlcConnectionState.class.getName());
		etherCATDevice=(EtherCATDevice) InterfaceManager.getInstance().queryInterface(EtherCATDevice.class.getName());

		// Wiring happens only when both lookups succeed. The device feed is attached before the
		// PLC listener, so the status helper already sees device state when the first PLC state
		// arrives.
		if (connectionStateListenable != null && etherCATDevice != null) {
			diagnosticsEthercat.addConnectionStateListenable(etherCATDevice.getConnectionStateListenable());
			connectionStateListenable.addListener(diagnosticsEthercat);
		}

		// False tells the framework that a dependency was missing. In that case no listener was
		// added.
		return (connectionStateListenable != null) && (etherCATDevice != null);
		
		
	}

	@Override
	public boolean canShutdown() {
		// A plug-in that was never started reports that it cannot shut down.
		return isStarted;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public void shutdown() {
		// Guarded by isStarted, so a second shutdown does nothing. Only the PLC state listener is
		// removed here.
		if (isStarted) {
			diagnosticsEthercat.shutdown();
			
			if (connectionStateListenable != null){
				connectionStateListenable.removeListener(diagnosticsEthercat);
			}
			isStarted = false;
		}
		
	}

	@Override
	public void start() throws Exception {
		
		// The implementation's start is empty. Data already flows from connect, so this only sets
		// the flag.
		diagnosticsEthercat.start();
		
		isStarted = true;	
		
	}

}
