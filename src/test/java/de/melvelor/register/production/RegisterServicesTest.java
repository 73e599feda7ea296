/*
 * Exercises production, presetting and the measurement network against one program started for the
 * class on the two-unit data, keeping the controller connection for direct reads and writes.
 * newPreparedJob creates and prepares a job, produce sends it through the job queue with
 * FINISH_PRODUCTION, and machineState reads the current machine state through a short-lived
 * listener. Because the tests share one program, a production begun in one test may still run in
 * the next; finishing production on each submission lets every test start its own job. processing
 * plays the controller's side of a motor move by writing the motor process data.
 */
package de.melvelor.register.production;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobvalidation.TestJobFacadeValidator;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.presetting.MultiplePositioningController;
import de.melvelor.register.presetting.MultiplePositioningControllers;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener.Result;
import de.melvelor.register.presetting.PositioningType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register services as the connected program joins them (a machine of two print units in the
 * run copy): production of a prepared job through the job queue into its machine states with the
 * application state saved, presetting its print units, and the measurement network of its sensors.
 */
public class RegisterServicesTest {

	/**
	 * Set once at class start, after the connection is up, and used by the tests and by
	 * processing.
	 */
	private static PlcConnected plc;

	@BeforeClass
	public static void startProgram() throws Exception {
		// The data is rewritten before the start so the program loads the machine with presetting
		// enabled.
		TwoUnitMachine.copyData();
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		plc = await(state, PlcConnected.class, 10000);
	}

	private static JobFacade newPreparedJob() throws Exception {
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		// After this call the job is the one the edit job context holds, which the measurement
		// network test builds from.
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(job);
		return job;
	}

	private static MachineState machineState() {
		// A one-element array lets the lambda store a value; the helper relies on addListener
		// notifying the new listener synchronously with the current state, otherwise it returns
		// null. The listener is removed at once, so none pile up.
		MachineState[] current = new MachineState[1];
		MachineStateListener listener = (old, state) -> current[0] = state;
		RegisterProgram.get(MachineStateProcessor.class).addListener(listener);
		RegisterProgram.get(MachineStateProcessor.class).removeListener(listener);
		return current[0];
	}

