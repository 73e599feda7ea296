package de.melvelor.register.business.proxy.impl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RegisterControlRuntime;
import de.melvelor.register.domainjob.impl.job.DomainJobFactory;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register control proxy (issue 17) as the started register program joins it. Its control
 * loop set values, parameter sets, measured deviations and switching go to the controller and
 * wait for the controller stand-in's PLC image.
 */
public class BusinessProxyJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
	}

	@Test
	public void runtimeControlParametersOfAPrintUnitNotInControlAreRefused() throws Exception {
		// the runtime set-up screen asks for the realtime control parameters of the selected print
		// unit; before a job is parametrized into the register control there are none, and the
		// proxy answers with the print unit it misses
		JobFacade job = JobFacadeBuilder.createTestFacade(DomainJobFactory.createJob(20), JobRepositorys.JobRepositorySource.JOB_LIST);
		IPrintUnitFacade printUnit = RegisterProgram.get(IJobContextFactory.class).createContextForJob(job, true)
				.getPrintUnitContainerFacade().getAllPrintUnitInstances().get(0);
		try {
			RegisterProgram.get(RegisterControlRuntime.class).getControlUnitRealtime(printUnit);
			fail("realtime parameters of a print unit not in control");
		} catch (RealtimeException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("print unit " + printUnit.getIndex()));
		}
	}
}
