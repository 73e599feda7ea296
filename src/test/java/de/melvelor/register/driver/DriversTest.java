/*
 * Starts the register program and checks what its drivers write to the controller. Each test sets
 * parameters through a program object, such as the service facade, a component panel, waste
 * processing or printed web state. It then reads the controller variables back through the small
 * getter interfaces declared here, and after an orchestrator's stop it checks that they are
 * cleared. Every read first waits for the controller connection. A last test runs the distance
 * correctioner's main class in a separate Java process and compares its expected and computed
 * values.
 */
package de.melvelor.register.driver;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.domain.config.ChannelOrientation;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.driver.component.panel.api.ComponentPanel;
import de.melvelor.register.driver.component.panel.api.ComponentPanelParameterizationData;
import de.melvelor.register.driver.component.panel.api.ComponentPanelRepository;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebState;
import de.melvelor.register.driver.wasteprocessing.api.ChannelParameter;
import de.melvelor.register.driver.wasteprocessing.api.GlobalParameter;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The drivers as the register program starts them: component panels, printed web state, waste
 * processing, written to the controller and read back from it; and the distance correctioner's
 * check tool in a VM of its own.
 */
public class DriversTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
	}

	/** The controller's side of the panel parameter (.REGICOMMANDER_HMI_PARAMETER[unit + 1]). */
	public interface PanelParameter {
		boolean getShowMarkCenterDeviation();

		boolean getOrientationLDeviationInvers();

		boolean getOrientationSDeviationInvers();

		boolean getOrientationNValueInvers();

		boolean getOrientationLArrowkeyInvers();

		boolean getOrientationSArrowkeyInvers();

		boolean getOrientationNArrowkeyInvers();

		/**
		 * Holds the display resolution code. In these tests the machine's graphic resolution 0
		 * reads back as 2, and service resolution 1 reads back as 4.
		 */
		short getDisplayResolution();

		/**
		 * The four waste tolerances come from the parametrization data in argument order; the
		 * tests check L warning 100 and S alarm 400.
		 */
		int getToleranceLWasteWarning();

		int getToleranceLWasteAlarm();

		int getToleranceSWasteWarning();

		int getToleranceSWasteAlarm();
	}

	/** The controller's side of a waste processing channel and its global parameter. */
	public interface WasteChannel {
		boolean getEnabled();

		int getChannelToWasteFormats();

		int getSpliceToWasteFormats();

		int getManuWasteToWasteFormats();

		int getThresholdWaste();

		int getThresholdWarning();

		boolean getDetectWhenControllerDisabled();

		boolean getDetectWhenNoData();
	}

	public interface WasteGlobal {
		/**
		 * In the test below this holds the second GlobalParameter argument (2), while the damping
		 * threshold holds the first (3).
		 */
		int getReferenceChannelIndex();

		int getThresholdRegisterWasteDamping();

		/**
		 * Holds the index of the highest enabled channel: 2 while only channel 2 is given, and 0
		 * after stop.
		 */
		int getHighestEnabledChannelIndex();
	}

	/** The controller's side of a printed web state channel. */
	public interface WebStateChannel {
		boolean getEnabled();

		int getThresholdOutOfRange();

		int getNumberOfFormatsOnWeb();

		int getNoDataThresholdFormats();

		int getOutOfRangeThresholdFormats();
	}

	/**
	 * Every call waits again, up to 10000 ms, for the connection state to become connected and
	 * then returns that connection's read service.
	 */
	private static ReadService plc() throws Exception {
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		return await(state, PlcConnected.class, 10000).getReadService();
	}

	private static PanelParameter panelOfFirstUnit() throws Exception {
		// Index 1 is the first unit's panel, because the controller array is indexed by unit + 1.
		return plc().doRead(PanelParameter.class, ".REGICOMMANDER_HMI_PARAMETER", 1);
	}

	@Test
	public void componentPanelIsConfiguredFromTheMachineAndItsServiceParameters() throws Exception {
		MachineUnitRepository units = RegisterProgram.get(Machine.class).getMachineUnitRepository();
		List<Integer> installed = new ArrayList<Integer>();
		// Collects the indexes of the installed units, which must match the panel indexes in the
		// same order; an empty list would make the equality check meaningless, hence the
		// assertFalse.
		for (MachineUnit unit : units.getMachineUnits(units.getMachineUnitFilters().getInstalledMachineUnits())) {
			installed.add(unit.getIndex());
		}
		List<Integer> panels = new ArrayList<Integer>();
		for (ComponentPanel panel : RegisterProgram.get(ComponentPanelRepository.class).getComponentPanels()) {
			panels.add(panel.getIndex());
		}
		assertFalse(installed.isEmpty());
		assertEquals(installed, panels);
		// at the connect the panel of unit 1 got the machine's graphic resolution 0: hundredths (code 2)
		long end = System.currentTimeMillis() + 20000;
		while (panelOfFirstUnit().getDisplayResolution() != 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(2, panelOfFirstUnit().getDisplayResolution());

		// the service technician sets tenths and an inverted length display and saves
		IServiceExtendedControlFacade service = RegisterProgram.get(IServiceExtendedControlFacade.class);
		// These are the service parameters of unit 0, which is the unit whose panel sits at
		// controller index 1.
		ControlServiceParameter parameter = service.getControlServiceParameters(0);
		parameter.setGraphicResolution(1);
		parameter.getPanelGraphicDisplay().setOrientation(ChannelOrientation.MINUS_LENGTH_PLUS_SIDE);
		// The parameters are set and then stored; the assertions that follow read the controller
		// without polling, so the value has to be written by the time the store returns.
		service.setControlServiceParameters(0, parameter);
		service.storeAllExtendedParameters();
		assertEquals(4, panelOfFirstUnit().getDisplayResolution());
		assertTrue(panelOfFirstUnit().getOrientationLDeviationInvers());

		// production gives the panel its waste thresholds
		RegisterProgram.get(ComponentPanelRepository.class).getComponentPanels().iterator().next()
				.parametrize(new ComponentPanelParameterizationData(true, 100, 200, 300, 400));
		PanelParameter written = panelOfFirstUnit();
		assertTrue(written.getShowMarkCenterDeviation());
		assertEquals(100, written.getToleranceLWasteWarning());
		assertEquals(400, written.getToleranceSWasteAlarm());
		// Parametrizing with waste thresholds leaves the resolution set by the service parameters
		// (4) unchanged.
		assertEquals(4, written.getDisplayResolution());
	}

	/** Unparametrized at the end of production, the panel loses its waste thresholds. */
	@Test
	public void componentPanelUnparametrizedLosesItsWasteThresholds() throws Exception {
		ComponentPanel panel = RegisterProgram.get(ComponentPanelRepository.class).getComponentPanels().iterator().next();
		ComponentPanelParameterizationData parameter = new ComponentPanelParameterizationData(true, 100, 200, 300, 400);
		// The call only waits for the connection, so the parametrization below does not run before
		// the controller is connected.
		plc();
		panel.parametrize(parameter);
		assertEquals(100, panelOfFirstUnit().getToleranceLWasteWarning());
		// Unparametrizing with the same data sets the flag to false and zeroes the thresholds, as
		// the reads below show.
		panel.unparametrize(parameter);
		PanelParameter written = panelOfFirstUnit();
		assertFalse(written.getShowMarkCenterDeviation());
		assertEquals(0, written.getToleranceLWasteWarning());
		assertEquals(0, written.getToleranceSWasteAlarm());
	}

	@Test
	public void wasteProcessingChannelParametersAreWrittenAndClearedAtStop() throws Exception {
		// channel 2 (side of print unit 1) goes to waste 5 formats after its channel, 9 after a splice
		RegisterProgram.get(WasteProcessing.class).parametrize(new GlobalParameter(3, 2),
				Arrays.asList(new ChannelParameter(2, true, 5, 1, 9, 250, 150, false, true)));
		ReadService plc = plc();
		WasteGlobal global = plc.doRead(WasteGlobal.class, ".WASTE_PROCESSING_PARAMETER_GLOBAL");
		assertEquals(2, global.getReferenceChannelIndex());
		assertEquals(3, global.getThresholdRegisterWasteDamping());
		assertEquals(2, global.getHighestEnabledChannelIndex());
		WasteChannel channel = plc.doRead(WasteChannel.class, ".WASTE_PROCESSING_PARAMETERS_CHANNEL", 2);
		assertTrue(channel.getEnabled());
		assertEquals(5, channel.getChannelToWasteFormats());
		assertEquals(9, channel.getSpliceToWasteFormats());
		assertEquals(250, channel.getThresholdWaste());
		assertTrue(channel.getDetectWhenNoData());
		// Channel 1 was not in the list, so it stays disabled.
		assertFalse(plc.doRead(WasteChannel.class, ".WASTE_PROCESSING_PARAMETERS_CHANNEL", 1).getEnabled());

		// production stops: the orchestration writes empty parameters
		RegisterProgram.get(WasteProcessingOrchestrizer.class).stop();
		assertFalse(plc.doRead(WasteChannel.class, ".WASTE_PROCESSING_PARAMETERS_CHANNEL", 2).getEnabled());
		assertEquals(0, plc.doRead(WasteGlobal.class, ".WASTE_PROCESSING_PARAMETER_GLOBAL").getHighestEnabledChannelIndex());
	}

	@Test
	public void printedWebStateChannelsAreWrittenAndClearedAtStop() throws Exception {
		RegisterProgram.get(PrintedWebState.class).parametrize(Arrays.asList(
				new de.melvelor.register.driver.printedwebstate.api.ChannelParameter(1, 6, 500, 10, 3)));
		ReadService plc = plc();
		WebStateChannel channel = plc.doRead(WebStateChannel.class, ".PRINTED_WEB_STATE_PARAMETERS_CHANNEL", 1);
		assertTrue(channel.getEnabled());
		assertEquals(6, channel.getNumberOfFormatsOnWeb());
		assertEquals(500, channel.getThresholdOutOfRange());
		assertEquals(3, channel.getOutOfRangeThresholdFormats());

		// Stopping the orchestrator clears the channel, so it reads as disabled afterwards.
		RegisterProgram.get(PrintedWebStateOrchestrizer.class).stop();
		assertFalse(plc.doRead(WebStateChannel.class, ".PRINTED_WEB_STATE_PARAMETERS_CHANNEL", 1).getEnabled());
	}

	@Test
	public void distanceCorrectionerCheckToolComputesTheExpectedPositions() throws Exception {
		File out = File.createTempFile("correctioner", ".txt");
		// Starts the same Java runtime as the test, using the test run's class path (falling back
		// to java.class.path). Standard error is merged into the temporary file so that all output
		// is kept for the checks.
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"de.melvelor.register.externaljobcontrol.PrintUnitSetDistanceCorrectioner")
				.redirectErrorStream(true).redirectOutput(out).start();
		// waitFor returns false if the process is still running after 60 s, and the assertion then
		// fails instead of blocking.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// The whole output is passed as the assertion message so that a failure shows what the
		// tool printed.
		assertEquals(output, 0, process.exitValue());
		// each check line ends "expected/computed"
		Matcher check = Pattern.compile("([0-9.]+)/([0-9.]+)\\s").matcher(output);
		int checks = 0;
		while (check.find()) {
			assertEquals(output, Double.parseDouble(check.group(1)), Double.parseDouble(check.group(2)), 0.0001);
			checks++;
		}
		// Exactly seven pairs must be found; fewer or more fails even when every pair agrees.
		assertEquals(output, 7, checks);
	}
}
