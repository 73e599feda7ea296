package de.melvelor.register.production;

import static org.junit.Assert.*;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobvalidation.PreparationContextValidationPublisher;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.presetting.MultiplePositioningControllers;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class RegisterServicesTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		org.apache.log4j.PropertyConfigurator.configure("config/log4j.properties");
		RegisterProgram.start();
	}

	@Test
	public void probe() throws Exception {
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().get(0);
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(job);
		IEditJobContext context = RegisterProgram.get(IEditJobContext.class);
		System.out.println("PROBE network " + RegisterProgram.get(MeasurementNetworkBuilder.class).buildMeasurementNetwork(context));
		PreparationContextValidationPublisher publisher = RegisterProgram.get(PreparationContextValidationPublisher.class);
		System.out.println("PROBE prepvalid " + publisher.getPreparationValidationResultListenable().readAdmitNullValue());
		publisher.setEnable(true);
		Thread.sleep(500);
		System.out.println("PROBE prepvalid2 " + publisher.getPreparationValidationResultListenable().readAdmitNullValue());
		ProductionManager pm = RegisterProgram.get(ProductionManager.class);
		System.out.println("PROBE producible " + pm.getProducibleListenable().readAdmitNullValue().isAbleToProduce() + " state " + pm.getProductionStateListenable().readAdmitNullValue() + " phase " + pm.getTransitionPhaseListenable().readAdmitNullValue());
		JobQueueResult r = RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(new ProductionJob(job, ApplicationStateParameter.ApplicationMachineState.CONFIGURED), JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION)).get(10, TimeUnit.SECONDS);
		System.out.println("PROBE queue " + r.getProductionResult() + " " + r.getException());
		MultiplePositioningControllers mpc = RegisterProgram.get(MultiplePositioningControllers.class);
		System.out.println("PROBE presetting " + mpc.getMultiplePresettingController().getAvailablePositioningTypes() + " ref " + mpc.getMultipleReferencingController().getAvailablePositioningTypes());
		ApplicationStateParameter asp = (ApplicationStateParameter) RegisterProgram.get(de.melvelor.register.persistence.Instances.APPLICATION_STATE.toString());
		System.out.println("PROBE appstate " + asp.getLastApplicationMachineState() + " " + asp.getLastProductionJobId());
		System.out.println("PROBE rc " + RegisterProgram.get(de.melvelor.register.controlparams.database.RCParameters.class));
		System.out.println("PROBE taskcaller " + ((de.melvelor.register.taskcaller.TaskCallerReader) RegisterProgram.get(de.melvelor.register.taskcaller.TaskCallerReader.class.getName())).getTaskCallerListenable().readAdmitNullValue());
	}
}
