/*
 * Runs the register program against a controller that is already producing with a controlled unit,
 * and checks each path between the program's channel objects and the controller's variables. The
 * static plc connection is opened once before all tests. The tests then act as both sides: they
 * issue commands through the program and read the controller variables they reach, or they write
 * controller outputs and poll the program's listenables until the values appear. Most controller
 * variables are addressed by name with index 3, the length channel of the second print unit. All
 * tests share one running program, so a test's writes stay in place for the tests after it.
 */
package de.melvelor.register.machine;

import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RegisterControlRuntime;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValuesEvent;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandAvailable;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Production with a controlled unit: the second unit carries a sensor (EtherCAT box 1010, the
 * controller's .SENSOR_INFODATA[2]) that the program initialises, and a job with it reaches
 * Controlling.
 */
public class ControlledUnitTest {

	/**
	 * Getter-only views are for variables the program writes; the test reads them back through
	 * plc's read service to see that a command arrived.
	 */
	public interface DisableController { boolean getNewCommand(); boolean getDisableController(); }
	/**
	 * The test compares getCmdType with the controller's .SET_VALUE_RESET constant, which it also
	 * reads, so no command code is fixed in the test.
	 */
	public interface SetValueCommand { boolean getNewCommand(); short getCmdType(); short getDeltaSetValue(); short getAbsoluteSetValueFix(); short getAbsoluteSetValueSeq(); boolean getForceSetValueToDistance(); }
	/**
	 * Read from .COMMAND_KEYPAD_HMI: the keypad test checks the nested positive arrow, and the
	 * auto-mode test checks getToggleControllerMode.
	 */
	public interface KeyPad { boolean getToggleControllerMode(); boolean getToggleArrowKeysModeMotorCmd(); boolean getToggleArrowKeysModeInsLevelCmd(); boolean getTransferSetValueToDistance(); boolean getSetValueToZero(); ArrowKeys getArrowKeys(); }
	/**
	 * getArrowPos is polled while the single positive length arrow is held.
	 */
	public interface ArrowKeys { boolean getNewCommand(); boolean getDoubleArrowPos(); boolean getArrowPos(); boolean getArrowNeg(); boolean getDoubleArrowNeg(); }
	/** ST_OUT_CHANNEL_CONTROL and ST_CAUSES as the controller writes them. */
	public interface ChannelControl { void setControlDisabled(boolean b); Causes getControlDisabledCause(); void setControlParameterEventActive(boolean b); Causes getControlParameterEventCause(); }
	/**
	 * Setter-only views are for outputs the test writes in the controller's place; only setSplice
	 * and setExternalDisabled are set to true by the tests.
	 */
	public interface Causes { void setExternalAcceleration(boolean b); void setLowSpeed(boolean b); void setZeroSpeed(boolean b); void setNegativeAcceleration(boolean b); void setOutlier(boolean b);
		void setOutlierEvent(boolean b); void setPositiveAcceleration(boolean b); void setSplice(boolean b); void setManualMotorCommand(boolean b); void setExternalDisabled(boolean b); }
	/**
	 * The processed command type written here is what the program turns into a
	 * ChannelSetValuesEvent; the test writes the .SET_VALUE_RESET code and expects
	 * SET_VALUE_RESET.
	 */
	public interface ChannelSetValue { void setSetValueFix(int fix); void setSetValueSeq(int seq); void setProcessedSetValueCommandType(short type); }
	/**
	 * These three values come back unchanged through MeasurandAvailable in the measured deviation
	 * test.
	 */
	public interface ProcessData { void setMeasuringMarkDeviation(int deviation); void setControlError(int error); void setDistance(int distance); }
	/**
	 * The deviation test writes noData as false next to the process data, before it waits for a
	 * MeasurandAvailable state.
	 */
	public interface ProcessStatus { void setNoData(boolean noData); void setMeasuringMarkStatus(int status); void setFixReferenceMarkStatus(int status); void setSeqReferenceMarkStatus(int status); }
	/** ST_RTC_REGISTER_CONTROL_PARAMETERS as the controller reads it (all members: the reader wants each). */
	public interface ControlParameters { int getAlgorithmId(); Algorithms getControlParameters(); Algorithms getControlParametersEvent(); }
	/**
	 * The nesting follows the controller's parameter structure; the tests only read
	 * getGravure().getBasicExtended(), and the other algorithm types are declared so the structure
	 * can be read at all.
	 */
	public interface Algorithms { Gravure getGravure(); Offset getOffset(); InsetterStandard getInsetterStandard(); InsetterSpecial getInsetterSpezial(); Piv getPiv(); }
	public interface Basic { short getDeadBand(); }
	public interface BasicExtended { short getFeedbackGain(); short getDPortion(); int getFeedbackConst(); short getHysteresis(); }
	public interface Gravure { Basic getBasic(); BasicExtended getBasicExtended(); }
	public interface Offset { Basic getBasic(); int getGain(); short getAverageFormats(); short getDoublingFormats(); short getWebLengthFormats(); }
	public interface PControl { Basic getBasic(); short getTimeConstant(); }
	public interface Level { short getControlErrorLimitation(); short getTimeConstantInS(); short getCoefficientLevel(); }
	public interface InsetterStandard { short getMeasurandGateLength(); Gravure getGravure(); PControl getPControl(); Level getLevel(); short getFixReverenceValue(); short getBaseSpeedFormatInfluence(); short getReferenceMachineSpeed(); }
	public interface PControl2 { Basic getBasic(); short getPPortion(); short getPLimitation(); }
	public interface DControl { Basic getBasic(); short getDPortion(); short getDLimitation(); }
	public interface Level2 { short getLevelPortion(); short getTimeConstant(); }
	public interface InsetterSpecial { PControl2 getPControl(); DControl getDControl(); Level2 getLevel(); short getBaseSpeedFormatInfluence(); short getFixReverenceValue(); short getReferenceMachineSpeed(); }
	public interface Piv { short getDeadPeriode(); short getSwitchingPeriode(); short getDeadBand(); short getSwitchingLevel(); }

	/**
	 * Set once before any test runs; its read and write services reach controller variables by
	 * name and, where given, an array index.
	 */
	private static PlcConnected plc;

	@BeforeClass
	public static void produceWithAControlledUnit() throws Exception {
		// Starts the program with the controlled machine and keeps the controller connection that
		// the tests use.
		plc = ControlledMachine.start();
	}

	/**
	 * Returns the current state of the machine state processor, or null if the processor did not
	 * report a state to a listener while that listener was registered.
	 */
	public static MachineState machineState() {
		// A one-element array lets the lambda store the state, because a captured local must be
		// effectively final.
		MachineState[] current = new MachineState[1];
		MachineStateListener listener = (old, state) -> current[0] = state;
		RegisterProgram.get(MachineStateProcessor.class).addListener(listener);
		// The listener is removed at once; it is only needed for the report it gets while being
		// added.
		RegisterProgram.get(MachineStateProcessor.class).removeListener(listener);
		// Stays null unless addListener called the listener with the current state.
		return current[0];
	}

	@Test
	public void controllingTheUnitItsControllerIsDisabledByCommand() throws Exception {
		MachineState state = machineState();
		// Passing state + "" as the message shows which state it was if it is not Controlling.
		assertTrue(state + "", state instanceof Controlling);
		// Takes the first register control of the state; the next assertion expects it to be the
		// unit with index 1, the second print unit.
		RegisterControl unit = ((RegisterControllable) state).getRegisterControlls().iterator().next();
		assertEquals(1, unit.getIndex());
		// The command is run through the daemon-thread helper as a Callable, so it returns null
		// because it has no value of its own.
		onDaemonThread(() -> {
			unit.getControlChannelLength().getCommands().getDisableController().execute();
			return null;
		});
		// the second unit's length channel is the controller's channel 3
		DisableController command = plc.getReadService().doRead(DisableController.class, ".COMMAND_RTC_DISABLE_CONTROLLER", 3);
		// Both flags must be set: the new-command flag marks the disable request as fresh for the
		// controller.
		assertTrue(command.getNewCommand());
		assertTrue(command.getDisableController());
	}

	/**
	 * Same lookup as in the first test but without its check, so callers rely on the machine still
	 * being in a state with register controls.
	 */
	private static RegisterControl unit() {
		return ((RegisterControllable) machineState()).getRegisterControlls().iterator().next();
	}

	/** The controller's side: it writes a variable of the second unit's length channel (3). */
	private static <T> void controllerWrites(Class<T> type, String name, Consumer<T> values) throws Exception {
		// Index 3 is the second unit's length channel, the same index the read side uses.
		T variable = plc.getWriteService().newWriteVariable(type, name, 3);
		values.accept(variable);
		// The write is not acknowledged, so callers poll with waitFor until the program shows the
		// value.
		plc.getWriteService().doUnacknowledgedWrite(variable);
	}

	/**
	 * Polls every 20 ms for up to 10 s and fails with the given text once the deadline passes.
	 * Boolean.TRUE.equals counts a null result as not yet met. For example, a condition that
	 * becomes true on its third call returns after about 40 ms.
	 */
	private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(condition.call())) {
			assertTrue(what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Function control: a set value command and a held arrow key reach the controller. */
	@Test
	public void setValueAndKeypadCommandsOfAChannelReachTheController() throws Exception {
		ChannelCommands commands = unit().getControlChannelLength().getCommands();
		onDaemonThread(() -> {
			// A set value reset is the command under test; the read right after expects it to have
			// reached .COMMAND_RTC_SET_VALUE.
			commands.getSetValueReset().execute();
			return null;
		});
		SetValueCommand setValue = plc.getReadService().doRead(SetValueCommand.class, ".COMMAND_RTC_SET_VALUE", 3);
		assertTrue(setValue.getNewCommand());
		assertEquals(plc.getReadService().doRead(ReadableInt.class, ".SET_VALUE_RESET").getValue(), setValue.getCmdType());
		// the operator holds the single arrow (length, positive) and lets it go
		commands.singleArrowPosKey().keyPressed();
		waitFor("arrow key written", () -> plc.getReadService().doRead(KeyPad.class, ".COMMAND_KEYPAD_HMI", 3).getArrowKeys().getArrowPos());
		// Releasing the key ends the held command so the channel is not left with an arrow
		// pressed.
		commands.singleArrowPosKey().keyReleased();
	}

	/** Machine events: a splice the controller reports reaches the channel's controller state. */
	@Test
	public void controllerEventReachesTheChannelsControllerState() throws Exception {
		Listenable<ControllerState> state = unit().getControlChannelLength().getControllerStateListenable();
		// Reports that event parameters are active, with a splice as the cause.
		controllerWrites(ChannelControl.class, ".OUT_CHANNEL_CONTROL", control -> {
			control.setControlParameterEventActive(true);
			control.getControlParameterEventCause().setSplice(true);
		});
		// All three parts must hold together: a state exists, it is processing with event
		// parameters, and the splice is among its current events.
		waitFor("event shown", () -> state.readAdmitNullValue() != null
				&& state.readAdmitNullValue().isProcessingStateAnyOf(ControllerState.ProcessingState.CONTROLLING_USING_EVENT_PARAMETERS)
				&& state.readAdmitNullValue().isCurrentEventsAnyOf(ControllerState.Event.SPLICE));
		// Only the splice cause was written, so outlier and low speed must not appear.
		assertFalse(state.readAdmitNullValue().isCurrentEventsAnyOf(ControllerState.Event.OUTLIER, ControllerState.Event.LOW_SPEED));
	}

	/** Measurements: the set values the controller holds reach the channel's set value feedback. */
	@Test
	public void controllerSetValuesReachTheChannelsSetValueFeedback() throws Exception {
		Listenable<ChannelSetValues> setValues = unit().getControlChannelLength().getChannelSetValuesListenable();
		// The controller's own reset code is read so the processed command type written below is
		// the one the program maps to SET_VALUE_RESET.
		short reset = plc.getReadService().doRead(ReadableInt.class, ".SET_VALUE_RESET").getValue();
		controllerWrites(ChannelSetValue.class, ".OUT_CHANNEL_SET_VALUE", value -> {
			value.setSetValueFix(1234);
			value.setSetValueSeq(-56);
			value.setProcessedSetValueCommandType(reset);
		});
		waitFor("set values shown", () -> setValues.readAdmitNullValue() != null && setValues.readAdmitNullValue().getSetValueFix() == 1234);
		// With these values the combined set value equals the fix value, 1234.
		assertEquals(1234, setValues.readAdmitNullValue().getSetValue());
		assertEquals(-56, setValues.readAdmitNullValue().getSetValueSeq());
		assertEquals(ChannelSetValuesEvent.SET_VALUE_RESET, setValues.readAdmitNullValue().getChannelSetValuesEvent());
	}

	/**
	 * Convenience: "all to automatic" is refused while no channel is externally disabled,
	 * offered once the controller reports one, and toggles its controller mode.
	 */
	@Test
	public void autoControlModeTogglesTheExternallyDisabledChannel() throws Exception {
		NoParameterCommand auto = RegisterProgram.get(MachineConvenienceCommands.class).getMultipleAutoControlMode();
		// Clears the disabled flag first so the command starts refused, whatever earlier tests
		// wrote to this output.
		controllerWrites(ChannelControl.class, ".OUT_CHANNEL_CONTROL", control -> control.setControlDisabled(false));
		waitFor("not offered", () -> auto.getEnabledSupportedListenable().readAdmitNullValue() != EnabledSupported.ENABLED);
		try {
			auto.execute();
			fail("automatic mode without an externally disabled channel");
		} catch (MachineException e) {
			// The refusal is checked by its exact message text.
			assertEquals("Multiple Command is not executable.", e.getMessage());
		}
		// Disabled with the external cause: this is the condition under which the multiple auto
		// command becomes ENABLED.
		controllerWrites(ChannelControl.class, ".OUT_CHANNEL_CONTROL", control -> {
			control.setControlDisabled(true);
			control.getControlDisabledCause().setExternalDisabled(true);
		});
		waitFor("offered", () -> auto.getEnabledSupportedListenable().readAdmitNullValue() == EnabledSupported.ENABLED);
		onDaemonThread(() -> {
			auto.execute();
			return null;
		});
		// The command acts on the controller by setting the toggle-controller-mode bit of the
		// channel's keypad variable.
		waitFor("toggle written", () -> plc.getReadService().doRead(KeyPad.class, ".COMMAND_KEYPAD_HMI", 3).getToggleControllerMode());
	}

	private static BasicExtended gravureOfTheLengthChannel() throws Exception {
		// Reads the whole parameter structure of channel 3 and returns only the gravure extended
		// set.
		return plc.getReadService().doRead(ControlParameters.class, ".RTC_REGISTER_CONTROL_PARAMETERS", 3).getControlParameters().getGravure().getBasicExtended();
	}

	/** Parameter sets: a runtime control parameter of the unit in control is written to the controller. */
	@Test
	public void runtimeControlParameterIsWrittenToTheController() throws Exception {
		// Print unit 1 is the controlled unit in the production job.
		IPrintUnitFacade printUnit = RegisterProgram.get(IProductionJobContext.class).getPrintUnitContainerFacade().getPrintUnitFacade(1);
		BasicExtended before = gravureOfTheLengthChannel();
		// The read right after has no waiting, so the test expects the write to be done when
		// setFbGain returns; for example, a gain of 10 should read back as 17.
		RegisterProgram.get(RegisterControlRuntime.class).getControlUnitRealtime(printUnit).getLengthChannelRealtime().getGravureRealtime()
				.setFbGain(before.getFeedbackGain() + 7);
		BasicExtended after = gravureOfTheLengthChannel();
		assertEquals(before.getFeedbackGain() + 7, after.getFeedbackGain());
		// An unchanged feedback constant shows that only the changed parameter differs after the
		// write.
		assertEquals(before.getFeedbackConst(), after.getFeedbackConst());
	}

	/** Measured deviations: the controller's process data are seen through the proxy's channel. */
	@Test
	public void measuredDeviationsOfTheControllerAreSeenThroughTheProxy() throws Exception {
		// Reached through the RegisterController proxy by unit index rather than through the
		// machine state.
		Listenable<MeasurandState> measurand = RegisterProgram.get(RegisterController.class).getRegisterControl(1).getControlChannelLength()
				.getMeasurandStateListenable();
		controllerWrites(ProcessData.class, ".OUT_CHANNEL_PROCESS_DATA", data -> {
			data.setMeasuringMarkDeviation(42);
			data.setControlError(-17);
			data.setDistance(99);
		});
		controllerWrites(ProcessStatus.class, ".OUT_CHANNEL_PROCESS_STATUS", status -> status.setNoData(false));
		// Waits until the state is MeasurandAvailable and carries the written deviation of 42; the
		// other two values are then checked without waiting.
		waitFor("deviation shown", () -> measurand.readAdmitNullValue() instanceof MeasurandAvailable
				&& ((MeasurandAvailable) measurand.readAdmitNullValue()).getMeasuringMarkDeviation() == 42);
		assertEquals(-17, ((MeasurandAvailable) measurand.readAdmitNullValue()).getControlError());
		assertEquals(99, ((MeasurandAvailable) measurand.readAdmitNullValue()).getDistance());
	}

	/**
	 * Mark assignment: a new job takes the line mark field of the library that its sensor
	 * measures; the controlled unit measures the mark it prints by default (forced when the job is
	 * created) and refers to the fix colour's mark; a reference set by hand gives way to the forced
	 * default; a mark the unit does not print is refused as its measuring mark.
	 */
	@Test
	public void measuredAndReferenceMarksOfTheControlledUnitAreAssigned() throws Exception {
		Markfields markfields = RegisterProgram.get(Markfields.class);
		// Adds a line mark field with three marks to the library.
		markfields.getPartialMarkFieldContainer().setFacade(markfields.getPartialMarkFieldContainer().newFacade(MarkFieldType.LINE, "line", 3));
		// in place of the shipped line mark field (two marks)
		markfields.getPartialMarkFieldContainer().deleteFacade(markfields.getPartialMarkFieldContainer().getById(0));
		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(job);
		IEditJobContext context = RegisterProgram.get(IEditJobContext.class);
		IPartialMarkFieldFacade line = context.getMarkenfeldContainerFacade().getMarkenfeldFacade(0);
		IPrintUnitFacade fix = context.getPrintUnitContainerFacade().getPrintUnitFacade(0);
		IPrintUnitFacade unit = context.getPrintUnitContainerFacade().getPrintUnitFacade(1);
		IMark[] marks = line.getMarks();
		MeasuredMarksAssignment measured = context.getMeasuredMarkAssignment();
		ReferenceMarkAssignment reference = context.getReferenceMarkAssignment();
		assertEquals("line", line.getName());
		// The controlled unit measures the second mark, the fix colour unit measures none, and the
		// fix unit's first mark is the reference.
		assertEquals(Arrays.asList(marks[1]), measured.getMeasuredMarkListenable(unit).readAdmitNullValue().getMeasuringMarks());
		assertTrue(measured.getMeasuredMarkListenable(fix).readAdmitNullValue().getMeasuringMarks().isEmpty());
		assertEquals(Arrays.asList(marks[0]), reference.getFixReferenceMarksListenable(unit).readAdmitNullValue().getReferenceMarks());
		// the fix colour unit prints the third mark too: the user takes it as reference, the forced
		// default takes back the fix colour's mark nearest before the measured one
		context.getPrintedMarksAssignment().assignMark(fix, marks[2]);
		reference.putFixReferenceMark(unit, marks[2]);
		assertEquals(Arrays.asList(marks[2]), reference.getFixReferenceMarksListenable(unit).readAdmitNullValue().getReferenceMarks());
		// The default assignment overrides the hand-set reference and goes back to marks[0], the
		// fix colour's mark nearest before the measured marks[1].
		reference.doDefaultReferenceMarkAssignment();
		assertEquals(Arrays.asList(marks[0]), reference.getFixReferenceMarksListenable(unit).readAdmitNullValue().getReferenceMarks());
		// the fix colour's mark is not one the controlled unit can measure
		measured.putMeasuringMark(unit, line, marks[0]);
		assertEquals(Arrays.asList(marks[1]), measured.getMeasuredMarkListenable(unit).readAdmitNullValue().getMeasuringMarks());
	}

	/**
	 * Measurement network: the network of the job in production holds the mounted sensor,
	 * the unit it measures and the unit's reference and measured marks in the measurands it is
	 * parametrised with.
	 */
	@Test
	public void measurementNetworkHoldsTheSensorAndItsMeasuredMark() throws Exception {
		IProductionJobContext context = RegisterProgram.get(IProductionJobContext.class);
		MeasurementNetworkBuilder builder = RegisterProgram.get(MeasurementNetworkBuilder.class);
		// The cast expects the builder to return a complete network for the production job.
		CompleteMeasurementNetwork network = (CompleteMeasurementNetwork) builder.buildMeasurementNetwork(context);
		// Only the sensor of the second unit is active.
		assertEquals(1, network.getActiveSensors().size());
		Sensor sensor = network.getActiveSensors().iterator().next();
		IPrintUnitFacade unit = context.getPrintUnitContainerFacade().getPrintUnitFacade(1);
		// Copying into an ArrayList lets the result be compared with a one-element list, whatever
		// collection type the network returns.
		assertEquals(Collections.singletonList(unit), new ArrayList<>(network.getControlledUnitsMeasuredBySensor(sensor)));
		IMark measuredMark = context.getMeasuredMarkAssignment().getMeasuredMarkListenable(unit).readAdmitNullValue().getMeasuringMarks().get(0);
		MeasurandSequence measurands = ((SensorsWithValidParameterSets) builder.getSensorParameterSetsFor(network, context))
				.getValidParameterSetForSensor(sensor).getMeasurandSequence();
		// the sensor measures the unit's reference mark (printed by the fix colour unit) and its measuring mark
		IMark referenceMark = context.getReferenceMarkAssignment().getFixReferenceMarksListenable(unit).readAdmitNullValue().getReferenceMarks().get(0);
		// The sorted measured marks put the reference mark first and the measuring mark second.
		assertEquals(Arrays.asList(referenceMark, measuredMark), new ArrayList<>(measurands.getMeasuredMarksSorted()));
		// The measuring mark must have a real measurand index in the sensor's sequence.
		assertTrue(measurands.getIndexOfMeasurandForMark(measuredMark) != MeasurandSequence.UNDEFINED_INDEX);
	}
}
