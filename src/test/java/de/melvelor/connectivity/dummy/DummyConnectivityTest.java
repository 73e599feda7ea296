/*
 * Bootstraps only the dummy Plugin in this VM and looks up the PLC connection state and the
 * EtherCATDevice by interface name. It checks that both report not connected, then shuts the
 * plug-ins down.
 */
package de.melvelor.connectivity.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.TwinCATTestSupport;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.ethercat.NotConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The dummy connectivity (a program without controller) answers "not connected" for the PLC and
 * the EtherCAT master.
 */
public class DummyConnectivityTest {

	@Test
	public void answersNotConnected() throws Exception {
		TwinCATTestSupport.bootstrap(Plugin.class.getName());
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> plc = (Listenable<PlcConnectionState>) InterfaceManager.getInstance()
				.queryInterface(PlcConnectionState.class.getName());
		final List<PlcConnectionState> told = new ArrayList<PlcConnectionState>();
		// The listener already holds one entry straight after this call, so passing true delivers
		// the current value at once.
		plc.addListener((Listenable.Listener<PlcConnectionState>) told::add, true);
		assertEquals(1, told.size());
		assertTrue(told.get(0) instanceof PlcNotConnected);

		EtherCATDevice etherCAT = (EtherCATDevice) InterfaceManager.getInstance().queryInterface(EtherCATDevice.class.getName());
		// Read directly, without a listener; NotConnected is the EtherCAT counterpart of
		// PlcNotConnected.
		assertTrue(etherCAT.getConnectionStateListenable().readAdmitNullValue() instanceof NotConnected);
		TwinCATTestSupport.shutdown();
	}
}
