package de.melvelor.register.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.jobvalidation.PreparationContextValidationPublisher;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register services as the program's start joins them: validation of the prepared job, the
 * measurement network of its sensors, and production through the job queue (the PLC stand-in holds
 * no PLC project, so the controller is not connected).
 */
public class RegisterServicesTest {

	private static JobFacade job;

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
		job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().get(0);
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(job);
	}

	@Test
	public void preparedJobIsValidatedAndItsMeasurementNetworkBuilt() throws Exception {
		PreparationContextValidationPublisher publisher = RegisterProgram.get(PreparationContextValidationPublisher.class);
		publisher.setEnable(true);
		IJobValidationTestResult result = publisher.getPreparationValidationResultListenable().readAdmitNullValue();
		assertFalse(result.isTestOK());
		assertEquals(IJobValidationTestSuite.ValidationJob.MORE_THAN_ONE_PRINT_UNIT, result.getValidationJob());

		// the shipped machine has no measuring sensor: the network is complete and empty
		IEditJobContext context = RegisterProgram.get(IEditJobContext.class);
		CompleteMeasurementNetwork network = (CompleteMeasurementNetwork) RegisterProgram.get(MeasurementNetworkBuilder.class)
				.buildMeasurementNetwork(context);
		assertTrue(network.getActiveSensors().isEmpty());
		assertFalse(network.hasAnyTraversebar());
	}

	@Test
	public void productionRefusesAMachineStateItCannotStartIn() throws Exception {
		ProductionManager productionManager = RegisterProgram.get(ProductionManager.class);
		assertFalse(productionManager.getProducibleListenable().readAdmitNullValue().isAbleToProduce());

		JobQueueResult result = RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(
				new ProductionJob(job, ApplicationMachineState.NOT_CONFIGURED), JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION))
				.get(10, TimeUnit.SECONDS);
		assertEquals(JobQueueResult.ProductionResult.EXCEPTION, result.getProductionResult());
		assertEquals("Cannot produce job to state NOT_CONFIGURED.", result.getException().getCause().getMessage());
		// nothing was produced: the application state keeps no production job
		ApplicationStateParameter state = (ApplicationStateParameter) RegisterProgram.get(Instances.APPLICATION_STATE.toString());
		assertEquals(null, state.getLastProductionJobId());
	}
}
