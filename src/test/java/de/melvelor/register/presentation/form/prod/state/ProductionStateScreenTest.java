/*
 * Drives the running program's production state screen (menu 2.1) through Swing and checks what
 * reaches the controller. Set-up runs once, in this order: it starts the controlled machine, keeps
 * its connection and the job then in production, opens the menu and answers its two questions.
 * Each test first re-produces that job into a machine state with produce. It then presses or holds
 * buttons found by their text. Finally it polls controller variables through plc, or the form's
 * components on the event thread, with waitUntil, which gives up after 20 seconds. The static plc,
 * job and form fields are shared by every test.
 */
package de.melvelor.register.presentation.form.prod.state;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableBool;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.ControlledMachine;
import de.melvelor.register.machine.ControlledMachine.SensorControl;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener.Result;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.RegisterServicesTest.MotorCommand;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The production state screen (menu 2.1) of a job on a machine whose second unit is controlled:
 * the phase buttons (held for their delay) and the job's buttons go down to the controller, read
 * back from its variables, and the screen shows the phase reached.
 */
public class ProductionStateScreenTest {

	/**
	 * Connection to the controller, used to read and write its variables by name and, where given,
	 * by index.
	 */
	private static PlcConnected plc;
	/**
	 * The job that was in production when the class started; produce queues it again before each
	 * test.
	 */
	private static JobFacade job;
	/**
	 * The 2.1 form, searched by the button helper and the label lookups.
	 */
	private static Container form;

	@BeforeClass
	public static void showTheProductionState() throws Exception {
		plc = ControlledMachine.start();
		// The cast in producedJob needs a started production at this point; with another
		// production state set-up fails here.
		job = producedJob();
		// the configuration tool's setting: the first unit measures cylinder to cylinder
		RegisterProgram.get(IConfigurationFacade.class).getPrintUnitConfigurationParameterSet(0).assign("cylinder_cylinder_measurement", 1);
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		// Queued without waiting so that the test thread stays free to answer the two message
		// dialogs that appear next.
		SwingUtilities.invokeLater(() -> menus.showMenu("2.1"));
		// The dialogs are answered in the order they come: the first is accepted and the second
		// discarded.
		answer(AbstractDialog.ACCEPT);
		answer(AbstractDialog.DISCARD);
		waitFor(() -> "2.1".equals(menus.getSelectedMenuId()) && ((Component) menus.getForm("2.1")).isShowing());
		form = (Container) menus.getForm("2.1");
	}

	@Test
	public void prepareSetsTheSensorsZeroPositionOncePerPhase() throws Exception {
		produce(ApplicationMachineState.CONTROLLING);
		// A copy-on-write list because the read service's handler adds to it while the test thread
		// streams over it.
		List<Long> commands = new CopyOnWriteArrayList<>();
		// Every change of SensorControl at index 2 adds its command word, so the wait below can
		// look at all the commands sent so far.
		plc.getReadService().register(SensorControl.class, (ChangedHandler<SensorControl>) c -> commands.add(c.getCommand()), ".SENSOR_CONTROL", 2);
		hold("Prepare");
		// Passes once any recorded command has the bit 0x10000 set; the collected commands are
		// added to the failure message.
		waitUntil("zero position Y pulsed", () -> commands.stream().anyMatch(c -> (c & 0x10000) != 0), commands);
		// touched again, it is no longer offered until the next phase
		waitUntil("prepare done", () -> !onEdt(button("Prepare")::isEnabled));
	}

	@Test
	public void resetCylinderPositionGoesToTheSensor() throws Exception {
		produce(ApplicationMachineState.CONTROLLING);
		hold("Reset cylinder position");
		// Polls the boolean at index 2 until the controller side reads true.
		waitUntil("reset written", () -> plc.getReadService().doRead(ReadableBool.class, ".RESET_CYL_CYL_REFERENCE_POSITION", 2).getValue());
	}

	@Test
	public void positioningPresetsTheLengthMotorAndChecksItsPhase() throws Exception {
		// positioningMovesTheMotor runs first, as the argument, and returns the motor command
		// type; reporting that type with processing false tells the screen the motor has finished.
		motorProcessing(false, positioningMovesTheMotor());
		// the check mark under the button, which is not offered again in this phase
		AbstractButton positioning = button("Positioning");
		// The check mark counts when a PrintUnitStatusDisplayComponent in the button's parent lies
		// at a point of the button's area (its x, the button's y) and holds a showing label.
		waitUntil("positioning checked", () -> onEdt(() -> find(positioning.getParent(), PrintUnitStatusDisplayComponent.class,
				d -> positioning.getBounds().contains(d.getX(), positioning.getY()) && find(d, JLabel.class, JLabel::isShowing) != null) != null));
		assertFalse(onEdt(positioning::isEnabled));
	}

