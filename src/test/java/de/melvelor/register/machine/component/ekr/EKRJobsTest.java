/*
 * Drives the EKR guiding control of the running register program against the PLC image. The class
 * setup rewrites data/machine.xml for an EKR product with two EKR blocks, starts the program and
 * waits for a PlcConnected state. The tests then act as the controller: report writes a status
 * record, and commandsWritten and the Parameters reads fetch what the program wrote back through
 * the PLC read service. The program's side is reached through ekr, which looks each EKR up in the
 * EKRProducts repository, and through the command and feedback listenables of that EKR. All tests
 * share the one started program and the connection held in plc, so most of them first report the
 * status they need.
 */
package de.melvelor.register.machine.component.ekr;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static de.melvelor.touch.SwingSteps.find;
import static de.melvelor.touch.SwingSteps.onEdt;
import static de.melvelor.touch.SwingSteps.touch;
import static de.melvelor.touch.SwingSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback.EKRMode;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComCommands;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComEKR;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComFeedback;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EKR web edge control as the register program starts it on an EKR Pro 60 machine (the copy of
 * data/machine.xml the tests run in, changed before the start) with two EKRs, the second left at
 * CANopen address 0. The test plays the controller: it writes the EKR status into the PLC image and
 * reads back what the program wrote.
 */
public class EKRJobsTest {

	/** The controller's side of ST_EKR60_HMI_GUIDING_STATUS. */
	public interface Status {
		/**
		 * The setter names match the fields the write variable fills. report never calls the
		 * limit-switch, edge 1, edge 3 or middle setters, and never calls the middle-position
		 * setter.
		 */
		void setNodeState(short v); void setLimitSwitchLeft(boolean v); void setLimitSwitchRight(boolean v);
		void setManualMode(boolean v); void setAutomaticMode(boolean v); void setScMode(boolean v);
		void setEdge1(boolean v); void setEdge2(boolean v); void setEdge3(boolean v); void setMiddle12(boolean v);
		void setEdge1Position(short v); void setEdge2Position(short v); void setEdge3Position(short v);
		void setMiddle12Position(short v); void setMotorScPosition(short v); void setPositionLineReached(boolean v);
	}

	/** The controller's view of ST_EKR60_HMI_GUIDING_COMMANDS. */
	public interface Commands {
		/**
		 * commandsWritten reads these getters in this order, and its names array follows the same
		 * order.
		 */
		boolean getManualMode(); boolean getAutomaticMode(); boolean getScMode();
		boolean getEdge1(); boolean getEdge2(); boolean getEdge3(); boolean getMiddle12();
	}

	/** The controller's view of ST_EKR60_PARAMETERS. */
	public interface Parameters {
		/**
		 * NetId and Box are nested views, so the CAN address record is read as part of the
		 * parameters. parametersAreWrittenAtConnect compares the NetId decimals with the master's
		 * net id and the port number with the CANopen address.
		 */
		interface NetId { short[] getDecimals(); }
		interface Box { NetId getNetId(); int getPortNumber(); }
		boolean getEkrProcom60Configured(); Box getEkrProcomCanAddress();
		short getAdjustmentRangeMicroMeter(); short getAdjustmentRangeMicroMeter3(); short getAdjustmentInfluence();
	}

	/**
	 * This is the connection reached in the class setup. Every test uses it to read and write the
	 * PLC image.
	 */
	private static PlcConnected plc;

