/*
 * Provides two helpers that the other autoload tests use, and one test of its own.
 * storeLastProductionJob prepares a run copy with autoload on, the resource job_1.xml in the job
 * memory, and an application state naming a job and a machine state. productionStateAfterStart
 * then starts the program and polls until production has started or time runs out. The test stores
 * job 1 in CONFIGURED and expects it first to be produced and then to reach the preparation
 * manager.
 */
package de.melvelor.register.jobautoload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.persistence.PersistenceObservableImpl;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.JobSource;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameterImpl;
import de.melvelor.register.production.ProductionManager;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Job autoload as the program joins it: with {@code job_auto_load} on, the last production job that
 * the application state names is produced into its machine state on the first "can produce" after
 * the controller connects, and put into preparation.
 */
public class JobAutoloadTest {

	/** The run copy: autoload on, a job the program stored (copied into the job memory) named as the last production job. */
	static void storeLastProductionJob(long jobId, ApplicationMachineState state) throws Exception {
		// A fresh run copy is made first, so the patches and files below go into it and not into
		// data left from an earlier test.
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		// Only job_auto_load is switched: its first "<current>0" becomes "<current>1", where "$1"
		// is the captured group and the next "1" a literal.
		Files.write(machine, new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceFirst("(<name>job_auto_load</name>\\s*<current>)0", "$11").getBytes(StandardCharsets.UTF_8));

		// The job file is placed in the job memory folder; storing a job id other than the one in
		// this file names a job that is not there.
		try (InputStream job = JobAutoloadTest.class.getResourceAsStream("job_1.xml")) {
			Files.copy(job, Paths.get("data/jobsCentral/job_1.xml"));
		}

		// The application state file is written through its implementation before the program
		// starts, so the program reads this last production job and machine state on start.
		ApplicationStateParameterImpl applicationState = new ApplicationStateParameterImpl();
		applicationState.init(new File("data/application_state.properties"), new PersistenceObservableImpl());
		// The job id is narrowed to int; values outside the int range would wrap.
		applicationState.setLastProductionJob((int) jobId, JobSource.JOB_MEMORY);
		applicationState.setLastApplicationMachineState(state);
	}

	/**
	 * Starts the program and polls the production state every 50 ms for up to 15 s until it is a
	 * started state. The last state read is returned whatever it is, including null on timeout,
	 * and callers assert on it.
	 */
	static ProductionManager.ProductionState productionStateAfterStart() throws Exception {
		RegisterProgram.start();
		ProductionManager productionManager = RegisterProgram.get(ProductionManager.class);
		long end = System.currentTimeMillis() + 15000;
		while (!(productionManager.getProductionStateListenable().readAdmitNullValue() instanceof ProductionManager.ProductionStateStarted)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return productionManager.getProductionStateListenable().readAdmitNullValue();
	}

	@Test
	public void lastProductionJobIsProducedAndPreparedWhenTheMachineCanProduce() throws Exception {
		// Job 1 is the job copied from job_1.xml.
		storeLastProductionJob(1, ApplicationMachineState.CONFIGURED);
		ProductionManager.ProductionState state = productionStateAfterStart();
		assertTrue(String.valueOf(state), state instanceof ProductionManager.ProductionStateStarted);
		assertEquals("Autoload job", ((ProductionManager.ProductionStateStarted) state).getProductionJob().getJob().getName());
		// Preparation follows production later, so the preparation state is polled for up to 20 s;
		// the loop does not sleep between reads.
		long end = System.currentTimeMillis() + 20000;
		JobPreparationManagerListen.JobPreparationState prepared;
		do {
			prepared = RegisterProgram.get(JobPreparationManagerListen.class).getPrepareStateListenable().readAdmitNullValue();
		} while (!(prepared instanceof JobPreparationManagerListen.JobPreparationStatePrepare) && System.currentTimeMillis() < end);
		// If the loop timed out with another state, the cast throws and fails the test.
		assertEquals("Autoload job", ((JobPreparationManagerListen.JobPreparationStatePrepare) prepared).getPrepareJob().getJob().getName());
	}
}