	private static JobQueueResult produce(JobFacade job, ApplicationMachineState state) throws Exception {
		// FINISH_PRODUCTION ends a production still running from an earlier test; the result is
		// awaited for at most 20 seconds.
		return RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(new ProductionJob(job, state),
				JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION)).get(20, TimeUnit.SECONDS);
	}

	/** Start, run and end a job; the application state is saved with it; a state it cannot start in is refused. */
	@Test
	public void jobIsProducedControlledAndEndedWithTheApplicationState() throws Exception {
		ProductionManager productionManager = RegisterProgram.get(ProductionManager.class);
		JobFacade job = newPreparedJob();
		// Only a job the validator accepts is expected to start.
		assertTrue(TestJobFacadeValidator.validateJob(job).isTestOK());

		assertEquals(JobQueueResult.ProductionResult.STARTED, produce(job, ApplicationMachineState.CONTROLLING).getProductionResult());
		ProductionManager.ProductionState started = productionManager.getProductionStateListenable().readAdmitNullValue();
		assertEquals(job.getJob().getId(), ((ProductionManager.ProductionStateStarted) started).getProductionJob().getJob().getId());
		assertTrue(machineState() instanceof Controlling);
		// the controller was switched to controlling
		ReadService read = plc.getReadService();
		// The expected mode is read from the controller's own constant variable, so no number is
		// written into the test.
		assertEquals(read.doRead(ReadableInt.class, ".RTC_MODE_CONTROLLING").getValue(), read.doRead(ReadableInt.class, ".RTC_MODE").getValue());
		// Read as ISO-8859-1, the encoding of properties files; the file must name the job's id
		// and the CONTROLLING state.
		String saved = new String(Files.readAllBytes(Paths.get("data/application_state.properties")), StandardCharsets.ISO_8859_1);
		assertTrue(saved, saved.contains("production.lastProductionJobId=" + job.getJob().getId()));
		assertTrue(saved, saved.contains("CONTROLLING"));

		// the production screen's buttons: finish controlling, then unconfigure
		((Controlling) machineState()).finish();
		assertTrue(machineState() instanceof Finished);
		assertTrue(productionManager.stopProduction());
		assertTrue(productionManager.getProductionStateListenable().readAdmitNullValue() instanceof ProductionManager.ProductionStateEnded);
		assertTrue(machineState() instanceof NotConfigured);
		assertTrue(productionManager.getProducibleListenable().readAdmitNullValue().isAbleToProduce());
		assertEquals(read.doRead(ReadableInt.class, ".RTC_MODE_IDLE").getValue(), read.doRead(ReadableInt.class, ".RTC_MODE").getValue());
		saved = new String(Files.readAllBytes(Paths.get("data/application_state.properties")), StandardCharsets.ISO_8859_1);
		// The saved job id must be empty after stopping; either line ending is accepted.
		assertTrue(saved, saved.contains("production.lastProductionJobId=\n") || saved.contains("production.lastProductionJobId=\r\n"));

		// Asking for NOT_CONFIGURED is refused with EXCEPTION; the message sits on the cause of
		// the reported exception.
		JobQueueResult refused = produce(job, ApplicationMachineState.NOT_CONFIGURED);
		assertEquals(JobQueueResult.ProductionResult.EXCEPTION, refused.getProductionResult());
		assertEquals("Cannot produce job to state NOT_CONFIGURED.", refused.getException().getCause().getMessage());
	}

	/** The produced job's length target is preset: the command goes to the controller, its motor reports the move. */
	@Test
	public void printUnitsArePresetFromTheProducedJob() throws Exception {
		assertEquals(JobQueueResult.ProductionResult.STARTED, produce(newPreparedJob(), ApplicationMachineState.CONFIGURED).getProductionResult());
		assertTrue(machineState() instanceof Configured);
		MultiplePositioningController presetting = RegisterProgram.get(MultiplePositioningControllers.class).getMultiplePresettingController();
		// Only the length motor positioning is offered, the one TwoUnitMachine enables in the
		// machine data.
		assertEquals(Collections.singleton(PositioningType.MOTOR_POSITIONING_LENGTH), presetting.getAvailablePositioningTypes());

		// Each future captures one event from the listener, which may run on another thread: the
		// started unit's index, the stop result and the thread that reported the stop.
		CompletableFuture<Result> stopped = new CompletableFuture<>();
		CompletableFuture<Integer> unitStarted = new CompletableFuture<>();
		CompletableFuture<Thread> ranOn = new CompletableFuture<>();
		presetting.addLifecycleListener(new MultiplePositioningLifecycleAdapter() {
			@Override
			public void singlePositioningStarted(int printUnitIndex, PositioningType positioningType, double speed) {
				unitStarted.complete(printUnitIndex);
			}

			@Override
			public void multiplePositioningStopped(Result result) {
				ranOn.complete(Thread.currentThread());
				stopped.complete(result);
			}
		});
		presetting.getStartMultiplePositioning().execute(Collections.singleton(PositioningType.MOTOR_POSITIONING_LENGTH));
		// the controller takes the absolute motion command of the first unit's length motor (after a stop), moves and stops
		ReadService read = plc.getReadService();
		// Polls every 20 ms for up to 20 seconds; once the deadline passes the loop just ends and
		// the waits on the futures below decide the outcome.
		long end = System.currentTimeMillis() + 20000;
		while (!isAbsoluteMotion(read.doRead(MotorCommand.class, ".COMMAND_MOTOR_HMI", 1)) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The command type is echoed back: processing true must start print unit index 0,
		// processing false must end the move with FINISHED. The controller index 1 and the print
		// unit index 0 both name the first unit.
		short command = read.doRead(MotorCommand.class, ".COMMAND_MOTOR_HMI", 1).getCmdType();
		processing(true, command);
		assertEquals(Integer.valueOf(0), unitStarted.get(20, TimeUnit.SECONDS));
		processing(false, command);
		assertEquals(Result.FINISHED, stopped.get(20, TimeUnit.SECONDS));
		// the thread that ran the positioning ends with it: none is left behind for each start
		ranOn.get().join(20000);
		// join waits at most 20 seconds; isAlive then proves the thread really ended instead of
		// merely timing out.
		assertFalse(ranOn.get().isAlive());
	}

	/** The controller's motor command (ST_MOTOR_COMMAND) as the controller reads it. */
	public interface MotorCommand {
		boolean getNewCommand();

		short getCmdType();

		short getMotorVelocity();

		short getStepDirection();

		int getRelativeDistance();

		int getAbsolutePosition();
	}

	/** The controller's motor process data (ST_OUT_CHANNEL_MOTOR_PROCESS_DATA) as the controller writes it. */
	public interface MotorProcessData {
		void setIsProcessingDigitalMotorCommand(boolean processing);

		void setProcessedDigitalMotorCommandType(short command);
	}

	/**
	 * Requiring the new-command flag keeps an old command of type 0 from being taken as the
	 * awaited move.
	 */
	private static boolean isAbsoluteMotion(MotorCommand command) {
		// .MOTOR_CMD_TYPE_MOVE_ABS
		return command.getNewCommand() && command.getCmdType() == 0;
	}

	/**
	 * Writes the motor process data of index 1 without waiting for an acknowledgement; the
	 * positioning listeners show the effect. The write runs through onDaemonThread.
	 */
	private static void processing(boolean processing, short command) throws Exception {
		WriteService write = plc.getWriteService();
		onDaemonThread(() -> {
			MotorProcessData data = write.newWriteVariable(MotorProcessData.class, ".OUT_CHANNEL_MOTOR_PROCESS_DATA", 1);
			data.setIsProcessingDigitalMotorCommand(processing);
			data.setProcessedDigitalMotorCommandType(command);
			write.doUnacknowledgedWrite(data);
			return null;
		});
	}

	/** The measurement network of the prepared job: the sensors that collect its marks (the machine has none mounted yet). */
	@Test
	public void measurementNetworkHasTheSensorOfThePreparedJob() throws Exception {
		// The network is built from the edit job context, which now holds the job just prepared;
		// it must list no active sensor and no traverse bar.
		newPreparedJob();
		CompleteMeasurementNetwork network = (CompleteMeasurementNetwork) RegisterProgram.get(MeasurementNetworkBuilder.class)
				.buildMeasurementNetwork(RegisterProgram.get(IEditJobContext.class));
		assertTrue(network.getActiveSensors().isEmpty());
		assertFalse(network.hasAnyTraversebar());
	}
}
