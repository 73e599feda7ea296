package de.melvelor.register.machinestate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The machine state processor, its orchestrizers and convenience commands as the register program
 * joins them. The controller stand-in holds no PLC image yet, so the transitions end at the first
 * component that needs the controller.
 */
public class MachineStateJobsTest {

	private static MachineStateProcessorImpl processor;
	private static final List<MachineState> states = Collections.synchronizedList(new ArrayList<MachineState>());
	private static MachineException produceFailure;

	/** A new job from the job list is given to production, as the job manager's button does. */
	@BeforeClass
	public static void produceANewJob() throws Exception {
		RegisterProgram.start();
		processor = (MachineStateProcessorImpl) RegisterProgram.get(MachineStateProcessor.class);
		processor.addListener((oldState, newState) -> states.add(newState));
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands()
				.getCreateNewJobCommand().createJob();
		try {
			RegisterProgram.get(ProductionManager.class).produce(new ProductionJob(job, ApplicationMachineState.CONFIGURED));
		} catch (MachineException e) {
			produceFailure = e;
		}
	}

	/**
	 * The processor follows the controller: while the PLC is not connected the program offers no
	 * production (the operator's mistake of starting one anyway is refused), and the configure
	 * transition it drives stops at the motor, leaving the machine not configured.
	 */
	@Test
	public void configureTransitionIsRefusedWithoutTheController() {
		ProductionManager productionManager = RegisterProgram.get(ProductionManager.class);
		assertFalse(productionManager.getProducibleListenable().readAdmitNullValue().isAbleToProduce());
		assertTrue(produceFailure != null);
		boolean reachedMotor = false;
		for (Throwable t = produceFailure; t != null; t = t.getCause()) {
			for (StackTraceElement e : t.getStackTrace()) {
				reachedMotor |= e.getClassName().endsWith("MotorImpl") && e.getMethodName().equals("setStandby");
			}
		}
		assertTrue("the transition runs beforeLoad on the motor", reachedMotor);
		assertTrue(states.get(states.size() - 1) instanceof NotConfigured);
	}

	/** A state handed in reaches the program's listeners; a state that is no longer current refuses its transition. */
	@Test
	public void stateChangeReachesListenersAndStaleStatesAreIgnored() throws Exception {
		ApplicationStateParameter applicationState = (ApplicationStateParameter) RegisterProgram.get(Instances.APPLICATION_STATE.toString());
		applicationState.setLastApplicationMachineState(ApplicationMachineState.UNKNOWN);
		NotConfiguredImpl stale = (NotConfiguredImpl) states.get(0);
		NotConfiguredImpl current = new NotConfiguredImpl(processor);
		processor.setCurrentState(current);
		assertSame(current, states.get(states.size() - 1));
		assertEquals(ApplicationMachineState.NOT_CONFIGURED, applicationState.getLastApplicationMachineState());

		assertFalse(stale.configure(RegisterProgram.get(IProductionJobContext.class), null, null, null, RegisterProgram.get(Machine.class)));
		assertSame(current, states.get(states.size() - 1));
	}

	/** Waste processing computes its parameters from the produced job; sending them needs the PLC. */
	@Test
	public void wasteProcessingIsParametrizedFromTheJobAndWaitsForThePlc() throws Exception {
		IProductionJobContext context = RegisterProgram.get(IProductionJobContext.class);
		WasteProcessingOrchestrizer waste = RegisterProgram.get(WasteProcessingOrchestrizer.class);
		assertTrue(context.getJobMachineProperties().isMakulaturdatenAutomatik());
		waste.parametrize(context.getModelElementAccess(), context.getPrintUnitContainerFacade(),
				context.getJobMachineProperties(), RegisterProgram.get(Machine.class));
		try {
			waste.start();
			fail("no PLC connected");
		} catch (OrchestrationException e) {
			assertEquals("No connection to PLC", e.getCause().getMessage());
		}
	}

	/** The screens' "all units" commands are refused while no unit can take them. */
	@Test
	public void convenienceCommandIsRefusedWhileNotEnabled() {
		MachineConvenienceCommands commands = RegisterProgram.get(MachineConvenienceCommands.class);
		assertFalse(commands.getMultipleAutoControlMode().getEnabledSupportedListenable().readAdmitNullValue().isEnabled());
		try {
			commands.getMultipleAutoControlMode().execute();
			fail("not executable");
		} catch (MachineException e) {
			assertEquals("Multiple Command is not executable.", e.getMessage());
		}
	}
}