	/**
	 * The order matters: the data files are copied first, then the copy of machine.xml is edited,
	 * and only then is the program started, so the program reads the EKR configuration when it
	 * starts.
	 */
	@BeforeClass
	public static void startWithAnEkrMachine() throws Exception {
		RegisterProgram.copyData();
		Path machineXml = Paths.get("data/machine.xml");
		// Sets ekr-product to 1 and the master address to 5. setItem fails the setup if either
		// item is absent.
		String xml = setItem(new String(Files.readAllBytes(machineXml), StandardCharsets.UTF_8), "ekr-product", "1");
		xml = setItem(xml, "ekr-canopen-master-address", "5");
		// Both EKR blocks are placed in front of the first existing block: instance 0 at CANopen
		// address 3 and instance 1 at address 0. Each has sensor range 25, sensor range 3 of 10
		// and max range 50.
		xml = xml.replaceFirst("<block>", ekrBlock(0, 3, 25, 10, 50) + ekrBlock(1, 0, 25, 10, 50) + "<block>");
		Files.write(machineXml, xml.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		// Waits, with a limit of 10000, for the connection state to become PlcConnected, and keeps
		// that state for all tests.
		plc = await(state, PlcConnected.class, 10000);
	}

	private static String setItem(String xml, String item, String value) {
		// Group 1 keeps the name tag and the opening current tag. The text up to the next '<' is
		// then replaced, so only the first item of that name changes, whatever its current value
		// was.
		String replaced = xml.replaceFirst("(<name>" + item + "</name>\\s*<current>)[^<]*", "$1" + value);
		// An unchanged string means the item was not found or already held the value. In either
		// case the setup fails, with the item name as the message.
		assertFalse(item, replaced.equals(xml));
		return replaced;
	}

	/**
	 * Builds one EKRConfiguration block from four items and its instance key. For example,
	 * ekrBlock(1, 0, 25, 10, 50) gives the second EKR at CANopen address 0.
	 */
	private static String ekrBlock(int instance, int canopenAddress, int sensorRange, int sensorRange3, int maxRange) {
		return "<block><name>EKRConfiguration</name>" + item("canopen-address", canopenAddress) + item("sensor-range", sensorRange)
				+ item("sensor-range-3", sensorRange3) + item("max-range", maxRange) + "<instancekey>" + instance + "</instancekey></block>";
	}

	private static String item(String name, int value) {
		return "<item><name>" + name + "</name><current>" + value + "</current></item>";
	}

	/**
	 * The EKR is looked up anew from the program's EKRProducts on each call.
	 */
	private static ProComEKR ekr(int index) {
		return RegisterProgram.get(EKRProducts.class).getProCom().getRepository().getEKR(index);
	}

	/** The controller reports a status of the first EKR: the mode flag ("MANUAL", "AUTOMATIC", "SC") and the active edge. */
	private static void report(String mode, int nodeState, boolean edge2, boolean lineReached, int... positions) throws Exception {
		// The write runs inside onDaemonThread. The Callable returns null because the write has no
		// result.
		WriteService writeService = plc.getWriteService();
		onDaemonThread(() -> {
			// Instance 1 of the status array is the first EKR. A new write variable is built on
			// each call, and report sets its fields.
			Status status = writeService.newWriteVariable(Status.class, ".EKR60_HMI_GUIDING_STATUS", 1);
			status.setNodeState((short) nodeState);
			// A known mode sets exactly one of the three mode flags. Any other string clears all
			// three.
			status.setManualMode(mode.equals("MANUAL"));
			status.setAutomaticMode(mode.equals("AUTOMATIC"));
			status.setScMode(mode.equals("SC"));
			status.setEdge2(edge2);
			status.setPositionLineReached(lineReached);
			// Positions are optional. When they are given, there must be at least four: edge 1,
			// edge 2, edge 3 and the motor SC position, in that order.
			if (positions.length > 0) {
				status.setEdge1Position((short) positions[0]);
				status.setEdge2Position((short) positions[1]);
				status.setEdge3Position((short) positions[2]);
				status.setMotorScPosition((short) positions[3]);
			}
			// The record is sent only here, after all the setters have run.
			writeService.doAcknowledgedWrite(status);
			return null;
		});
	}

	/** The command flags the program has written for the first EKR. */
	private static List<String> commandsWritten() throws Exception {
		// Reads the whole command record of instance 1 at once. Any read failure propagates to the
		// caller.
		Commands c = plc.getReadService().doRead(Commands.class, ".EKR60_HMI_GUIDING_COMMANDS", 1);
		List<String> set = new ArrayList<String>();
		// flags and names run in parallel, so the result lists the set flags in this fixed order.
		// For example, it is [EDGE1] when only edge 1 is set.
		boolean[] flags = {c.getManualMode(), c.getAutomaticMode(), c.getScMode(), c.getEdge1(), c.getEdge2(), c.getEdge3(), c.getMiddle12()};
		String[] names = {"MANUAL_MODE", "AUTOMATIC_MODE", "SC_MODE", "EDGE1", "EDGE2", "EDGE3", "MIDDLE12"};
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				set.add(names[i]);
			}
		}
		return set;
	}

	/**
	 * Waits until the record has exactly the one flag set. A read that throws counts as "not yet",
	 * so waitFor keeps polling.
	 */
	private static void awaitCommand(String flag) throws Exception {
		waitFor(() -> {
			try {
				return commandsWritten().equals(List.of(flag));
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** Each of the seven commands, run while the EKR is in automatic, writes its one flag to the controller. */
	@Test
	public void eachCommandWritesItsFlag() throws Exception {
		// Before any command is issued, the status must show automatic and the feedback mode must
		// have followed it.
		report("AUTOMATIC", 0, false, false);
		waitFor(() -> ekr(0).getFeedback().getModeListenable().readAdmitNullValue() == EKRMode.AUTOMATIC);
		ProComCommands commands = ekr(0).getCommands();
		// The commands and flags arrays pair by index. Each command is awaited before the next one
		// runs, so the single-flag check sees only its own flag.
		NoParameterCommand[] all = {commands.getManualCommand(), commands.getAutomaticCommand(), commands.getServoCenterCommand(),
				commands.getEdgeOneActiveCommand(), commands.getEdgeTwoActiveCommand(), commands.getEdgeThreeActiveCommand(),
				commands.getMidwayControllingCommand()};
		String[] flags = {"MANUAL_MODE", "AUTOMATIC_MODE", "SC_MODE", "EDGE1", "EDGE2", "EDGE3", "MIDDLE12"};
		for (int i = 0; i < all.length; i++) {
			all[i].execute();
			awaitCommand(flags[i]);
		}
		// The second EKR, the one at address 0, reports the manual command as not supported.
		assertEquals(EnabledSupported.NOT_SUPPORTED, ekr(1).getCommands().getManualCommand().getEnabledSupportedListenable().readAdmitNullValue());
	}

	/** The controller's status is seen through the adapters: node state as error, threshold, mode, active edge, positions. */
	@Test
	public void feedbackComesThroughTheAdapters() throws Exception {
		// Reports node state 5, SC mode, edge 2 and line reached, with edge positions -12, 34 and
		// 56 and motor position -78.
		report("SC", 5, true, true, -12, 34, 56, -78);
		ProComFeedback feedback = ekr(0).getFeedback();
		// The motor position is waited for as the sign that the report has arrived. The remaining
		// values are then asserted directly: node state 5 reads as an error, line reached as
		// threshold exceeded, and SC as SERVO_CENTER.
		waitFor(() -> Integer.valueOf(-78).equals(feedback.getMotorPositionListenable().readAdmitNullValue()));
		assertEquals(Boolean.TRUE, feedback.getErrorListenable().readAdmitNullValue());
		assertEquals(Boolean.TRUE, feedback.getPositionThresholdExeededListenable().readAdmitNullValue());
		assertEquals(EKRMode.SERVO_CENTER, feedback.getModeListenable().readAdmitNullValue());
		assertEquals(List.of(false, true, false), List.of(feedback.getEdgeOneActiveListenable().readAdmitNullValue(),
				feedback.getEdgeTwoActiveListenable().readAdmitNullValue(), feedback.getEdgeThreeActiveListenable().readAdmitNullValue()));
		assertEquals(List.of(-12, 34, 56), List.of(feedback.getEdgeOnePositionListenable().readAdmitNullValue(),
				feedback.getEdgeTwoPositionListenable().readAdmitNullValue(), feedback.getEdgeThreePositionListenable().readAdmitNullValue()));
		// node state 23 counts as no error
		report("SC", 23, true, true, -12, 34, 56, -78);
		// Only the error flag is waited for, since the rest of the report is unchanged.
		waitFor(() -> Boolean.FALSE.equals(feedback.getErrorListenable().readAdmitNullValue()));
	}

	/** At connect the configurator wrote each EKR's parameters from machine.xml; the EKR at address 0 is not configured. */
	@Test
	public void parametersAreWrittenAtConnect() throws Exception {
		// No status is reported first, so these are the parameters written at connect.
		Parameters first = plc.getReadService().doRead(Parameters.class, ".EKR60_PARAMETERS", 1);
		assertTrue(first.getEkrProcom60Configured());
		short[] master = ((CANopenMasterDevice) RegisterProgram.get("CAN_OPEN_EKR_PROCOM60_MASTER")).getNetId().getDecimals();
		// Only the first master.length decimals are compared, so any further entries of the EKR's
		// net id are not checked.
		assertArrayEquals(master, Arrays.copyOf(first.getEkrProcomCanAddress().getNetId().getDecimals(), master.length));
		assertEquals(3, first.getEkrProcomCanAddress().getPortNumber());
		// Sensor range 25 and sensor range 3 of 10 arrive multiplied by 1000, as 25000 and 10000
		// micrometres. Max range 50 arrives unchanged as the adjustment influence.
		assertEquals(List.of((short) 25000, (short) 10000, (short) 50), List.of(first.getAdjustmentRangeMicroMeter(),
				first.getAdjustmentRangeMicroMeter3(), first.getAdjustmentInfluence()));
		// Instance 2 is the EKR at CANopen address 0.
		assertFalse(plc.getReadService().doRead(Parameters.class, ".EKR60_PARAMETERS", 2).getEkrProcom60Configured());
	}

	/** Manual while the EKR already is in manual: the command is refused and nothing is written. */
	@Test
	public void manualInManualIsRefused() throws Exception {
		report("AUTOMATIC", 0, false, false);
		ProComCommands commands = ekr(0).getCommands();
		// Automatic is executed only once it is enabled, so the command record holds
		// AUTOMATIC_MODE before the switch to manual.
		waitFor(() -> commands.getAutomaticCommand().getEnabledSupportedListenable().readAdmitNullValue().isEnabled());
		commands.getAutomaticCommand().execute();
		awaitCommand("AUTOMATIC_MODE");
		report("MANUAL", 0, false, false);
		waitFor(() -> ekr(0).getFeedback().getModeListenable().readAdmitNullValue() == EKRMode.MANUAL);
		assertEquals(EnabledSupported.NOT_ENABLED, commands.getManualCommand().getEnabledSupportedListenable().readAdmitNullValue());
		commands.getManualCommand().execute();
		// A refusal writes nothing that could be waited for, so a fixed pause gives any stray
		// write time to appear before the record is read.
		Thread.sleep(200);
		// The record still holds only the earlier automatic flag.
		assertEquals(List.of("AUTOMATIC_MODE"), commandsWritten());
	}

	/** The ProCom 60 screen (menu 2.7) opens and its Manual button sends the manual command. */
	@Test
	public void procomScreenSendsManual() throws Exception {
		report("AUTOMATIC", 0, false, false);
		waitFor(() -> ekr(0).getFeedback().getModeListenable().readAdmitNullValue() == EKRMode.AUTOMATIC);
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		// The menu is opened on the event dispatch thread, as Swing requires.
		onEdt(() -> menus.showMenu("2.7"));
		// Waits until both the selection and the form's visibility have changed.
		waitFor(() -> "2.7".equals(menus.getSelectedMenuId()) && ((Component) menus.getForm("2.7")).isShowing());
		Container form = (Container) menus.getForm("2.7");
		// The button is searched for on the EDT and identified by its tooltip.
		AbstractButton manual = onEdt(() -> find(form, AbstractButton.class, b -> "Manual".equals(b.getToolTipText())));
		// The touch needs a button that is showing and enabled. Enabling depends on the automatic
		// mode reported above.
		waitFor(() -> manual.isShowing() && manual.isEnabled());
		touch(manual);
		awaitCommand("MANUAL_MODE");
	}
}
