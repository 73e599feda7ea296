/*
 * Prepares a run copy with autoload on and a default job id of 1, puts the job_1.xml resource into
 * the job memory, writes no application state, and starts the program. It waits with the shared
 * helper until production has started and checks that the started job is the one from the
 * resource.
 */
package de.melvelor.register.jobautoload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.production.ProductionManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Autoload of the default job: on the machine as it ships, with {@code job_auto_load} on
 * and a job of the job memory saved as the default job (Service > Backup and restore > Default
 * job) and no last production job, that job is accepted and produced at the start.
 */
public class JobAutoloadOfTheDefaultJobTest {

	@Test
	public void defaultJobIsProducedAtTheStart() throws Exception {
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		// Both parameters have their first "<current>0" turned into "<current>1" ("$1" is the
		// captured group, the next "1" a literal); job_auto_load is switched on and
		// default_job_autoload_id is set to 1.
		Files.write(machine, new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceFirst("(<name>job_auto_load</name>\\s*<current>)0", "$11")
				.replaceFirst("(<name>default_job_autoload_id</name>\\s*<current>)0", "$11").getBytes(StandardCharsets.UTF_8));
		// The resource is read from this class's package and written as job_1.xml into the job
		// memory folder of the run copy.
		try (InputStream job = JobAutoloadOfTheDefaultJobTest.class.getResourceAsStream("job_1.xml")) {
			Files.copy(job, Paths.get("data/jobsCentral/job_1.xml"));
		}
		// Unlike storeLastProductionJob, no last production job is stored, so autoload can only
		// take the default job.
		ProductionManager.ProductionState state = JobAutoloadTest.productionStateAfterStart();
		assertTrue(String.valueOf(state), state instanceof ProductionManager.ProductionStateStarted);
		// The state message goes into the first assertion, so a timeout shows which state was
		// reached.
		assertEquals("Autoload job", ((ProductionManager.ProductionStateStarted) state).getProductionJob().getJob().getName());
	}
}
