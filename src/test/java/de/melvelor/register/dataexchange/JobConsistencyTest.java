/*
 * Prepares a two-unit machine in which only the first unit's length direction has register control
 * configured. It writes a stored job with every register control switched on, starts the program,
 * and checks the loaded job in the job memory. The files must be edited before
 * RegisterProgram.start, because the program reads them at startup.
 */
package de.melvelor.register.dataexchange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.production.TwoUnitMachine;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The job consistency of the data exchange as the program runs it (job.impl.JobConsistencyManager,
 * the version of this package's observer that the job repositories use): a stored job comes into the
 * job memory with register control active only in the directions its machine unit has configured.
 */
public class JobConsistencyTest {

	@Test
	public void registerControlOfALoadedJobStaysActiveOnlyInConfiguredDirections() throws Exception {
		TwoUnitMachine.copyData();
		Path machine = Paths.get("data/machine.xml");
		// replaceFirst edits only the first reg_conf_t entry, the first unit's; in "$12" Java
		// reads group 1 followed by a literal 2, because the pattern has no group 12, so the value
		// goes from 0 to 2.
		Files.write(machine, new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceFirst("(<name>reg_conf_t</name>\\s*<current>)0", "$12").getBytes(StandardCharsets.UTF_8));
		// a job the program stored, with register control switched on in every direction
		try (InputStream job = getClass().getResourceAsStream("/de/melvelor/register/jobautoload/job_1.xml")) {
			// Every active="false" becomes true, switching on register control in all directions
			// of the stored job.
			String xml = new String(job.readAllBytes(), StandardCharsets.UTF_8).replace("active=\"false\"", "active=\"true\"");
			Files.write(Paths.get("data/jobsCentral/job_1.xml"), xml.getBytes(StandardCharsets.UTF_8));
		}
		RegisterProgram.start();
		// Job 1 is taken from the job memory, where the consistency check has already been applied
		// at load.
		DomainJobPrintUnit[] units = RegisterProgram.get(JobRepositorys.class).getJobMemoryRepository().getFromJobModel(1).getJob().getPrintUnit();
		// the first unit has its length direction configured (reg_conf_t 2), the second none
		assertTrue(units[0].getConfigurationLength().getRegisterControl().getActive());
		assertFalse(units[0].getConfigurationSide().getRegisterControl().getActive());
		assertFalse(units[1].getConfigurationLength().getRegisterControl().getActive());
	}
}
