/*
 * Sets up a running register program whose PLC side is simulated by the test, then checks how the
 * sensor, traverse bar, dimudrive and MAP client react to commands and configuration. startProgram
 * edits the run copy of machine.xml, starts the program and waits for the PLC connection. It then
 * starts two polling threads that play the sensor and dimudrive firmware. The tests drive
 * components through the program's own objects and check results either directly or by polling PLC
 * variables with waitFor. The static read and write services and the volatile status bits are
 * shared between the test thread and the polling threads, so startProgram must finish before any
 * test runs.
 */
package de.melvelor.register.machine.component;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.sensor.api.AmrDefinition;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPosition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.component.traversebar.api.Context;
import de.melvelor.register.machine.component.traversebar.api.MountPoint;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarException;
import de.melvelor.register.machine.component.traversebar.api.TraversebarFactory;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.SettingsParameters;
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScaling;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The machine components as the started register program joins them, with the test as
 * the controller: it reads what the program commands from the PLC variables and writes the PLC's
 * answers. The run copy of data/machine.xml gives print unit 1 a sensor (EtherCAT slave 1001)
 * and a dimudrive and a MAP client on Profibus. The sensor's box is not there: the program runs with
 * -Dmelvelor.hardware.fake, so it chooses its live image and scope scaling mocks.
 */
public class ComponentJobsTest {

	/** The controller's side of the sensor variables (ST_SENSOR_CONTROL, ST_SENSOR_STATUS). */
	public interface SensorControlRead {
		/**
		 * The mode the program requests; the tests see 1 while the sensor is idle, 2 once it
		 * measures and 4 while calibration is requested.
		 */
		short getMode();
		long getCommand();
	}

	/**
	 * Written by the sensor thread each cycle: the requested mode echoed back and the bits held in
	 * sensorStatusBits.
	 */
	public interface SensorStatusWrite {
		void setMode(short mode);
		void setStatus(long status);
	}

	/** ST_MOTOR_COMMAND and ST_OUT_TRAVERSE_MOTOR_PROCESS_DATA as the controller sees them. */
	public interface MotorCommandRead {
		boolean getNewCommand();
		short getCmdType();
		short getMotorVelocity();
		short getStepDirection();
		int getRelativeDistance();
		/**
		 * The target of an absolute move, which the traverse bar test expects to read back as 25
		 * after triggerMoveAbsolute(25).
		 */
		int getAbsolutePosition();
	}

	/**
	 * Written once by the traverse bar test to report a move in progress, after which the program
	 * disables further absolute moves.
	 */
	public interface MotorProcessDataWrite {
		void setIsProcessingDigitalMotorCommand(boolean processing);
		void setProcessedDigitalMotorCommandType(short type);
	}

	/**
	 * Only the feedback gain is checked; it must reach the PLC as the stored value 37.
	 */
	public interface TraverseControlParametersRead {
		int getFeedbackConst();
		short getFeedbackGain();
		short getDeadBand();
		short getHysteresis();
	}

	/** ST_TRAVERSE_EVENT_DEFINITIONS as the controller sees it (the acceleration event's ramps). */
	public interface EventProcessingRead {
		short getChannelDisableFormats();
		short getEventCntrlParamsFormats();
	}

	/**
	 * The acceleration test reads only accelLimit, expecting 41 on the positive ramp and -41 on
	 * the negative one.
	 */
	public interface TraverseAccelRead {
		EventProcessingRead getEventProcessing();
		short getAccelLimit();
		short getSpeedUpperLimit();
		boolean getAccelAutomatic();
	}

	public interface TraverseAccelerationThresholdRead {
		TraverseAccelRead getPositiveRamp();
		TraverseAccelRead getNegativeRamp();
	}

	public interface LowSpeedThresholdRead {
		EventProcessingRead getEventProcessing();
		int getThreshold();
		int getHysteresis();
	}

	public interface SpliceRead {
		EventProcessingRead getEventProcessing();
		boolean getSpliceAutomatic();
	}

	public interface OutlierThresholdRead {
		EventProcessingRead getEventProcessing();
		short getMeasurandOutlier();
	}