	@Test
	public void stopEndsThePositioning() throws Exception {
		positioningMovesTheMotor();
		AbstractButton stop = button("Stop");
		waitUntil("stop offered", () -> onEdt(stop::isEnabled));
		touch(stop);
		// Lets the screen's hour-glass task for Stop run before the controller variables are read.
		idle();
		// The stop type is read from the controller rather than written as a fixed number, so the
		// comparison follows whatever value the controller defines.
		short stopType = plc.getReadService().doRead(ReadableInt.class, ".MOTOR_CMD_TYPE_STOP").getValue();
		waitUntil("motor stopped", () -> plc.getReadService().doRead(MotorCommand.class, ".COMMAND_MOTOR_HMI", 1).getCmdType() == stopType);
		// Reports the motor idle with the stop type, so the positioning is ended but not done.
		motorProcessing(false, stopType);
		// not done: positioning is offered again
		waitUntil("positioning offered again", () -> onEdt(button("Positioning")::isEnabled));
	}

	@Test
	public void productionSwitchesTheControllerOn() throws Exception {
		produce(ApplicationMachineState.CONFIGURED);
		// rtcMode("IDLE") reads the controller's IDLE constant and rtcMode("") its current mode;
		// the controller must start idle in Configured.
		assertEquals(rtcMode("IDLE"), rtcMode(""));
		hold("Production");
		waitUntil("controlling", () -> rtcMode("CONTROLLING") == rtcMode(""));
		waitUntil("printing shown", () -> onEdt(() -> find(form, JLabel.class, l -> "Printing".equals(l.getText()) && l.isShowing())) != null);
	}

	@Test
	public void finishSwitchesTheControllerOffAndFinishJobEndsTheProduction() throws Exception {
		produce(ApplicationMachineState.CONTROLLING);
		hold("Finish");
		waitUntil("idle", () -> rtcMode("IDLE") == rtcMode(""));
		waitUntil("printing ok shown", () -> onEdt(() -> find(form, JLabel.class, l -> "Ok".equals(l.getText()) && l.isShowing())) != null);
		// Read again because produce started a new production; clearing the timestamp lets the
		// final assertion prove that Finish job saved the job.
		JobFacade produced = producedJob();
		produced.getJob().setProcessDataLastModified(null);
		AbstractButton finishJob = button("Finish job");
		waitUntil("finish job offered", () -> onEdt(finishJob::isEnabled));
		touch(finishJob);
		idle();
		waitUntil("production ended", () -> RegisterProgram.get(ProductionManager.class).getProductionStateListenable()
				.readAdmitNullValue() instanceof ProductionManager.ProductionStateEnded);
		// the job's optimum values were saved with it
		assertNotNull(produced.getJob().getProcessDataLastModified());
	}

	@Test
	public void goodStampsAndSavesTheOptimumValues() throws Exception {
		produce(ApplicationMachineState.CONTROLLING);
		JobFacade produced = producedJob();
		produced.getJob().setProcessDataLastModified(null);
		// The container of the "Optimum values last modified" label also holds the date label that
		// Good fills.
		Container middle = onEdt(() -> find(form, JLabel.class, l -> "Optimum values last modified".equals(l.getText())).getParent());
		touch(button("Good"));
		// A label text with digits, a colon and digits, such as "10:42", counts as the shown date.
		waitUntil("date shown", () -> onEdt(() -> find(middle, JLabel.class, l -> l.getText() != null && l.getText().matches(".*\\d+:\\d+.*"))) != null);
		assertNotNull(produced.getJob().getProcessDataLastModified());
	}

	@Test
	public void goodWhoseSaveFailsLeavesTheSaveToFinishJob() throws Exception {
		produce(ApplicationMachineState.CONTROLLING);
		JobFacade produced = producedJob();
		produced.getJob().setProcessDataLastModified(null);
		// the job's file cannot be written: the place of its temporary file is taken
		Path taken = Paths.get("data/jobs/job_" + produced.getJob().getId() + ".xmltemp");
		// A directory at the temporary file's path makes writing the job fail.
		Files.createDirectory(taken);
		AbstractButton good = button("Good");
		try {
			// The click runs on the event thread, and the finally block removes the directory even
			// when the click throws, so later saves of the same job can succeed.
			onEdt(() -> good.doClick());
		} finally {
			Files.delete(taken);
		}
		// The timestamp stays null, so the failed save did not mark the job as saved.
		assertNull(produced.getJob().getProcessDataLastModified());
	}

	@Test
	public void aReferencingWhoseSaveFailsLeavesTheSaveToFinishJob() throws Exception {
		produce(ApplicationMachineState.CONFIGURED);
		JobFacade produced = producedJob();
		produced.getJob().setProcessDataLastModified(null);
		// the job's file cannot be written: the place of its temporary file is taken
		Path taken = Paths.get("data/jobs/job_" + produced.getJob().getId() + ".xmltemp");
		Files.createDirectory(taken);
		try {
			// The referencing controller is called directly with a fresh button; reporting
			// FINISHED is what starts its save of the job.
			new ButtonControllerStartReferencing(new JButton(), null, true).multiplePositioningStopped(Result.FINISHED);
		} finally {
			Files.delete(taken);
		}
		// not saved: Finish job still saves the job with its optimum values
		assertNull(produced.getJob().getProcessDataLastModified());
	}

