package de.melvelor.register.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.driver.component.panel.api.ComponentPanel;
import de.melvelor.register.driver.component.panel.api.ComponentPanelParameterizationData;
import de.melvelor.register.driver.component.panel.api.ComponentPanelRepository;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The drivers as the register program starts them: component panels, printed web state, waste
 * processing; and the distance correctioner's check tool in a VM of its own. The controller's
 * image holds no PLC project yet, so the PLC stays "not connected".
 */
public class DriversTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
	}

	@Test
	public void oneComponentPanelForEachInstalledMachineUnit() throws Exception {
		MachineUnitRepository units = RegisterProgram.get(Machine.class).getMachineUnitRepository();
		List<Integer> installed = new ArrayList<Integer>();
		for (MachineUnit unit : units.getMachineUnits(units.getMachineUnitFilters().getInstalledMachineUnits())) {
			installed.add(unit.getIndex());
		}
		List<Integer> panels = new ArrayList<Integer>();
		for (ComponentPanel panel : RegisterProgram.get(ComponentPanelRepository.class).getComponentPanels()) {
			panels.add(panel.getIndex());
			// without the controller the panel keeps its parameters and writes nothing
			panel.parametrize(new ComponentPanelParameterizationData(true, 100, 200, 100, 200));
		}
		assertFalse(installed.isEmpty());
		assertEquals(installed, panels);
	}

	@Test
	public void wasteProcessingAndPrintedWebStateAreRefusedWithoutTheController() {
		// stopping production writes empty channel parameters; with the PLC not connected both
		// drivers refuse as the code says
		try {
			RegisterProgram.get(WasteProcessingOrchestrizer.class).stop();
			fail("waste processing wrote without a controller");
		} catch (OrchestrationException expected) {
			assertTrue(String.valueOf(expected.getCause()), expected.getCause().getMessage().contains("No connection to PLC"));
		}
		try {
			RegisterProgram.get(PrintedWebStateOrchestrizer.class).stop();
			fail("printed web state wrote without a controller");
		} catch (OrchestrationException expected) {
			assertTrue(String.valueOf(expected.getCause()), expected.getCause().getMessage().contains("No connection to PLC"));
		}
	}

	@Test
	public void distanceCorrectionerCheckToolComputesTheExpectedPositions() throws Exception {
		File out = File.createTempFile("correctioner", ".txt");
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"de.melvelor.register.externaljobcontrol.PrintUnitSetDistanceCorrectioner")
				.redirectErrorStream(true).redirectOutput(out).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.exitValue());
		// each check line ends "expected/computed"
		Matcher check = Pattern.compile("([0-9.]+)/([0-9.]+)\\s").matcher(output);
		int checks = 0;
		while (check.find()) {
			assertEquals(output, Double.parseDouble(check.group(1)), Double.parseDouble(check.group(2)), 0.0001);
			checks++;
		}
		assertEquals(output, 7, checks);
	}
}
