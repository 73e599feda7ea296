/*
 * Runs one production through the started register program and checks the machine state processor
 * against the PLC image. The class setup connects, records every new state the processor reports
 * into states, creates a job, queues it with FINISH_PRODUCTION, and then starts controlling from
 * the current state. The first test reads that state history back and then drives finish and stop,
 * reading RTC_MODE and the waste parameters from the controller. states is a CopyOnWriteArrayList,
 * so it can be read while the listener adds to it without locking. The second test uses only a
 * freshly built WebsynchronImpl and shares no state.
 */
package de.melvelor.register.machinestate.impl;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedAvailable;
import de.melvelor.register.machinestate.convenience.impl.WebsynchronImpl;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.machinestate.statecontrol.transitions.StartControlling;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The machine state processor and its waste processing orchestrizer as the register program joins them, with the controller (the PLC image) connected. A
 * new job goes to production through the job queue as the job manager's button sends it, and the
 * machine is started controlling as the state form's button does.
 */
public class MachineStateJobsTest {

	/** ST_WASTE_PROCESSING_PARAMETER_GLOBAL as the controller holds it. */
	public interface WasteGlobal {
		/**
		 * Of these fields, only the waste damping threshold is asserted.
		 */
		int getReferenceChannelIndex();

		int getThresholdRegisterWasteDamping();

		int getHighestEnabledChannelIndex();
	}

	/**
	 * Holds the new states in the order they were reported. current() returns its last entry.
	 */
	private static final List<MachineState> states = new CopyOnWriteArrayList<MachineState>();
	private static JobQueueResult produced;
	private static ReadService plc;

	@BeforeClass
	public static void produceANewJobAndStartControlling() throws Exception {
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> connection = (Listenable<PlcConnectionState>) RegisterProgram
				.get(PlcConnectionState.class.getName());
		plc = await(connection, PlcConnected.class, 10000).getReadService();
		// The listener is registered before the job is queued, so the states of that production
		// are recorded from the first one, which the test expects to be NotConfigured.
		RegisterProgram.get(MachineStateProcessor.class).addListener((oldState, newState) -> states.add(newState));
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands()
				.getCreateNewJobCommand().createJob();
		// get blocks until the queue reports a result. The first test expects that result to be
		// STARTED.
		produced = RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(
				new ProductionJob(job, ApplicationMachineState.CONFIGURED), JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION))
				.get();
		((StartControlling) current()).startControlling();
	}

	/**
	 * Throws IndexOutOfBoundsException while no state has been reported. The cast in the setup
	 * also requires the current state to be a StartControlling.
	 */
	private static MachineState current() {
		return states.get(states.size() - 1);
	}

	/**
	 * The job is configured into the machine and the register controller is switched to
	 * controlling (RTC_MODE read back from the controller); stopping the production finishes and
	 * unconfigures the machine and sets the controller idle. Asking for a configuration update
	 * while nothing is produced is refused.
	 */
	@Test
	public void processorDrivesTheTransitionsOfAProduction() throws Exception {
		// The queue's exception is used as the assertion message, so a failed start shows its
		// cause.
		assertEquals(produced.getException() + "", JobQueueResult.ProductionResult.STARTED, produced.getProductionResult());
		assertTrue(states.get(0) instanceof NotConfigured);
		assertTrue(states.get(1) instanceof Configured);
		assertTrue(current() instanceof Controlling);
		ApplicationStateParameter applicationState = (ApplicationStateParameter) RegisterProgram.get(Instances.APPLICATION_STATE.toString());
		assertEquals(ApplicationMachineState.CONTROLLING, applicationState.getLastApplicationMachineState());
		// Both mode constants are read from the PLC rather than fixed in the test. RTC_MODE must
		// equal the controlling one.
		assertEquals(plc.doRead(ReadableInt.class, ".RTC_MODE_CONTROLLING").getValue(), plc.doRead(ReadableInt.class, ".RTC_MODE").getValue());
		// While controlling, the damping threshold reads 3 on the controller.
		assertEquals(3, plc.doRead(WasteGlobal.class, ".WASTE_PROCESSING_PARAMETER_GLOBAL").getThresholdRegisterWasteDamping());

		ProductionManager productionManager = RegisterProgram.get(ProductionManager.class);
		((Controlling) current()).finish();
		assertTrue(current() instanceof Finished);
		// waste processing is stopped: the controller gets zero parameters
		assertEquals(0, plc.doRead(WasteGlobal.class, ".WASTE_PROCESSING_PARAMETER_GLOBAL").getThresholdRegisterWasteDamping());
		// stopProduction must report success, and it takes the machine from Finished back to
		// NotConfigured.
		assertTrue(productionManager.stopProduction());
		assertTrue(current() instanceof NotConfigured);
		assertEquals(ApplicationMachineState.NOT_CONFIGURED, applicationState.getLastApplicationMachineState());
		assertEquals(plc.doRead(ReadableInt.class, ".RTC_MODE_IDLE").getValue(), plc.doRead(ReadableInt.class, ".RTC_MODE").getValue());
		// Once nothing is produced, updateConfiguration must throw IllegalStateException with this
		// message.
		try {
			productionManager.updateConfiguration();
			fail("nothing is produced");
		} catch (IllegalStateException e) {
			assertEquals("Cannot update the configuration now", e.getMessage());
		}
	}

	/**
	 * A websynchron delay (the wait of a multiple command for each print unit) that starts at
	 * standstill counts the web from when it moves: 1000 mm at 1000 mm/s end a second after the
	 * start, however long the web stood before.
	 */
	@Test
	public void websynchronDelayCountsTheWebFromWhenItMoves() throws Exception {
		final WebsynchronImpl websynchron = new WebsynchronImpl();
		// The speed is 0 at first, so the delay starts at standstill.
		websynchron.getSpeedListener().changed((SpeedAvailable) () -> 0);
		// waitForDelay blocks, so it runs on its own thread while the test changes the speed.
		Thread waiter = new Thread(() -> {
			try {
				websynchron.waitForDelay(1000);
			} catch (InterruptedException e) {
				// the test ends
			}
		});
		waiter.start();
		// The web stands for a second, and this time must not count toward the delay.
		Thread.sleep(1000);
		// moved is taken after the pause, so the elapsed time checked below starts at the move.
		long moved = System.currentTimeMillis();
		websynchron.getSpeedListener().changed((SpeedAvailable) () -> 1000);
		// join has a limit, so a wait that never ends fails the assertion below instead of hanging
		// the test.
		waiter.join(10000);
		assertFalse(waiter.isAlive());
		// At 1000 mm/s, a 1000 mm delay ends about 1000 ms after the move. The bound of 900 leaves
		// room for timing slack.
		assertTrue(System.currentTimeMillis() - moved >= 900);
	}
}
