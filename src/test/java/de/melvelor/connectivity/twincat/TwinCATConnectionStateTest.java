/*
 * Boots the TwinCAT plug-in and follows two published listenables, the system state and the PLC
 * connection state, through a run, stop, unknown, run cycle. Each step either calls the system
 * control or writes SystemState on the COM system server, then awaits the system state first and
 * the PLC state second. The PLC connection is checked only after the system state has already
 * moved.
 */
package de.melvelor.connectivity.twincat;

import static de.melvelor.connectivity.TwinCATTestSupport.await;

import de.melvelor.connectivity.TwinCATTestSupport;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.connectivity.api.system.states.Stopped;
import de.melvelor.connectivity.api.system.states.Unknown;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;

import org.jawin.DispatchPtr;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The TwinCAT plug-in follows the controller: the system state it reads from the TwinCAT system
 * server (checked every 2 s, twincat.properties) and the PLC connection that comes and goes with it.
 */
public class TwinCATConnectionStateTest {

	@BeforeClass
	public static void register() throws Exception {
		TwinCATTestSupport.declarePlcProject();
		TwinCATTestSupport.bootstrap(TwinCATTestSupport.SDOsPlugIn.class.getName(), TwinCATPlugin.class.getName());
	}

	@AfterClass
	public static void shutdown() {
		TwinCATTestSupport.shutdown();
	}

	@Test
	public void connectionFollowsTheTwinCATSystemState() throws Exception {
		InterfaceManager interfaces = (InterfaceManager) InterfaceManager.getInstance();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> plc = (Listenable<PlcConnectionState>) interfaces.queryInterface(PlcConnectionState.class.getName());
		TwinCATSystemControl control = (TwinCATSystemControl) interfaces.queryInterface(TwinCATSystemControl.class.getName());

		// System states get 5000 ms, well above the 2 s check interval. Losing the PLC gets 1000
		// ms because the system state has already changed by then.
		await(control.getListenable(), Running.class, 5000); // com-image.properties: SystemState 5
		await(plc, PlcConnected.class, 5000);

		control.setSystemToStopState();
		await(control.getListenable(), Stopped.class, 5000);
		await(plc, PlcNotConnected.class, 1000);

		// the runtime reports a state the plug-in does not know (4, init): unknown, no PLC
		new DispatchPtr("TcSystemSrv.TcSystemServer").put("SystemState", 4);
		await(control.getListenable(), Unknown.class, 5000);
		await(plc, PlcNotConnected.class, 1000);

		control.setSystemToRunState();
		await(control.getListenable(), Running.class, 5000);
		await(plc, PlcConnected.class, 5000);
	}
}
