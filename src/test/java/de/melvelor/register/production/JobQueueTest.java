/*
 * Drives the program's job queue with newly created jobs and checks which job the production
 * manager then reports as in production. Each test copies the two-unit data and starts the program
 * itself. queue submits a job aimed at the configured state with a given strategy, waits for the
 * result, turns a reported exception into a failure and returns the production outcome;
 * producedJobId reads the job of the current started production.
 */
package de.melvelor.register.production;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.touch.SwingSteps.waitFor;
import static org.junit.Assert.assertEquals;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The job queue while a job is in production: a job queued not to finish the production is not
 * taken (the job in production stays), one queued to finish it ends that production and is started.
 */
public class JobQueueTest {

	/**
	 * The queue's future is awaited for at most 20 seconds; a timeout throws out of the test.
	 */
	private static JobQueueResult.ProductionResult queue(JobFacade job, JobQueueParameter.JobQueueStrategy strategy) throws Exception {
		JobQueueResult result = RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(new ProductionJob(job, ApplicationMachineState.CONFIGURED), strategy))
				.get(20, TimeUnit.SECONDS);
		// A failing queue reports its exception inside the result rather than through the future,
		// so it is rethrown here with that cause.
		if (result.getException() != null) {
			throw new AssertionError("the queue failed", result.getException());
		}
		return result.getProductionResult();
	}

	private static int producedJobId() {
		ProductionManager.ProductionState state = RegisterProgram.get(ProductionManager.class).getProductionStateListenable().readAdmitNullValue();
		// The cast requires a started production; any other state throws ClassCastException.
		return ((ProductionManager.ProductionStateStarted) state).getProductionJob().getJob().getId();
	}

	@Test
	public void aQueuedJobReplacesTheJobInProductionOnlyWhenItMayFinishIt() throws Exception {
		TwoUnitMachine.copyData();
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> plc = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		await(plc, PlcConnected.class, 10000);
		// the job manager's Produce is offered once the machine can produce (its start may still run)
		Listenable<ProductionManager.Producible> producible = RegisterProgram.get(ProductionManager.class).getProducibleListenable();
		// Both checks are needed: the listenable is null until its first value is published.
		waitFor(() -> producible.readAdmitNullValue() != null && producible.readAdmitNullValue().isAbleToProduce());
		JobFacade first = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		JobFacade second = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();

		// Traced order: with nothing in production the first job starts; the second, queued not to
		// finish, gets JOB_IN_PRODUCTION and the first stays; queued again to finish production,
		// the second starts and replaces it.
		assertEquals(JobQueueResult.ProductionResult.STARTED, queue(first, JobQueueParameter.JobQueueStrategy.DO_NOT_FINISH_PRODUCTION));
		assertEquals(JobQueueResult.ProductionResult.JOB_IN_PRODUCTION, queue(second, JobQueueParameter.JobQueueStrategy.DO_NOT_FINISH_PRODUCTION));
		assertEquals(first.getJob().getId(), producedJobId());
		assertEquals(JobQueueResult.ProductionResult.STARTED, queue(second, JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION));
		assertEquals(second.getJob().getId(), producedJobId());
	}

	@Test
	public void theQueueShutdownEndsTheWaitForAJobNotTaken() throws Exception {
		TwoUnitMachine.copyData();
		RegisterProgram.start();
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		// a queue of its own, so the program's queue goes on
		JobQueueImpl jobQueue = new JobQueueImpl();
		Future<JobQueueResult> result = jobQueue.addJob(new JobQueueParameter(new ProductionJob(job, ApplicationMachineState.CONFIGURED),
				JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION));
		// Shutting down must complete the pending future of a job not taken; waitFor polls isDone
		// until then.
		jobQueue.shutdown();
		waitFor(result::isDone);
	}
}
