package de.melvelor.register.business.proxy.impl;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RegisterControlRuntime;
import de.melvelor.register.business.proxy.impl.traversebar.Plugin;
import de.melvelor.register.domainjob.impl.job.DomainJobFactory;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.traversebar.Traversebar;
import de.melvelor.register.traversebar.TraversebarException;
import de.melvelor.register.traversebar.controller.Controller;
import de.melvelor.register.traversebar.factory.Context;
import de.melvelor.register.traversebar.factory.TraversebarFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register control proxy as the started register program joins it, connected to
 * the controller: the test reads what the proxy writes into the PLC variables.
 */
public class BusinessProxyJobsTest {

	/** ST_MCM_PARAMETERS (the motor command merger of a channel) as the controller reads it. */
	public interface MergerParametersRead {
		boolean getSplitOutControllerSignalsToDifferentOutputs();
		boolean getIsInsetterModeActiv();
		boolean getThreeStepInStandstillAllowed();
		InsetterModeRead getMergeInsetter();
		InsetterModeRead getMergeInsetterEvent();
	}

	public interface InsetterModeRead {
		short getManualMotorCommandFastBackwards();
		short getManualMotorCommandFastForward();
		short getManualMotorCommandSlowBackwards();
		short getManualMotorCommandSlowForward();
		short getTachoOffsetInMv();
		short getWeigthGravure();
		short getWeigthLevel();
		short getWeigthP();
	}

	private static ReadService plcRead;

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		plcRead = await(state, PlcConnected.class, 10000).getReadService();
	}

	private static short rtcMode() throws Exception {
		return plcRead.doRead(ReadableInt.class, ".RTC_MODE").getValue();
	}

	@Test
	public void registerControlIsSwitchedOnWithProductionAndOffWhenItStops() throws Exception {
		short controlling = plcRead.doRead(ReadableInt.class, ".RTC_MODE_CONTROLLING").getValue();
		short idle = plcRead.doRead(ReadableInt.class, ".RTC_MODE_IDLE").getValue();
		// the job manager's produce with control: the machine goes to controlling and the
		// register control runs; the finish button of the controlling machine switches it off
		AtomicReference<MachineState> machineState = new AtomicReference<>();
		RegisterProgram.get(MachineStateProcessor.class).addListener((oldState, newState) -> machineState.set(newState));
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		ProductionManager production = RegisterProgram.get(ProductionManager.class);
		assertTrue(production.produce(new ProductionJob(job, ApplicationMachineState.CONTROLLING)));
		assertEquals(controlling, rtcMode());
		((Controlling) machineState.get()).finish();
		assertEquals(idle, rtcMode());
	}

	@Test
	public void motorCommandMergerOfEveryChannelIsWrittenAtConnect() throws Exception {
		// both channels of the last unit (RTC channels 39, 40) get the unparametrized merger
		// state: three-step in standstill for every algorithm but PIV
		for (int channel = 39; channel <= 40; channel++) {
			assertTrue("channel " + channel, plcRead.doRead(MergerParametersRead.class, ".MCM_PARAMETERS", channel).getThreeStepInStandstillAllowed());
		}
	}

	@Test
	public void runtimeControlParametersOfAPrintUnitNotInControlAreRefused() throws Exception {
		// the runtime set-up screen asks for the realtime control parameters of the selected print
		// unit; a unit no produced job put into control has none, and the proxy answers with the
		// print unit it misses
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

	@Test
	public void traversebarActivationBeforeItsControllerIsConnectedFailsAsATraversebarError() throws Exception {
		// a bar as the traverse bar plug-in's factory makes it, before the controller connection reaches it
		AtomicReference<TraversebarFactory> factory = new AtomicReference<>();
		new Plugin().register((name, registered) -> factory.set((TraversebarFactory) registered));
		Traversebar traversebar = factory.get().create(new Context(1, 1), "not connected", Executors.newSingleThreadExecutor(), 0);
		try {
			traversebar.getController().setActivationState(Controller.ActivationState.ACTIVE);
			fail("activation written without the controller");
		} catch (TraversebarException expected) {
			// the traverse bar orchestrizer reports it as an orchestration error
		}
	}
}