	/**
	 * Read as one struct each time; the tests use only the acceleration threshold from it.
	 */
	public interface TraverseEventDefinitionsRead {
		TraverseAccelerationThresholdRead getAccelerationThreshold();
		LowSpeedThresholdRead getLowSpeedThreshold();
		SpliceRead getSplice();
		OutlierThresholdRead getOutlierThreshold();
		OutlierThresholdRead getOutlierThresholdEvent();
		EventProcessingRead getExternalDisabled();
		EventProcessingRead getManualMotorCommand();
		EventProcessingRead getExternalSignalControllerDisable();
	}

	/**
	 * After parametrize(2, 1, 620000) the test expects 620000 as format size Y and 2 as
	 * impressions per format.
	 */
	public interface DimudriveParametersRead {
		int getImpressionsPerRevolution();
		int getImpressionsPerFormat();
		long getFormatSizeY();
	}

	/**
	 * The job name comes back as raw bytes, which the MAP test decodes as ISO-8859-1 and trims
	 * before comparing.
	 */
	public interface MapJobInformationRead {
		byte[] getJobName();
		long getFormat1();
		long getFormat2();
	}

	/**
	 * Set once in startProgram from the connected state and then used both by the tests and by the
	 * polling threads.
	 */
	private static ReadService plcRead;
	private static WriteService plcWrite;
	/** Status bits the simulated sensor reports beside the mode it mirrors. */
	private static volatile long sensorStatusBits;

	/**
	 * Order matters here: the property is set, the data is copied, the copy is edited, and only
	 * then is the program started.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		System.setProperty("melvelor.hardware.fake", "true");
		// The XML edits below act on the copy this makes, so they must follow it and come before
		// start reads the file.
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		String xml = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8);
		// The search starts at the sensor block's name, so the first matching item after it, the
		// one in print unit 1's block, is changed.
		xml = setItem(xml, xml.indexOf("<name>SensorConfigurationOne</name>"), "ethercat-slave-address", 1001);
		xml = addItem(xml, "SensorConfigurationOne", "enable_contrast_enhancement", 1);
		// The block's index is looked up again on each call, because an earlier replacement can
		// lengthen the text, as "0" becoming "1001" does.
		xml = setItem(xml, xml.indexOf("<name>ZentraleKonfig</name>"), "dimudrive_fieldbustype", 1);
		xml = setItem(xml, xml.indexOf("<name>ZentraleKonfig</name>"), "dimudrive_adapter_address", 1002);
		xml = setItem(xml, xml.indexOf("<name>ZentraleKonfig</name>"), "dimudrive_driven_unit", 1);
		xml = setItem(xml, xml.indexOf("<name>ZentraleKonfig</name>"), "map_interface_fieldbustype", 1);
		xml = setItem(xml, xml.indexOf("<name>ZentraleKonfig</name>"), "map_interface_adapter_address", 1005);
		// Written back as UTF-8, the same charset it was read with.
		Files.write(machine, xml.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
		// RegisterProgram.get with a string key gives an untyped object, hence the unchecked cast
		// to the listenable connection state.
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		// Blocks until the connection state is a PlcConnected, giving up after the limit of 10000;
		// the read and write services come from that state.
		PlcConnected connected = await(state, PlcConnected.class, 10000);
		plcRead = connected.getReadService();
		plcWrite = connected.getWriteService();
		// Each cycle copies the requested mode into the status and adds the test's status bits, so
		// the sensor reports whatever mode the program last asked for.
		controller("sensor 1", () -> {
			SensorControlRead control = plcRead.doRead(SensorControlRead.class, ".SENSOR_CONTROL", 1);
			SensorStatusWrite status = plcWrite.newWriteVariable(SensorStatusWrite.class, ".SENSOR_STATUS", 1);
			status.setMode(control.getMode());
			status.setStatus(sensorStatusBits);
			plcWrite.doUnacknowledgedWrite(status);
		});
		// the dimudrive as the controller answers it: operational; reset clears done, start
		// makes it done
		int operational = plcRead.doRead(ReadableUInt.class, ".DIMUDRIVE_FEEDBACK_OPERATIONAL").getValue();
		// These values are read once before the loop and reused by every cycle.
		int done = plcRead.doRead(ReadableUInt.class, ".DIMUDRIVE_FEEDBACK_DONE").getValue();
		int start = plcRead.doRead(ReadableUInt.class, ".DIMUDRIVE_COMMAND_START").getValue();
		// Each cycle derives the feedback from the current command value.
		controller("dimudrive", () -> {
			int command = plcRead.doRead(ReadableUInt.class, ".DIMUDRIVE_COMMAND").getValue();
			// When the command equals the start value the feedback is operational with done set;
			// for any other command done is cleared and only operational remains.
			int feedback = command == start ? operational | done : operational;
			// Writes only when the feedback differs, so a steady state causes no write every
			// cycle.
			if (plcRead.doRead(ReadableUInt.class, ".DIMUDRIVE_FEEDBACK").getValue() != feedback) {
				WriteableUInt answer = plcWrite.newWriteVariable(WriteableUInt.class, ".DIMUDRIVE_FEEDBACK");
				answer.setValue(feedback);
				plcWrite.doUnacknowledgedWrite(answer);
			}
		});
	}

	/**
	 * Finds the item's name followed by a newline, twelve spaces and a current value of exactly 0,
	 * starting at index block, and puts value in place of the 0. With value 1001 the text becomes
	 * "<current>1001</current>". If no such text follows block, indexOf gives -1 and substring
	 * throws.
	 */
	private static String setItem(String xml, int block, String item, int value) {
		String old = "<name>" + item + "</name>\n            <current>0</current>";
		int at = xml.indexOf(old, block);
		return xml.substring(0, at) + old.replace(">0<", ">" + value + "<") + xml.substring(at + old.length());
	}

