package de.melvelor.register.externaljobcontrol;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableBool;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUSInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.EJCConfiguration;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotionException;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.transitions.Finish;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.TwoUnitMachine;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * External job control as the program takes it up from the controller: the outside client's
 * commands come in through .PROCESS_EXTERNAL_JOB_CONTROL_TO_HMI, the driver hands them to the HMI
 * plug-in's process listener (hourglass form, job executors) and writes the result into
 * .RESULT_EXTERNAL_JOB_CONTROL_FROM_HMI; the job loading state goes to the client through
 * .JOBSTATE_EXTERNAL_JOB_CONTROL_TO_CLIENT, and the extern signals exchange writes its out signals.
 * The machine switches external job control on (run copy of data/machine.xml: a Profibus adapter
 * with its traverse bars).
 */
public class ExternalJobControlTest {

	/** The controller's side of the command to the HMI (written by the outside client's PLC). */
	public interface ProcessToHmi {
		void setOperationalStatus(byte status);

		CommandToRegistar getCommandToRegistar();

		ProcessInfo getProcessInfo();
	}

	public interface CommandToRegistar {
		void setCommandCode(short code);

		void setCommandParameter(short[] parameter);
	}

	public interface ProcessInfo {
		void setInfoAngle(long[] angle);

		void setInfoPosition(long[] position);
	}

	/** The client's side of the job command it is sent (.COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT). */
	public interface ToClient {
		byte getOperationalStatus();

		ClientCommand getCommandToExtern();

		ClientJobInfo getJobInfo();
	}

	public interface ClientCommand {
		short getCommandCode();

		short[] getReserveParameter();
	}

	public interface ClientJobInfo {
		byte[] getName();

		byte[] getJobLoadState();

		long getFormatSizeY();

		long getCreaserFormatSizeY();

		int getDesignOffsetSide();

		long[] getPresetAngle();

		long[] getPresetPosition();
	}

	private static PlcConnected plc;

