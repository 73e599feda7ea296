/*
 * Puts the TwinCAT system server into config mode before the plug-in boots, so that the published
 * system state becomes Configurable. One configuration is then taken through its whole life on a
 * daemon thread: a refused snapshot, a new configuration, a snapshot with no devices or PLC
 * projects, three configurators writing XML, then saving, activating and closing. Each
 * configurator write is checked by reading ConsumedXml from the COM tree item it targets, so the
 * expected strings fix both the exact XML and its escaping.
 */
package de.melvelor.connectivity.twincat;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.TwinCATTestSupport;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.entities.autoboot.AutobootConfiguration;
import de.melvelor.connectivity.api.system.entities.bootsettings.BootSettingsConfiguration;
import de.melvelor.connectivity.api.system.entities.bootsettings.BootSettingsConfigurator;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroup;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.license.LicenseConfiguration;
import de.melvelor.connectivity.api.system.entities.plc.PLCConfiguration;
import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

import java.io.File;

import org.jawin.DispatchPtr;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With TwinCAT in config mode the plug-in publishes a Configurable state: the configuration of the
 * controller is opened in the TwinCAT System Manager (com-image.properties), read as a snapshot, and
 * the licence, autoboot and boot-settings configurators write their settings into it.
 */
public class TwinCATConfigurationTest {

	@BeforeClass
	public static void register() throws Exception {
		// This must come before bootstrap, so the plug-in starts against config mode.
		new DispatchPtr("TcSystemSrv.TcSystemServer").put("SystemState", 15); // config mode
		TwinCATTestSupport.declarePlcProject();
		TwinCATTestSupport.bootstrap(TwinCATTestSupport.SDOsPlugIn.class.getName(), TwinCATPlugin.class.getName());
	}

	@AfterClass
	public static void shutdown() {
		TwinCATTestSupport.shutdown();
	}

	/**
	 * Reads the XML last handed to the named tree item through COM; the argument is appended to
	 * the TcTreeItem prefix.
	 */
	private static String consumed(String treeItem) throws Exception {
		return (String) new DispatchPtr("TcTreeItem." + treeItem).get("ConsumedXml");
	}

	@Test
	public void licenceAutobootAndBootSettingsAreConfigured() throws Exception {
		TwinCATSystemControl control = (TwinCATSystemControl) InterfaceManager.getInstance()
				.queryInterface(TwinCATSystemControl.class.getName());
		// Allows up to 5000 ms for the published system state to become Configurable.
		final Configurable configurable = await(control.getListenable(), Configurable.class, 5000);
		// The block ends with return null because it is passed as a value-returning task; the
		// configuration calls run on a daemon thread, not on the test thread.
		onDaemonThread(() -> {
			try {
				configurable.getConfigurationSnapshot();
				fail("no snapshot without an open configuration");
			} catch (ConnectivityException e) {
				assertEquals("Currently no system configuration open", e.getMessage());
			}
			configurable.newConfiguration();
			SystemConfiguration snapshot = configurable.getConfigurationSnapshot();
			assertTrue(snapshot.getUniqueEntity(DeviceGroup.class).getAllDevices().isEmpty());
			assertTrue(snapshot.getUniqueEntity(PLCConfiguration.class).getPLCProjects().isEmpty());
			// no EtherCAT device, so no licence key terminal to bind the licence to
			assertTrue(snapshot.getUniqueEntity(DeviceGroup.class).getDevicesByType(EtherCAT.class).isEmpty());

			// The assertion reads the tree item right after each setter, with no save in between,
			// so every setter must reach the System Manager at once.
			snapshot.getUniqueEntity(LicenseConfiguration.class).getLicenseConfigurator().setObjectId("4711");
			assertEquals("<TreeItem><LicenseDeviceDef><ObjectID>4711</ObjectID></LicenseDeviceDef></TreeItem>",
					consumed("TIRC^License^Unbound"));
			snapshot.getUniqueEntity(AutobootConfiguration.class).getAutobootConfigurator().activate();
			assertEquals("<TreeItem><PlcProjectDef><BootProjectAutostart>true</BootProjectAutostart></PlcProjectDef></TreeItem>",
					consumed("TIPC^RTControlApp"));
			BootSettingsConfigurator boot = snapshot.getUniqueEntity(BootSettingsConfiguration.class).getBootSettingsConfigurator();
			boot.setAutorun();
			assertEquals("<TreeItem><System><BootSettings><AutoRun>true</AutoRun></BootSettings></System></TreeItem>",
					consumed("TIRC"));
			// The password a<b must arrive with < escaped as &lt;. AutoRun from the previous call
			// no longer appears in the same tree item, so each write carries only the settings of
			// that call.
			boot.setAutologon("operator", "a<b");
			assertEquals("<TreeItem><System><BootSettings><AutoLogon>true</AutoLogon><LogonUserName>operator</LogonUserName>"
					+ "<LogonPassword>a&lt;b</LogonPassword></BootSettings></System></TreeItem>", consumed("TIRC"));

			File file = File.createTempFile("config", ".tsm");
			file.deleteOnExit();
			// Saving hands the absolute path of the temp file to the System Manager, and the next
			// line reads it back as SavedConfiguration.
			configurable.saveConfigurationSnapshotToFile(file);
			assertEquals(file.getAbsolutePath(), new DispatchPtr("TCatSysManager.TcSysManager").get("SavedConfiguration"));
			configurable.activateConfiguration();
			assertEquals(Boolean.TRUE, new DispatchPtr("TCatSysManager.TcSysManager").get("Started"));
			// Closing comes last, because activation is refused while no configuration is open.
			configurable.closeConfiguration();
			assertFalse(configurable.isConfigurationOpen());
			return null;
		});
	}
}