	// ------------------------------------------------------------------ helpers

	/** Produces the job anew into the given machine state (finishing the production before). */
	private static void produce(ApplicationMachineState state) throws Exception {
		// FINISH_PRODUCTION makes the queue end the running production before starting this one;
		// the future is given 30 seconds.
		JobQueueResult result = RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(new ProductionJob(job, state),
				JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION)).get(30, TimeUnit.SECONDS);
		// The failure message carries the queue's exception, which is "null" when there is none.
		assertEquals(result.getException() + "", JobQueueResult.ProductionResult.STARTED, result.getProductionResult());
		// A fixed pause, then pending events are flushed, so the screen has taken up the new
		// production before the test looks at it.
		Thread.sleep(300);
		flushEvents();
	}

	/** In Configured the operator holds Positioning: the length motor's command goes down and the motor moves. */
	private static short positioningMovesTheMotor() throws Exception {
		produce(ApplicationMachineState.CONFIGURED);
		hold("Positioning");
		// Waits for the new-command flag at index 1 before reading the command's type.
		waitUntil("motor command", () -> plc.getReadService().doRead(MotorCommand.class, ".COMMAND_MOTOR_HMI", 1).getNewCommand());
		short command = plc.getReadService().doRead(MotorCommand.class, ".COMMAND_MOTOR_HMI", 1).getCmdType();
		// Reports the motor as processing that command, as the motor would while it moves.
		motorProcessing(true, command);
		return command;
	}

	/**
	 * Shape of the controller's motor process data; the write service builds a variable of this
	 * type, and its two setters fill the fields written together.
	 */
	public interface MotorProcessData { void setIsProcessingDigitalMotorCommand(boolean processing); void setProcessedDigitalMotorCommandType(short command); }

	private static void motorProcessing(boolean processing, short command) throws Exception {
		MotorProcessData data = plc.getWriteService().newWriteVariable(MotorProcessData.class, ".OUT_CHANNEL_MOTOR_PROCESS_DATA", 1);
		data.setIsProcessingDigitalMotorCommand(processing);
		data.setProcessedDigitalMotorCommandType(command);
		// The write is not acknowledged, so the pause after it gives the screen time to read the
		// new data.
		plc.getWriteService().doUnacknowledgedWrite(data);
		Thread.sleep(200);
	}

	private static JobFacade producedJob() {
		// Casts the current production state, so callers need a started production.
		return ((ProductionManager.ProductionStateStarted) RegisterProgram.get(ProductionManager.class).getProductionStateListenable()
				.readAdmitNullValue()).getProductionJob();
	}

	private static short rtcMode(String which) throws Exception {
		// An empty name reads ".RTC_MODE", the current mode; "IDLE" reads ".RTC_MODE_IDLE", the
		// constant it is compared with.
		return plc.getReadService().doRead(ReadableInt.class, ".RTC_MODE" + (which.isEmpty() ? "" : "_" + which)).getValue();
	}

	private static AbstractButton button(String text) throws Exception {
		// Only a showing button with exactly this text counts; the assertion names the text when
		// none is found.
		AbstractButton button = onEdt(() -> find(form, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing()));
		assertNotNull(text, button);
		return button;
	}

	/** Holds a phase button for its delay, once it is offered. */
	private static void hold(String text) throws Exception {
		AbstractButton button = button(text);
		waitUntil(text + " offered", () -> onEdt(button::isEnabled));
		// Presses at (5,5) inside the button, waits 2.3 seconds and releases; a shorter hold would
		// not outlast the button's delay.
		onEdt(() -> button.dispatchEvent(mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5)));
		Thread.sleep(2300);
		onEdt(() -> button.dispatchEvent(mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5)));
		idle();
	}

	private static void answer(String button) throws Exception {
		MessageDialog question = waitForWindow(MessageDialog.class);
		onEdt(() -> named(question, button).doClick());
		waitFor(() -> !question.isShowing());
	}

	/** Waits until the tasks the screen has handed to the hour glass so far have run. */
	private static void idle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		HourGlassExecutor.scheduleTask(done::countDown);
		// Fails when the hour glass has not reached the marker task within 20 seconds.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		flushEvents();
	}

	private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		waitUntil(what, condition, "");
	}

	private static void waitUntil(String what, Callable<Boolean> condition, Object seen) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// A null or false result counts as not yet; the condition is checked every 20 ms until the
		// 20-second limit, then the assertion fails with its description and what was seen.
		while (!Boolean.TRUE.equals(condition.call())) {
			assertTrue(what + " " + seen, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
