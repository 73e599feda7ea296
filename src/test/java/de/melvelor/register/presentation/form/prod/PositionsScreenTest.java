/*
 * Sets up a machine whose second unit has length and side motors, then checks the positions view
 * against a simulated controller. The setup edits `data/machine.xml` after `copyData`, starts the
 * controlled machine and opens menu 2.5, answering the two questions that come up. Tests touch the
 * view's keys and read the command the view wrote to `.COMMAND_MOTOR_HMI`. They also write
 * position, motion and control state as the controller's reports and wait for the view to follow.
 * `plc` and the two motor panels are shared static state, so reports left by one test remain in
 * place for the next.
 */
package de.melvelor.register.presentation.form.prod;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.ControlledMachine;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.ControlledUnitTest;
import de.melvelor.register.machine.ControlledUnitTest.ChannelControl;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.component.EncoderMotorJobsTest.Feedback;
import de.melvelor.register.machine.component.EncoderMotorJobsTest.MotorCommand;
import de.melvelor.register.machine.component.EncoderMotorJobsTest.ProcessData;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The positions view (menu 2.5) of the running job on the controlled second unit, whose length
 * motor (controller motor 3, range 0..20 mm) and side motor (motor 4, range 0..10 mm) are set up:
 * the operator's motor commands go down to the controller and what it reports is shown.
 */
public class PositionsScreenTest {

	/**
	 * Used as the instance index of the controller's per-motor variables.
	 */
	private static final int LENGTH = 3;
	private static final int SIDE = 4;

	private static PlcConnected plc;
	/**
	 * The panels are found once in the setup; each test then finds its buttons inside them by
	 * tooltip.
	 */
	private static Container length;
	private static Container side;

	/** The controller takes a motor command: it clears the command's flag and values. */
	public interface MotorCommandTaken { void setNewCommand(boolean b); void setCmdType(short type); void setMotorVelocity(short velocity);
		void setStepDirection(short direction); void setRelativeDistance(int distance); void setAbsolutePosition(int position); }

