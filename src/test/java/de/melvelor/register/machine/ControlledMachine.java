/*
 * Sets up a two-unit machine in production whose second unit is measured by a played sensor. start
 * patches the run copy (controlled length, value 5 for verschlepp_hand, and sensor box 1010),
 * starts the program, and waits for the controller connection. It then plays the sensor and the
 * controller's measurand echo on one daemon thread before a new 620 mm job with default reference
 * marks is queued into Controlling. The handlers run on that thread in the order their changes are
 * read, and start fails if the job does not start or any failure message appears from the moment
 * start began.
 */
package de.melvelor.register.machine;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static org.junit.Assert.assertEquals;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.TwoUnitMachine;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * A machine in production with a controlled unit: the second unit carries a sensor (EtherCAT box
 * 1010, the controller's .SENSOR_INFODATA[2]) that the program initialises, and a job with
 * reference marks and a 620 mm format is produced into Controlling.
 */
public final class ControlledMachine {

	/** The sensor's control as the controller passes it on, and its status as the sensor answers. */
	public interface SensorControl { short getMode(); long getCommand(); }
	/**
	 * The four interfaces only describe controller variables by their getters and setters; the
	 * read and write services bind them to variable names and indexes.
	 */
	public interface SensorStatus { void setMode(short mode); void setStatus(long status); }
	public interface SelectedMeasurand { boolean getNewCommand(); int getCmdType(); int getReferenceChannel(); }
	public interface Measurand { void setSelection(int selection); void setSelectionMode(short mode); void setSelectionReferenceChannel(int channel); }

	/**
	 * Only static helpers; no instance is made.
	 */
	private ControlledMachine() {
	}

	/**
	 * Makes the run copy, starts the register program, plays the sensor and the controller's
	 * measurand echo on a daemon thread and produces a job into Controlling.
	 *
	 * @return the connected controller
	 */
	public static PlcConnected start() throws Exception {
		// Taken before anything else, so only failure messages from this start are checked at the
		// end.
		long begin = System.currentTimeMillis();
		TwoUnitMachine.copyData();
		// the service technician mounts sensor 2 (box 1010) at the second unit, controlled in
		// length (reg_conf_t 2)
		Path machine = Paths.get("data/machine.xml");
		// replaceAll sets every reg_conf_t to 2, while the other two patches take the first match
		// only.
		Files.write(machine, new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceAll("(<name>reg_conf_t</name>\\s*<current>)0", "$12")
				.replaceFirst("(<name>verschlepp_hand</name>\\s*<current>)0", "$15")
				.replaceFirst("(?s)(<name>ethercat-slave-address</name>\\s*<current>)0(</current>(?:(?!</block>).)*?<instancekey>102</instancekey>)", "$11010$2")
				.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
		// The connection state is looked up by class name in the program's registry; the cast is
		// unchecked.
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		// Waits up to 10000 ms for the connection state to become PlcConnected.
		PlcConnected plc = await(state, PlcConnected.class, 10000);
		// The sensor thread must exist before the measurand handlers below, because they run on
		// it.
		ExecutorService sensor = playSensor(plc);
		// the register controller takes a channel's measurand selection and reports it
		for (int ch = 1; ch <= 4; ch++) {
			// A final copy of the loop variable so the lambda can capture it.
			int channel = ch;
			plc.getReadService().register(SelectedMeasurand.class, (ChangedHandler<SelectedMeasurand>) command -> sensor.execute(() -> {
				try {
					// Only a command flagged as new is echoed; otherwise the change is ignored.
					if (command.getNewCommand()) {
						Measurand measurand = plc.getWriteService().newWriteVariable(Measurand.class, ".OUT_CHANNEL_MEASURAND", channel);
						// the fix measurand (.MEASURAND_SELECTION_FIX) is the one measured
						measurand.setSelection(2);
						measurand.setSelectionMode((short) command.getCmdType());
						measurand.setSelectionReferenceChannel(command.getReferenceChannel());
						// Written without acknowledgement, so the handler does not wait for the
						// controller.
						plc.getWriteService().doUnacknowledgedWrite(measurand);
					}
				} catch (Exception e) {
					// Exceptions are printed and swallowed, so one failed echo does not stop the
					// sensor thread.
					e.printStackTrace();
				}
			}), ".COMMAND_RTC_SELECTED_MEASURAND", ch);
		}

		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		// a printed format (620 mm) that the sensor's gates (from 20 mm on) lie in
		job.getJob().getGlobalProperties().setFormatSize1CustomUnits(620);
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(job);
		// the job has the shipped line mark field, which the sensor measures
		IEditJobContext context = RegisterProgram.get(IEditJobContext.class);
		// The default reference marks are assigned in the edit context before its job facade is
		// queued.
		context.getReferenceMarkAssignment().doDefaultReferenceMarkAssignment();
		// Queues the job for production into CONTROLLING with the FINISH_PRODUCTION strategy and
		// waits up to 30 s for the result; a timeout throws.
		JobQueueResult result = RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(
				new ProductionJob(context.getJobFacade(), ApplicationMachineState.CONTROLLING), JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION))
				.get(30, TimeUnit.SECONDS);
		// The result's exception is the assertion message, so a failed start shows its cause.
		assertEquals(result.getException() + "", JobQueueResult.ProductionResult.STARTED, result.getProductionResult());
		// no failure message at the start (e.g. of a zero motor speed in the shipped data)
		assertEquals("", RegisterProgram.get(MessageConsumer.class).getFailureMessageList().getMessageEntries().stream()
				.filter(e -> e.getReceiptTime() >= begin).map(e -> e.getMessage().toString()).collect(Collectors.joining(", ")));
		return plc;
	}

	/**
	 * Plays sensor 2 on a daemon thread: it takes the mode and the command the controller passes on
	 * and answers them in its status (a command bit toggles the matching status bit, e.g. 0x200 gate
	 * info update).
	 *
	 * @return the sensor's thread
	 */
	public static ExecutorService playSensor(PlcConnected plc) throws Exception {
		// A single daemon thread: handlers run one at a time in submission order, and the thread
		// does not keep the JVM alive after the tests.
		ExecutorService sensor = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "sensor 2");
			t.setDaemon(true);
			return t;
		});
		// Every change of the controller's sensor control at index 2 is answered on the sensor
		// thread.
		plc.getReadService().register(SensorControl.class, (ChangedHandler<SensorControl>) control -> sensor.execute(() -> {
			try {
				// The status echoes the mode unchanged and the command as status, so each command
				// bit shows up as the same status bit; for example, a command of 0x200 gives
				// status 0x200.
				SensorStatus status = plc.getWriteService().newWriteVariable(SensorStatus.class, ".SENSOR_STATUS", 2);
				status.setMode(control.getMode());
				status.setStatus(control.getCommand());
				plc.getWriteService().doUnacknowledgedWrite(status);
			} catch (Exception e) {
				// Printed and swallowed so the sensor keeps answering later changes.
				e.printStackTrace();
			}
		}), ".SENSOR_CONTROL", 2);
		return sensor;
	}
}