	/** An item the shipped data lacks, in the first block of its kind (print unit 1). */
	private static String addItem(String xml, String block, String item, int value) {
		// String.replace inserts the declaration after each occurrence of the list opening: a
		// uint8 item with range 0 to 1 and default 0.
		String list = "<itempropertieslist>\n";
		xml = xml.replace(list, list + "        <itemproperties min=\"0\" max=\"1\">\n            <blockname>" + block
				+ "</blockname>\n            <itemname>" + item + "</itemname>\n            <_default>0</_default>\n"
				+ "            <unit></unit>\n            <type>uint8</type>\n            <options></options>\n        </itemproperties>\n");
		String name = "<name>" + block + "</name>\n";
		// The new item goes right after the first block with that name, so it becomes that block's
		// first item.
		int at = xml.indexOf(name) + name.length();
		return xml.substring(0, at) + "        <item>\n            <name>" + item + "</name>\n            <current>" + value
				+ "</current>\n        </item>\n" + xml.substring(at);
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so PLC reads and writes need no try
	 * blocks inside the steps.
	 */
	interface PlcStep {
		void run() throws Exception;
	}

	/** The controller's cycle: runs the step every few milliseconds on a daemon thread. */
	private static void controller(String name, PlcStep step) {
		// An interrupt ends the loop. Any other exception is printed and the loop goes on, so one
		// failed read does not stop the simulated device.
		Thread t = new Thread(() -> {
			while (true) {
				try {
					step.run();
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "PLC " + name);
		// A daemon thread, so the endless loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Polls at most 500 times, 10 ms apart, which is about five seconds, then evaluates the
	 * condition once more for the assertion, with what as its message.
	 */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	/**
	 * Checked read failures become IllegalStateException, so this can be called inside
	 * BooleanSupplier lambdas; the other read helpers do the same.
	 */
	private static short requestedSensorMode() {
		try {
			return plcRead.doRead(SensorControlRead.class, ".SENSOR_CONTROL", 1).getMode();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Uses the first sensor in the repository. OPERATIONAL is reached by first going to idle,
	 * recursively, then starting measurement; every other mode is handled by going to idle. The
	 * assertion follows execute directly, so it passes only if the mode has changed by the time
	 * execute returns.
	 */
	private static Sensor sensorInMode(Mode mode) throws Exception {
		Sensor sensor = RegisterProgram.get(SensorRepository.class).get(0);
		if (sensor.getFeedback().getModeListenable().readAdmitNullValue() != mode) {
			if (mode == Mode.OPERATIONAL) {
				sensorInMode(Mode.IDLE).getCommands().getStartMeasuring().execute();
			} else {
				sensor.getCommands().getGotoIdle().execute();
			}
		}
		assertEquals(mode, sensor.getFeedback().getModeListenable().readAdmitNullValue());
		return sensor;
	}

	/** What the sensor orchestrizer hands the sensor for a job: one mark field, format 620 mm. */
	private static void parametrize(Sensor sensor) throws Exception {
		// A single mark set position at (5000, 10000) is the one mark field, and the other three
		// positions are zero.
		MarkSetPosition zero = new MarkSetPosition(0, 0);
		AmrDefinition noAmr = new AmrDefinition(0, 0, 0, 0, new int[0], 0, 0);
		sensor.getCommands().getParametrize().parametrize(new MarkDefinition(0, 0, 1000, 1000, 0, 0, 0, 0),
				new MarkSetPositions(zero, zero, zero, Collections.singletonList(new MarkSetPosition(5000, 10000)), 0, 0, 0),
				new AmrDefinitions(noAmr, noAmr), SensorMeasuringMethod.WEB_WEB_1,
				new MarkCenterGate(MarkCenterGate.CenterGateIndexType.NONE, 0), new FormatSettings(620000, 1, 1), new Gear(1, 1),
				new ScaleValues(0, 0), Parametrize.RshCamRequestImageType.UNKNOWN, new MountedRotation(0), new CylinderPosSettings(0),
				new IncrementalEncoderSettings(1, 1000), Trigger.ZERO_AT_CURRENT_POSITION, AutomaticGateTracking.OFF);
	}

	@Test
	public void sensorModesAndCalibrationFollowTheController() throws Exception {
		Sensor sensor = sensorInMode(Mode.IDLE);
		assertEquals(1, requestedSensorMode());
		assertEquals(EnabledSupported.ENABLED, sensor.getCommands().getStartCalibrate().getEnabledSupportedListenable().readAdmitNullValue());
		// the maintenance screen's start: the program asks for calibration mode; the sensor
		// reports it with calibration active, then ends it, and the program goes back to idle
		sensorStatusBits = 0x8;
		// The sensor thread already reports the calibration bit, so the sensor enters calibration
		// as soon as the program asks for it.
		sensor.getCommands().getStartCalibrate().calibrate(true, false, false);
		waitFor("calibration mode requested", () -> requestedSensorMode() == 4);
		waitFor("sensor in calibration", () -> sensor.getFeedback().getModeListenable().readAdmitNullValue() == Mode.CALIBRATION);
		// Clearing the bit lets the calibration end; without it the last wait would run out after
		// about five seconds.
		sensorStatusBits = 0;
		waitFor("back to idle after the calibration", () -> requestedSensorMode() == 1
				&& sensor.getFeedback().getModeListenable().readAdmitNullValue() == Mode.IDLE);
	}

	@Test
	public void savingTheZeroPositionToRetainIsRefusedOutsideOperationalMode() throws Exception {
		Sensor sensor = sensorInMode(Mode.IDLE);
		// While idle the save command is not enabled, and executing it anyway must throw a
		// MachineException whose message contains "not enabled".
		assertEquals(EnabledSupported.NOT_ENABLED, sensor.getCommands().getZeroToPosXSaveCurrentToRetain()
				.getEnabledSupportedListenable().readAdmitNullValue());
		try {
			sensor.getCommands().getZeroToPosXSaveCurrentToRetain().execute();
			fail("saved to retain while idle");
		} catch (MachineException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("not enabled"));
		}
	}

	@Test
	public void liveImageAndScopeScaling() throws Exception {
		Sensor sensor = sensorInMode(Mode.IDLE);
		// Parametrized while idle, before measurement starts; the test then expects the requested
		// mode 2.
		parametrize(sensor);
		sensorInMode(Mode.OPERATIONAL);
		assertEquals(2, requestedSensorMode());
		SetScopeScaling scaling = sensor.getCommands().getSetScopeScalingTrackOne();
		try {
			// the operator's slip: scaling the scope before any live image was shown
			scaling.setScopeScalingValue(30);
			fail("scope scaling without a live image");
		} catch (MachineException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("disabled"));
		}
		// With fake hardware the requested live image must arrive as an RgbImage.
		sensor.getCommands().getRequestLiveImage().request();
		assertTrue(sensor.getFeedback().getSensorLiveImageListenable().readAdmitNullValue() instanceof RgbImage);
		// Enabling happens after the image arrives and may lag behind it, so the test polls
		// instead of asserting at once.
		waitFor("scope scaling enabled by the image", () -> scaling.getEnabledSupportedListenable().readAdmitNullValue() == EnabledSupported.ENABLED);
		// the scope button cycles auto, 15, 30, 45: a fixed step leaves auto, -1 goes back to it
		waitFor("scope scaling auto enabled by the image", () -> sensor.getCommands().getSetScopeScalingAutoTrackOne()
				.getEnabledSupportedListenable().readAdmitNullValue() == EnabledSupported.ENABLED);
		Listenable<Boolean> auto = sensor.getCommands().getSetScopeScalingAutoTrackOne().getAutoListenable();
		// The value starts at -1, which is the auto setting.
		assertEquals(-1, (int) scaling.getScopeScalingValueListenable().readAdmitNullValue());
		// From -1 the next value is 15, and choosing it switches auto off.
		scaling.setScopeScalingValue(scaling.getNextScopeScalingValue());
		assertEquals(15, (int) scaling.getScopeScalingValueListenable().readAdmitNullValue());
		assertEquals(Boolean.FALSE, auto.readAdmitNullValue());
		scaling.setScopeScalingValue(-1);
		assertEquals(Boolean.TRUE, auto.readAdmitNullValue());
		assertEquals(-1, (int) scaling.getScopeScalingValueListenable().readAdmitNullValue());
	}

	@Test
	public void traversebarIsParametrizedFromItsConfigurationAndPositioned() throws Exception {
		// the traverse bar screen stores unit 1's first bar (its terminals and gain), and a produced job hands
		// the bar its settings (as the traverse bar orchestrizer does): the bar is parametrized
		// into its controller variables
		IParameterDataDelegate configuration = (IParameterDataDelegate) RegisterProgram.get(Instances.TRAVERSEBAR_CONFIGURATION.toString());
		// The key selects unit 1's first bar in the TraversebarConfiguration parameter group.
		IParameterSet bar = configuration.getParameterSet("TraversebarConfiguration", "unit1,one");
		bar.assign("motor_slave_address", 1003);
		bar.assign("limit_switches_slave_address", 1004);
		bar.assign("feedback_gain", 37);
		configuration.setParameterSet("TraversebarConfiguration", "unit1,one", bar);
		// The changed set only takes effect for the program once it is stored.
		configuration.store();
		Traversebar traversebar = RegisterProgram.get(TraversebarRepository.class).getByMountPoint(new MountPoint(0, MountPoint.Alignment.FIRST));
		traversebar.getParametrizer().parametrize(new SettingsParameters(Collections.<SettingsParameters.EventTypes>emptySet(), SettingsParameters.Rotation.FORWARDING, 1));
		// The gain arrives in the PLC asynchronously, so the test polls for 37.
		waitFor("gain written", () -> readTraverseGain() == 37);

		AbsoluteMotion move = traversebar.getController().getMotionControl().getMotionCommands().getAbsoluteMotion();
		move.triggerMoveAbsolute((short) 25);
		waitFor("absolute position commanded", () -> readTraverseCommand().getAbsolutePosition() == 25);
		// the controller reports the move in progress: no second target meanwhile
		MotorProcessDataWrite processData = plcWrite.newWriteVariable(MotorProcessDataWrite.class, ".OUT_TRAVERSE_MOTOR_PROCESS_DATA", 1);
		processData.setIsProcessingDigitalMotorCommand(true);
		plcWrite.doUnacknowledgedWrite(processData);
		// Once the flag is set, the absolute move command must switch to not enabled.
		waitFor("move running", () -> move.getEnabledSupportedListenable().readAdmitNullValue() == EnabledSupported.NOT_ENABLED);
	}

	@Test
	public void traversebarActivationBeforeItsControllerIsConnectedFailsAsATraversebarError() throws Exception {
		// a bar as the repository makes it, before the controller connection reaches it
		Traversebar traversebar = RegisterProgram.get(TraversebarFactory.class).create(new Context(1, 1), "not connected",
				Executors.newSingleThreadExecutor(), 0);
		try {
			// Activating the bar must fail with a TraversebarException rather than write to the
			// PLC.
			traversebar.getController().setActivationState(Controller.ActivationState.ACTIVE);
			fail("activation written without the controller");
		} catch (TraversebarException expected) {
			// the traverse bar orchestrizer reports it as an orchestration error
		}
	}

	@Test
	public void traversebarAccelerationEventTakesTheStoredSpeedChangeWithinItsTime() throws Exception {
		// the traverse bar screen stores unit 1's first bar: a speed change of 5 m/min within 2 s
		// (up and down) is an acceleration event
		IParameterDataDelegate configuration = (IParameterDataDelegate) RegisterProgram.get(Instances.TRAVERSEBAR_CONFIGURATION.toString());
		IParameterSet bar = configuration.getParameterSet("TraversebarConfiguration", "unit1,one");
		bar.assign("accel_pos_minimum_delta_speed", 5);
		bar.assign("accel_pos_minimum_delta_time", 2);
		bar.assign("accel_neg_minimum_delta_speed", 5);
		bar.assign("accel_neg_minimum_delta_time", 2);
		configuration.setParameterSet("TraversebarConfiguration", "unit1,one", bar);
		// This test calls no parametrize; it waits for the thresholds to show up in the PLC after
		// the store alone.
		configuration.store();
		// 5 m/min is 83.3 mm/s, within 2 s 41 mm/s per s
		waitFor("acceleration thresholds written", () -> readTraverseAccelerationThreshold().getPositiveRamp().getAccelLimit() == 41
				&& readTraverseAccelerationThreshold().getNegativeRamp().getAccelLimit() == -41);
	}

	/**
	 * Reads the whole event definitions struct on every call; the waiting condition calls it
	 * twice, once for each ramp.
	 */
	private static TraverseAccelerationThresholdRead readTraverseAccelerationThreshold() {
		try {
			return plcRead.doRead(TraverseEventDefinitionsRead.class, ".TRAVERSE_EVENT_DEFINITIONS", 1).getAccelerationThreshold();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static short readTraverseGain() {
		try {
			return plcRead.doRead(TraverseControlParametersRead.class, ".TRAVERSE_CONTROL_PARAMETERS", 1).getFeedbackGain();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static MotorCommandRead readTraverseCommand() {
		try {
			return plcRead.doRead(MotorCommandRead.class, ".TRAVERSE_COMMAND_MOTOR_HMI", 1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void dimudriveIsParametrizedThroughItsHandshake() throws Exception {
		Dimudrive dimudrive = RegisterProgram.get(Dimudrive.class);
		// The first call is kept and checked only after the second, identical call has returned
		// its rejection.
		DimudriveEvent event = onDaemonThread(() -> dimudrive.parametrize(2, 1, 620000));
		// a job with the same format is not parametrized again
		assertEquals(DimudriveEvent.PARAMETRIZATION_REJECTED_PARAMETERS_NOT_CHANGED, onDaemonThread(() -> dimudrive.parametrize(2, 1, 620000)));
		assertEquals(DimudriveEvent.PARAMETRIZATION_DONE, event);
		DimudriveParametersRead parameters = plcRead.doRead(DimudriveParametersRead.class, ".DIMUDRIVE_PARAMETERS");
		assertEquals(620000, parameters.getFormatSizeY());
		assertEquals(2, parameters.getImpressionsPerFormat());
		// After the handshake the program must leave the dimudrive command at 0.
		assertEquals(0, plcRead.doRead(ReadableUInt.class, ".DIMUDRIVE_COMMAND").getValue());
	}

	@Test
	public void mapClientIsToldTheProducedJob() throws Exception {
		// the job manager's produce: a new job goes to the configured machine, and the MAP client
		// learns its name and format
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		// produce must accept the new job for the configured machine state.
		assertTrue(RegisterProgram.get(ProductionManager.class).produce(new ProductionJob(job, ApplicationMachineState.CONFIGURED)));
		IProductionJobContext context = RegisterProgram.get(IProductionJobContext.class);
		// The expected format is the FormatSizeMetricUnits value, in micrometres, of the first
		// print unit in the job context.
		long format = context.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
				.getInstanceByKey(context.getPrintUnitContainerFacade().getAllPrintUnitInstances().get(0)).getValue().getSizeMicrometers();
		MapJobInformationRead information = plcRead.doRead(MapJobInformationRead.class, ".MAP_CLIENT_JOB_INFORMATION");
		assertTrue(format > 0);
		assertEquals(format, information.getFormat1());
		// Both sides are trimmed, because the PLC field may pad the name and the program may cut
		// it short.
		String name = context.getJobAttributesEntity().getNameProperty().getValue();
		// the client's name field holds 16 characters
		assertEquals(name.substring(0, Math.min(16, name.length())).trim(), new String(information.getJobName(), StandardCharsets.ISO_8859_1).trim());
	}
}