	@BeforeClass
	public static void startProgram() throws Exception {
		// a machine that can produce (two print units), a key colour output module and a web
		// detection speed threshold of 30 m/min
		TwoUnitMachine.copyData();
		Path machine = Paths.get("data/machine.xml");
		String xml = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceFirst("(<name>external_job_control_fieldbustype</name>\\s*<current>)0", "$11")
				.replaceFirst("(<name>external_job_control_adapter_address</name>\\s*<current>)0", "$11005")
				.replaceFirst("(<name>external_job_control_activate_traversebar</name>\\s*<current>)0", "$11")
				.replaceFirst("(<name>outputs_fixcolour_01to04_slave_address</name>\\s*<current>)0", "$11010")
				.replaceFirst("(<name>web_detection_speed_threshold</name>\\s*<current>)0", "$130");
		Files.write(machine, xml.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		plc = await(state, PlcConnected.class, 10000);
		startOutsideClient();
	}

	/** The job info of the last configure command the outside client answered. */
	private static volatile String configuredAtClient;

	/**
	 * The outside client: it answers each configure command (1) with SUCCESS (1) and the reset that
	 * follows (0) with DONE (0).
	 */
	private static void startOutsideClient() {
		final ReadService reader = plc.getReadService();
		final WriteService writer = plc.getWriteService();
		Thread client = new Thread(() -> {
			try {
				while (true) {
					ToClient command = reader.doRead(ToClient.class, ".COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT");
					int feedback = reader.doRead(ReadableUInt.class, ".FEEDBACK_EXTERNAL_JOB_CONTROL_FROM_CLIENT").getValue();
					int answer = command.getCommandToExtern().getCommandCode() == 1 ? 1 : 0;
					if (answer != feedback) {
						if (answer == 1) {
							configuredAtClient = new String(command.getJobInfo().getName(), StandardCharsets.US_ASCII).trim() + "/"
									+ command.getJobInfo().getFormatSizeY();
						}
						WriteableUInt value = writer.newWriteVariable(WriteableUInt.class, ".FEEDBACK_EXTERNAL_JOB_CONTROL_FROM_CLIENT");
						value.setValue(answer);
						writer.doUnacknowledgedWrite(value);
					}
					Thread.sleep(10);
				}
			} catch (Exception e) {
				// the test's VM ends
			}
		}, "outside client");
		client.setDaemon(true);
		client.start();
	}

	/** The outside client sends a command (code and its parameter words) as its PLC does. */
	private static void sendCommand(int code, short... parameter) throws Exception {
		WriteService writer = plc.getWriteService();
		ProcessToHmi command = writer.newWriteVariable(ProcessToHmi.class, ".PROCESS_EXTERNAL_JOB_CONTROL_TO_HMI");
		command.setOperationalStatus((byte) 1);
		command.getCommandToRegistar().setCommandCode((short) code);
		short[] words = new short[20];
		System.arraycopy(parameter, 0, words, 0, parameter.length);
		command.getCommandToRegistar().setCommandParameter(words);
		command.getProcessInfo().setInfoAngle(new long[20]);
		command.getProcessInfo().setInfoPosition(new long[20]);
		writer.doUnacknowledgedWrite(command);
	}

	private static short[] name(String jobName) {
		byte[] bytes = jobName.getBytes(StandardCharsets.US_ASCII);
		short[] words = new short[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			words[i] = bytes[i];
		}
		return words;
	}

	/** Waits until the controller's variable holds the expected value and returns it. */
	private static int awaitResult(String variable, int expected) throws Exception {
		ReadService reader = plc.getReadService();
		long end = System.currentTimeMillis() + 10000;
		int value = reader.doRead(ReadableUInt.class, variable).getValue();
		while (value != expected && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			value = reader.doRead(ReadableUInt.class, variable).getValue();
		}
		return value;
	}

	private static boolean hasNotification(String i18nKey, String argument) {
		List<MessageEntry> entries = RegisterProgram.get(MessageConsumer.class).getNotificationMessageList()
				.getMessageEntries();
		for (MessageEntry entry : entries) {
			if (entry.getMessage().getI18nKey().equals(i18nKey)
					&& entry.getMessage().getArguments()[0].equals(argument)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void producingAJobThatIsNotStoredIsRefusedToTheClient() throws Exception {
		// a user at the press sends a job name that the job memory does not hold: NO_SUCH_JOB (2)
		sendCommand(1, name("NOT-STORED"));
		assertEquals(2, awaitResult(".RESULT_EXTERNAL_JOB_CONTROL_FROM_HMI", 2));
		assertTrue(hasNotification("melvelor.register.drivers.externaljobcontrol.process.producejob.message", "NOT-STORED"));
		// the client resets: the program answers RESET (0)
		sendCommand(0);
		assertEquals(0, awaitResult(".RESULT_EXTERNAL_JOB_CONTROL_FROM_HMI", 0));
	}

	/** A new job of the job list in preparation: its context is what production configures. */
	private static IEditJobContext preparedJob() throws Exception {
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands()
				.getCreateNewJobCommand().createJob();
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(job);
		return RegisterProgram.get(IEditJobContext.class);
	}

	@Test
	public void theJobIsConfiguredAtTheClientWhichAnswersThroughItsFeedback() throws Exception {
		IEditJobContext context = preparedJob();
		boolean configured = onDaemonThread(() -> RegisterProgram.get(HmiExternalJobControl.class).getProcessCommandConfigure()
				.configure(context.getJobAttributesEntity(), context.getJobMachineProperties(),
						context.getModelElementAccess(), context.getPrintUnitContainerFacade()));
		assertTrue(configured);
		FormatSizeMetricUnits format = context.getModelElementAccess()
				.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
				.getInstanceByKey(context.getPrintUnitContainerFacade().getFixColourPrintUnitFacade()).getValue();
		assertEquals(context.getJobAttributesEntity().getNameProperty().getValue() + "/" + format.getSizeMicrometers(), configuredAtClient);
	}

	@Test
	public void traverseBarMovesAtTheClientOnlyWhenParametrized() throws Exception {
		Traversebar bar = RegisterProgram.get(HmiExternalJobControl.class).getTraversebars()
				.getTraversebar(preparedJob().getPrintUnitContainerFacade().getPrintUnitFacade(0));
		ContinuousMotion driveSide = bar.getController().getMotionControl().getMotionCommands().getContinuousMotionPositive();
		// the user's mistake: moving a bar that production has not parametrized is refused
		try {
			driveSide.startStepMotion();
			fail("moved without parameters");
		} catch (ContinuousMotionException expected) {
			assertEquals("Command ContinuousMotionImpl not enabled.", expected.getMessage());
		}
		bar.getParametrizer().parametrize();
		onDaemonThread(() -> {
			driveSide.startStepMotion();
			return null;
		});
		// .PU_COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT[1]: 1 moves the bar of print unit 1 to the drive side
		assertEquals(1, plc.getReadService().doRead(ReadableUSInt.class, ".PU_COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT", 1).getValue());
		onDaemonThread(() -> {
			driveSide.stopStepMotion();
			return null;
		});
		assertEquals(0, plc.getReadService().doRead(ReadableUSInt.class, ".PU_COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT", 1).getValue());
	}

	@Test
	public void aMovingTraverseBarStopsAfterProductionUnparametrizedIt() throws Exception {
		Traversebar bar = RegisterProgram.get(HmiExternalJobControl.class).getTraversebars()
				.getTraversebar(preparedJob().getPrintUnitContainerFacade().getPrintUnitFacade(0));
		ContinuousMotion driveSide = bar.getController().getMotionControl().getMotionCommands().getContinuousMotionPositive();
		bar.getParametrizer().parametrize();
		onDaemonThread(() -> {
			driveSide.startStepMotion();
			return null;
		});
		assertEquals(1, plc.getReadService().doRead(ReadableUSInt.class, ".PU_COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT", 1).getValue());
		// production ends while the user still holds the button; releasing it stops the bar
		bar.getParametrizer().unparametrize();
		onDaemonThread(() -> {
			driveSide.stopStepMotion();
			return null;
		});
		assertEquals(0, plc.getReadService().doRead(ReadableUSInt.class, ".PU_COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT", 1).getValue());
	}

	@Test
	public void productionScreenAndJobControlReadTheSameAdapterAddress() {
		// the production state screen asks the business service whether external job control is
		// there; the HMI plug-in configures the driver from the domain configuration
		int screens = RegisterProgram.get(IGlobalControlServiceFacade.class).getExternalJobControlProfibusAdapterAddress();
		EJCConfiguration ejc = RegisterProgram.get(de.melvelor.register.domain.config.IGlobalControlServiceFacade.class)
				.getEJCConfiguration();
		assertEquals(1005, ejc.getEtherCATAddress());
		assertEquals(ejc.getEtherCATAddress(), screens);
		assertTrue(RegisterProgram.get(HmiExternalJobControl.class).supportsExternalJobControl());
		assertTrue(RegisterProgram.get(HmiExternalJobControl.class).supportsTraversebars());
	}

	private static MachineState machineState() {
		MachineState[] current = new MachineState[1];
		MachineStateListener listener = (old, state) -> current[0] = state;
		RegisterProgram.get(MachineStateProcessor.class).addListener(listener);
		RegisterProgram.get(MachineStateProcessor.class).removeListener(listener);
		return current[0];
	}

	/** The production screen's buttons: finish, then unconfigure. */
	private static void endProduction() throws Exception {
		((Finish) machineState()).finish();
		assertTrue(RegisterProgram.get(ProductionManager.class).stopProduction());
	}

	private static void produce(JobFacade job) throws Exception {
		assertEquals(JobQueueResult.ProductionResult.STARTED, RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(
				new ProductionJob(job, ApplicationMachineState.CONFIGURED), JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION))
				.get(20, TimeUnit.SECONDS).getProductionResult());
	}

	private static JobFacade newListJob() throws Exception {
		return RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands()
				.getCreateNewJobCommand().createJob();
	}

	@Test
	public void aStoredJobIsProducedFromOutside() throws Exception {
		// the job manager's "copy to central": the job list's job goes into the job memory
		JobFacade job = newListJob();
		RegisterProgram.get(JobRepositorys.class).copyListJob2Memory(job);
		String jobName = job.getJob().getName();
		sendCommand(1, name(jobName));
		assertEquals(1, awaitResult(".RESULT_EXTERNAL_JOB_CONTROL_FROM_HMI", 1));
		ProductionManager.ProductionState started = RegisterProgram.get(ProductionManager.class).getProductionStateListenable()
				.readAdmitNullValue();
		assertEquals(jobName, ((ProductionManager.ProductionStateStarted) started).getProductionJob().getJob().getName());
		assertTrue(machineState() instanceof Controlling);
		assertTrue(configuredAtClient, configuredAtClient.startsWith(jobName + "/"));
		sendCommand(0);
		assertEquals(0, awaitResult(".RESULT_EXTERNAL_JOB_CONTROL_FROM_HMI", 0));
		endProduction();
	}

	@Test
	public void theClientSeesTheJobLoadingStateOfProduction() throws Exception {
		produce(newListJob());
		// JOB_LOADED (2) once the job is configured
		assertEquals(2, awaitResult(".JOBSTATE_EXTERNAL_JOB_CONTROL_TO_CLIENT", 2));
		endProduction();
		// NO_JOB_LOADED (0) once it is unconfigured
		assertEquals(0, awaitResult(".JOBSTATE_EXTERNAL_JOB_CONTROL_TO_CLIENT", 0));
	}

	/** The extern out parameters (ST_EXTERNAL_OUT_PARAMETERS) as the controller reads them. */
	public interface ExternOutParameters {
		WebBreakSignal getWebBreakSignal();
	}

	public interface WebBreakSignal {
		short getSpeedThreshold();

		boolean getOutputLevelParameter();
	}

	/** Waits until the key colour output of the print unit holds the expected value and returns it. */
	private static boolean awaitKeyColour(int printUnit, boolean expected) throws Exception {
		ReadService reader = plc.getReadService();
		long end = System.currentTimeMillis() + 10000;
		boolean value = reader.doRead(ReadableBool.class, ".OUT_PRINT_UNIT_IS_KEY_COLOUR", printUnit).getValue();
		while (value != expected && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			value = reader.doRead(ReadableBool.class, ".OUT_PRINT_UNIT_IS_KEY_COLOUR", printUnit).getValue();
		}
		return value;
	}

	@Test
	public void externSignalsFollowTheMachineAndProduction() throws Exception {
		ReadService read = plc.getReadService();
		// config: the web detection speed threshold of 30 m/min goes out as 500 mm/s
		assertEquals(500, read.doRead(ExternOutParameters.class, ".EXTERNAL_OUT_PARAMETERS").getWebBreakSignal().getSpeedThreshold());
		// key colour: the fix colour print unit's output is set while production runs
		JobFacade job = newListJob();
		produce(job);
		int keyColour = RegisterProgram.get(IProductionJobContext.class).getPrintUnitContainerFacade().getFixColourPrintUnitFacade()
				.getIndex() + 1;
		assertTrue(awaitKeyColour(keyColour, true));
		endProduction();
		assertFalse(awaitKeyColour(keyColour, false));
	}

}