	@BeforeClass
	public static void showThePositionsView() throws Exception {
		// Order matters: the machine file is edited after `copyData` and before
		// `ControlledMachine.start`.
		RegisterProgram.copyData();
		// the service technician sets up the motors of the second unit, positioned in 0..20 mm
		// (length) and 0..10 mm (side)
		Path machine = Paths.get("data/machine.xml");
		String xml = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8);
		for (String[] item : new String[][] {{"presetting_enable_l", "1"}, {"presetting_enable_s", "1"},
				{"presetting_compensator_range_to_l", "20"}, {"presetting_compensator_range_to_s", "10"}}) {
			// The pattern finds the setting's name, followed by a current value of 0, in a block
			// that has instance key 2; the tempered part `(?!</block>)` keeps the match inside one
			// block. Only that 0 is replaced. For example, `presetting_compensator_range_to_s`
			// with current 0 in the second unit's block becomes 10.
			xml = xml.replaceFirst("(?s)(<name>" + item[0] + "</name>\\s*<current>)0(</current>(?:(?!</block>).)*?<instancekey>2</instancekey>)", "$1" + item[1] + "$2");
		}
		Files.write(machine, xml.getBytes(StandardCharsets.UTF_8));
		plc = ControlledMachine.start();
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		// The menu change is only queued, because it raises two questions; the first is accepted
		// and the second discarded from the test thread.
		SwingUtilities.invokeLater(() -> menus.showMenu("2.5"));
		answer(AbstractDialog.ACCEPT);
		answer(AbstractDialog.DISCARD);
		Container form = (Container) menus.getForm("2.5");
		// the view selects the controlled unit and shows its motors
		waitFor(() -> form.isShowing() && find(form, ESeparatorPanel.class, p -> p.isShowing() && "Sideregister".equals(p.getText())) != null);
		// Both panels are found by their separator's text, on the event thread.
		length = onEdt(() -> find(form, ESeparatorPanel.class, p -> "Lengthregister".equals(p.getText())));
		side = onEdt(() -> find(form, ESeparatorPanel.class, p -> "Sideregister".equals(p.getText())));
	}

	@Test
	public void targetTypedOnTheKeyboardIsStartedButNotOneOutOfTheMotorsRange() throws Exception {
		// Old command values are cleared first, so the wait below only passes on the command this
		// touch writes.
		taken(SIDE);
		touch(onEdt(() -> find(side, ETextFieldDouble.class, Component::isShowing)));
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		// 12 mm lie beyond the side motor's 10 mm: the keyboard takes no 2 after the 1
		touchKeys(keyboard, "CLEAR", "1", "2");
		// The keyboard still shows "1", so the "2" was refused.
		assertEquals("1", onEdt(keyboard::getText));
		type(keyboard, "7");
		waitFor(() -> !keyboard.isShowing());
		touch(button(side, "Start"));
		// The test waits for a new command of type 0 to position 7, the absolute move the `report`
		// comment names.
		waitUntil("moved to 7", () -> command(SIDE).getNewCommand() && command(SIDE).getAbsolutePosition() == 7
				&& command(SIDE).getCmdType() == 0);
	}

	@Test
	public void zeroPositionMovesTheSideMotorToTheStartOfItsRange() throws Exception {
		taken(SIDE);
		touch(button(side, "Oposition"));
		waitUntil("moved to 0", () -> command(SIDE).getNewCommand() && command(SIDE).getAbsolutePosition() == 0);
	}

	@Test
	public void lengthMotorMovesToTheMiddleOnlyWhileTheControlIsOff() throws Exception {
		// While the control is on, the middle key must be disabled; it is enabled once the control
		// is off.
		control(true);
		AbstractButton middle = button(length, "Mitte");
		waitUntil("not offered while controlled", () -> !onEdt(middle::isEnabled));
		control(false);
		waitUntil("offered", () -> onEdt(middle::isEnabled));
		taken(LENGTH);
		touch(middle);
		// 10 mm is the middle of the length motor's range of 0 to 20 mm.
		waitUntil("moved to 10", () -> command(LENGTH).getNewCommand() && command(LENGTH).getAbsolutePosition() == 10);
	}

	@Test
	public void lengthMotorMovesUpAndDownByTheIncrement() throws Exception {
		control(false);
		// Reported at 9 mm, so a step down of 3 mm ends at 6 mm, still inside the range.
		report(LENGTH, false, 9);
		ETextFieldDouble increment = onEdt(() -> find(length, ETextFieldDouble.class, f -> "Increment".equals(f.getToolTipText())));
		touch(increment);
		type(waitForWindow(SimpleKeyboardDialog.class), "3");
		AbstractButton down = button(length, "Relativdwn");
		waitUntil("down offered from 9 mm", () -> onEdt(down::isEnabled));
		taken(LENGTH);
		touch(button(length, "Relativup"));
		// Type 1 with a distance of +3 is the relative move up; down is checked as -3 below.
		waitUntil("moved up", () -> command(LENGTH).getNewCommand() && command(LENGTH).getRelativeDistance() == 3 && command(LENGTH).getCmdType() == 1);
		taken(LENGTH);
		touch(down);
		waitUntil("moved down", () -> command(LENGTH).getNewCommand() && command(LENGTH).getRelativeDistance() == -3);
	}

	@Test
	public void motionAndPositionReportedAreShownAndStopCancelsTheMove() throws Exception {
		report(SIDE, true, 4);
		JProgressBar bar = onEdt(() -> find(side, JProgressBar.class, b -> true));
		// The position appears as "+ 4", and the progress bar runs indeterminate while the motor
		// reports a move.
		waitUntil("position and motion shown", () -> onEdt(() -> find(side, JLabel.class, l -> "+ 4".equals(l.getText())) != null && bar.isIndeterminate()));
		AbstractButton start = button(side, "Start");
		waitUntil("no new target while it moves", () -> !onEdt(start::isEnabled));
		taken(SIDE);
		touch(button(side, "Stop"));
		// The stop key must write a new command of type 3.
		waitUntil("stopped", () -> command(SIDE).getNewCommand() && command(SIDE).getCmdType() == 3);
		// The motor is reported standing again, so the bar stops and later tests start with the
		// motor at rest.
		report(SIDE, false, 4);
		waitUntil("motion ended", () -> !onEdt(bar::isIndeterminate));
	}

	@Test
	public void anotherUnitShowsItsOwnMotorsAndTheTargetEnteredStaysWithItsUnit() throws Exception {
		ETextFieldDouble target = onEdt(() -> find(side, ETextFieldDouble.class, Component::isShowing));
		touch(target);
		type(waitForWindow(SimpleKeyboardDialog.class), "3");
		// The unit buttons are the parent of the first print button found beside the side panel;
		// index 0 is the first unit and index 1 the second.
		Container units = onEdt(() -> find(side.getParent(), EPrintButton.class, b -> true).getParent());
		// the first unit has no side motor set up
		touch(units.getComponent(0));
		waitFor(() -> !side.isVisible() && length.isVisible());
		touch(units.getComponent(1));
		// Back on the second unit, the side panel shows again and still holds the "3" typed before
		// the switch.
		waitFor(() -> side.isVisible() && "3".equals(target.getText()));
	}

	@Test
	public void controllerModeToggleOfTheUnitIsNotOfferedWhileItsLengthMotorMoves() throws Exception {
		// The first register control of the machine state is taken, and its length channel's
		// toggle command is checked.
		RegisterControl unit = ((RegisterControllable) ControlledUnitTest.machineState()).getRegisterControlls().iterator().next();
		NoParameterCommand toggle = unit.getControlChannelLength().getCommands().getToggleControllerMode();
		report(LENGTH, false, 9);
		waitUntil("offered while it stands", () -> EnabledSupported.ENABLED.equals(toggle.getEnabledSupportedListenable().readAdmitNullValue()));
		report(LENGTH, true, 9);
		waitUntil("not offered while it moves", () -> EnabledSupported.NOT_ENABLED.equals(toggle.getEnabledSupportedListenable().readAdmitNullValue()));
		// The motor is left standing for the other tests.
		report(LENGTH, false, 9);
	}

	// ------------------------------------------------------------------ the controller's side

	private static MotorCommand command(int motor) throws Exception {
		// Reads the command the view wrote for this motor, with the motor number as the instance
		// index.
		return plc.getReadService().doRead(MotorCommand.class, ".COMMAND_MOTOR_HMI", motor);
	}

	private static void taken(int motor) throws Exception {
		MotorCommandTaken taken = plc.getWriteService().newWriteVariable(MotorCommandTaken.class, ".COMMAND_MOTOR_HMI", motor);
		// Type and position are set to -1, which is neither 0 nor 7 nor 10, so a wait that checks
		// them cannot pass on an earlier command. The write goes out unacknowledged.
		taken.setCmdType((short) -1);
		taken.setAbsolutePosition(-1);
		plc.getWriteService().doUnacknowledgedWrite(taken);
	}

	/** The motor's position and whether it processes a move (absolute, type 0). */
	private static void report(int motor, boolean moving, int position) throws Exception {
		ProcessData data = plc.getWriteService().newWriteVariable(ProcessData.class, ".OUT_CHANNEL_MOTOR_PROCESS_DATA", motor);
		// Motion and position are written as two separate variables, motion first.
		data.setIsProcessingDigitalMotorCommand(moving);
		plc.getWriteService().doUnacknowledgedWrite(data);
		Feedback feedback = plc.getWriteService().newWriteVariable(Feedback.class, ".OUT_CHANNEL_MOTOR_FEEDBACK", motor);
		feedback.setCurrentPosition(position);
		plc.getWriteService().doUnacknowledgedWrite(feedback);
	}

	/** The length control of the unit (controller channel 3) on, or off (externally disabled). */
	private static void control(boolean on) throws Exception {
		// Channel 3 is the length control; the disabled flag and its external cause are both set
		// to the opposite of `on`.
		ChannelControl control = plc.getWriteService().newWriteVariable(ChannelControl.class, ".OUT_CHANNEL_CONTROL", 3);
		control.setControlDisabled(!on);
		control.getControlDisabledCause().setExternalDisabled(!on);
		plc.getWriteService().doUnacknowledgedWrite(control);
	}

	// ------------------------------------------------------------------ helpers

	private static void answer(String button) throws Exception {
		MessageDialog question = waitForWindow(MessageDialog.class);
		// The dialog's button is found by its name and clicked on the event thread; the helper
		// returns only once the dialog has closed.
		onEdt(() -> named(question, button).doClick());
		waitFor(() -> !question.isShowing());
	}

	private static void type(SimpleKeyboardDialog keyboard, String digits) throws Exception {
		touchKeys(keyboard, "CLEAR");
		// `split("")` gives one key per digit, so "12" touches "1" and then "2"; the field is
		// cleared before and the input accepted after.
		touchKeys(keyboard, digits.split(""));
		touchKeys(keyboard, AbstractDialog.ACCEPT);
	}

	private static AbstractButton button(Container panel, String tip) throws Exception {
		// The first button in the panel whose tooltip equals `tip`.
		return onEdt(() -> find(panel, AbstractButton.class, b -> tip.equals(b.getToolTipText())));
	}

	private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms and fails with `what` as the message once 20 seconds have passed; a
		// null result counts as false.
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			assertTrue(what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
