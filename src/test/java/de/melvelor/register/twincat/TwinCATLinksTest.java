/*
 * Before the tests, copies the program data, replaces the link database file with a single link
 * definition between the aliases PLC and HW_INPUTS, and starts the program. One test asks an
 * entity repository built over the program's type and link databases for the links between proxy
 * entities. The other drives service screen 5.9 while the TwinCAT system state changes.
 */
package de.melvelor.register.twincat;

import static de.melvelor.touch.SwingSteps.find;
import static de.melvelor.touch.SwingSteps.onEdt;
import static de.melvelor.touch.SwingSteps.waitFor;
import static de.melvelor.touch.SwingSteps.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.twincat.api.IOConfigurator;
import de.melvelor.register.twincat.database.EntityInfoRepository;
import de.melvelor.register.twincat.database.LinkDatabase;
import de.melvelor.register.twincat.database.TypeDatabase;
import de.melvelor.touch.EButton;
import de.melvelor.touch.dialog.MessageDialog;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jawin.DispatchPtr;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register TwinCAT layer as the program starts it: the variable-link database
 * (config/twincat_database.xml, here with one link of the machine status inputs) maps the PLC's
 * variables to the input box's; the EtherCAT configuration screen and the I/O configurator it uses.
 */
public class TwinCATLinksTest {

	private static final Path DATABASE = Paths.get("config/twincat_database.xml");

	@BeforeClass
	public static void startWithOneLink() throws Exception {
		// The database is written after copyData and before start, the order that leaves this one
		// link in the program the tests query.
		RegisterProgram.copyData();
		// The link joins bit 0 of Inputs.bMachineRuns to bit 0 of Channel 1^Input, one bit wide.
		// The first test expects these names appended to the entity paths with '^'.
		Files.write(DATABASE, ("<twincat-database><types/><link-definitions><link-definition>"
				+ "<link-alias-a>PLC</link-alias-a><link-alias-b>HW_INPUTS</link-alias-b>"
				+ "<handler-factory>de.melvelor.register.twincat.database.handler.links.PlcMachineStatusLinkHandler</handler-factory>"
				+ "<variable-link bit-offset-a=\"0\" bit-offset-b=\"0\" bit-size=\"1\"><var-a>Inputs.bMachineRuns</var-a>"
				+ "<var-b>Channel 1^Input</var-b></variable-link>"
				+ "</link-definition></link-definitions></twincat-database>").getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
	}

	/**
	 * Builds a dynamic proxy of the entity interface that answers getPath and getAddress with the
	 * given values and gives null for every other method.
	 */
	private static <T> T entity(Class<T> type, String path, int address) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> "getPath".equals(method.getName()) ? path
						: "getAddress".equals(method.getName()) ? Integer.valueOf(address) : null));
	}

	@Test
	public void plcVariableIsMappedOnlyToTheMachineStatusBox() {
		EntityInfoRepository repository = new EntityInfoRepository(RegisterProgram.get(TypeDatabase.class),
				RegisterProgram.get(LinkDatabase.class));
		PLCProject plc = entity(PLCProject.class, "TIPC^Register", 0);
		// data/machine.xml: hw_inputs_slave_address 0
		EtherCATBox inputs = entity(EtherCATBox.class, "TIID^Device 1 (EtherCAT)^Term 2 (EL1008)", 0);
		// Copied into a list so the single definition can be taken by index.
		List<VariableLinkDefinition> links = new ArrayList<>(
				repository.getVariableLinkDefinitions("PLC", plc, "HW_INPUTS", inputs));
		assertEquals(1, links.size());
		assertEquals("TIPC^Register^Inputs.bMachineRuns", links.get(0).getPathVariableA());
		assertEquals("TIID^Device 1 (EtherCAT)^Term 2 (EL1008)^Channel 1^Input", links.get(0).getPathVariableB());
		assertEquals(1, links.get(0).getBitSize());

		// Neither a second box at another path and address nor another alias for the first box
		// gets the definition.
		EtherCATBox other = entity(EtherCATBox.class, "TIID^Device 1 (EtherCAT)^Term 3 (EL1008)", 1003);
		assertTrue(repository.getVariableLinkDefinitions("PLC", plc, "HW_INPUTS", other).isEmpty());
		assertTrue(repository.getVariableLinkDefinitions("PLC", plc, "EKR", inputs).isEmpty());
	}

	/**
	 * The TwinCAT configuration screen (service menu 5.9): while TwinCAT runs, scan and build are
	 * refused (buttons disabled). No call of the program sets TwinCAT to config mode: the operator
	 * does that with TwinCAT's own tools, which the COM stand-in's system server stands for here.
	 * Then the buttons are enabled and a scan runs on the System Manager, which finds no EtherCAT
	 * adapter; the program's own run request takes TwinCAT back to run.
	 */
	@Test
	public void configurationScreenScansOnlyInConfigMode() throws Exception {
		TwinCATSystemControl system = RegisterProgram.get(TwinCATSystemControl.class);
		// The screen is opened only once TwinCAT runs, the state in which scan and build must be
		// refused.
		waitFor(() -> system.getListenable().readAdmitNullValue() instanceof Running);
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		onEdt(() -> menus.showMenu("5.9"));
		waitFor(() -> ((Component) menus.getForm("5.9")).isShowing());
		Container form = (Container) menus.getForm("5.9");
		EButton scan = find(form, EButton.class, b -> "Topology".equals(b.getText()));
		EButton build = find(form, EButton.class, b -> "Build configuration".equals(b.getText()));
		waitFor(() -> !scan.isEnabled() && !build.isEnabled());
		// The configurator's scan command must agree with the disabled buttons.
		assertEquals(EnabledSupported.NOT_ENABLED, RegisterProgram.get(IOConfigurator.class)
				.getEtherCATDeviceScanCommand().getEnabledSupportedListenable().readAdmitNullValue());

		// Changes SystemState through the COM system server, outside the program. The test then
		// only waits for the buttons to follow the new state.
		new DispatchPtr("TcSystemSrv.TcSystemServer").put("SystemState", 15);
		waitFor(() -> scan.isEnabled() && build.isEnabled());
		onEdt(() -> scan.doClick());
		// The failed scan shows a message dialog with a headline, a blank line and the cause.
		MessageDialog failed = waitForWindow(MessageDialog.class);
		assertEquals("The EtherCAT topology could not be scanned.\n\nNo adapter for the EtherCAT device", failed.getMessage());
		onEdt(() -> failed.setVisible(false));

		// Run is requested through the program's own system control, and the buttons must turn
		// disabled again.
		system.setSystemToRunState();
		waitFor(() -> !scan.isEnabled() && !build.isEnabled());
	}
}
