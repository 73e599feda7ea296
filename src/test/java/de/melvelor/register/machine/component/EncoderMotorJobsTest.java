/*
 * Starts the register program once against a connected controller and checks how it drives print
 * unit 1's length motor, its encoders and a linear absolute encoder amplifier. startProgram edits
 * data/machine.xml, starts the program and keeps the connected state in the static plc that the
 * tests use. Tests read controller variables through the nested getter interfaces, read terminal
 * memory through coe, and run program actions through onDaemonThread. motionControl and
 * digitalMotorModeOnceItIs poll because parametrizing and mode changes arrive asynchronously.
 * Tests that disconnect the controller or move the motor to another terminal undo this in finally
 * blocks, so later tests again find a connected controller and terminal 1003.
 */
package de.melvelor.register.machine.component;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.deviceRead;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoder;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.register.machine.component.absoluteencoder.api.MountPoint;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifier;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;
import de.melvelor.register.machine.component.motor.Motor;
import de.melvelor.register.machine.component.motor.MotorException;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The machine components as the register program starts them with the controller
 * connected: the motor of print unit 1 (length) parametrized, moved and fed back, the encoders.
 */
public class EncoderMotorJobsTest {

	/** The controller's variables as read back (getters of the PLC's struct types). */
	public interface NetId { short[] getDecimals(); }
	/**
	 * getPortNumber is the terminal's EtherCAT address; the incremental encoder test expects 1007
	 * here.
	 */
	public interface BoxId { NetId getNetId(); int getPortNumber(); }
	/**
	 * Settings of the EL2521 output terminal; getBaseSpeed must show the 2000 set through
	 * mot_base_speed_l.
	 */
	public interface El2521 { int getBaseSpeed(); short getBaseFrequency(); short getMotorFactorVeloCtrlFast(); short getMotorFactorVeloCtrlSlow();
		short getMotorFactorVeloPresetFast(); short getMotorFactorVeloPresetSlow(); boolean getOperateInRampingMode();
		int getRampingStartStopFrequencyHz(); short getRampingAccelerationHzPerMs(); }
	/**
	 * getMaxPosition and getMinPosition carry the configured 20 mm range as +20 and -20.
	 */
	public interface Param { El2521 getEl2521(); BoxId getBoxId(); int getAssignedEkrAddress(); short getEnableDelayTimeout(); int getMaxPosition();
		int getMinPosition(); short getMotorType(); boolean getRangeEnable(); int getReferenceSwitchPosition(); short getReverseDirectionTimeout(); int getTargetWindow(); }
	public interface MotorConfig { boolean getInvertMotorDirection(); boolean getLimitSwitchesEnable(); boolean getLimitSwitchesLevel();
		short getReferenceDirection(); boolean getReferenceSwitchEnable(); boolean getReferenceSwitchLevel(); }
	public interface FeedbackConfig { short getFeedbackType(); }
	public interface Config { MotorConfig getMotorConfig(); FeedbackConfig getFeedbackConfig(); }
	/**
	 * Top-level struct of .MOTOR_PARAMETERS; the tests read its element 1, while the program side
	 * addresses the same print unit with index 0.
	 */
	public interface MotorParameters { Param getParam(); Config getConfig(); }
	/**
	 * The influence percent comes from helical_gear_influence_percent_l: 7 at the start, then 12
	 * once the motor screen saves.
	 */
	public interface HelicalGear { boolean getHelicalGearCompensationActive(); short getHelicalGearInfluenceToLengthRegisterPercent(); }
	/**
	 * The HMI's motor command as the controller receives it. getCmdType is compared with the
	 * controller's own .MOTOR_CMD_TYPE_MOVE_ABS constant, not with a literal.
	 */
	public interface MotorCommand { boolean getNewCommand(); short getCmdType(); short getMotorVelocity(); short getStepDirection(); int getRelativeDistance(); int getAbsolutePosition(); }
	/**
	 * getState is the terminal's EtherCAT state; the preset test expects 8 (OP) after writing in
	 * PreOP.
	 */
	public interface InfoData { int getPort(); int getState(); int getWcState(); }
	/**
	 * Read from .INC_ENC_PARAMETERS to see the port (1007) and filter flag that the incremental
	 * encoder's parametrize wrote.
	 */
	public interface IncEncParameters { BoxId getBoxId(); boolean getProxiEdgeLevel(); boolean getEncoderFilterEnabled(); }
	/** What the controller writes: the motor's position and the command it processes. */
	public interface Feedback { void setCurrentPosition(int position); }
	/**
	 * Written together with Feedback by the test, playing the controller that reports it is
	 * processing a command.
	 */
	public interface ProcessData { void setIsProcessingDigitalMotorCommand(boolean processing); void setProcessedDigitalMotorCommandType(short type); }

	private static PlcConnected plc;

	/**
	 * Runs once before all tests. copyData must come first so the XML edits land on the fresh
	 * copy, and the file must be written before start so the program reads the edited settings.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.copyData();
		// the service technician sets up print unit 1: a length motor on an EL2521 output (type 4),
		// range 20 mm, base speed 2000, positioned by its absolute encoder, helical gear influence 7 %, an absolute encoder on terminal
		// 1005 (one revolution over 360), an incremental encoder on terminal 1007 with filter, and a linear absolute encoder
		// amplifier (instance 101) on terminal 1009 whose digital sensor one serves print unit 1
		Path file = Paths.get("data/machine.xml");
		String data = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		// set replaces only the first item with each name, so where a name occurs in several
		// blocks only the first occurrence changes.
		data = set(data, "encoder_slave_address_l", "1005");
		data = set(data, "mot_out_l", "4");
		data = set(data, "motor_slave_address_l", "1003");
		data = set(data, "presetting_type_ae_preset_position_l", "3");
		data = set(data, "presetting_type_ae_revolution_l", "1");
		data = set(data, "presetting_type_ae_single_range_l", "360");
		data = set(data, "mot_base_speed_l", "2000");
		data = set(data, "presetting_enable_l", "1");
		data = set(data, "presetting_compensator_range_to_l", "20");
		data = set(data, "helical_gear_influence_percent_l", "7");
		data = set(data, "ethercat-slave-address", "1007");
		data = set(data, "enable_filter", "1");
		// Adds a LinearAbsoluteEncoder block at terminal 1009 before the closing settings tag.
		// Only sensor one gets control unit 1 and inverse 1. The other four get 0, which the last
		// test sees as sensor two being unsupported.
		data = data.replace("</settings>", "<block><name>LinearAbsoluteEncoder</name>"
				+ item("ethercat-slave-address", 1009) + item("control-unit-of-digital-sensor-one", 1) + item("digital-sensor-one-inverse", 1)
				+ item("control-unit-of-digital-sensor-two", 0) + item("digital-sensor-two-inverse", 0) + item("control-unit-of-digital-sensor-three", 0)
				+ item("digital-sensor-three-inverse", 0) + item("control-unit-of-digital-sensor-four", 0) + item("digital-sensor-four-inverse", 0)
				+ item("control-unit-of-digital-sensor-five", 0) + item("digital-sensor-five-inverse", 0)
				+ "<instancekey>101</instancekey></block></settings>");
		// Written back in UTF-8 so that start reads the edited file.
		Files.write(file, data.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		// Blocks until the connection state becomes PlcConnected, with a 10000 ms limit.
		plc = await(state, PlcConnected.class, 10000);
	}

	private static String set(String data, String name, String value) {
		// Group 1 keeps the name tag, the whitespace and the opening current tag; only the digits
		// after them are replaced. For example, "<name>mot_out_l</name> <current>0" becomes
		// "...<current>4". If the current value is not a run of digits, nothing matches and data
		// is returned unchanged.
		return data.replaceFirst("(<name>" + name + "</name>\\s*<current>)\\d+", "$1" + value);
	}

	private static String item(String name, int value) {
		return "<item><name>" + name + "</name><current>" + value + "</current></item>";
	}

	/** Reads a box's CoE memory (index group 0xF302 on the box's port) as the controller holds it. */
	private static long coe(int box, long offset, int at, int length) {
		// Reads at + length bytes from the given offset of the box on index group 0xF302, then
		// assembles bytes at..at+length-1 little-endian. For example, bytes 0x50 0xC3 0x00 0x00
		// give 0xC350 = 50000.
		ByteBuffer buffer = deviceRead("127.0.0.1.1.1", box, 0xF302, offset, at + length);
		long value = 0;
		for (int i = length - 1; i >= 0; i--) {
			// Masking with 0xff stops a negative byte from sign-extending over the higher bytes
			// already shifted in.
			value = (value << 8) | (buffer.get(at + i) & 0xff);
		}
		return value;
	}

	/** The motion control of the length motor of print unit 1, once parametrizing at the start has built it. */
	private static MotionControl motionControl() throws Exception {
		// getMotionControl(0) stays null until parametrizing at the start has built it; this polls
		// every 50 ms for 10 s. After the timeout it returns whatever is there, possibly null.
		long end = System.currentTimeMillis() + 10000;
		while (RegisterProgram.get(Motor.class).getMotionControl(0) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return RegisterProgram.get(Motor.class).getMotionControl(0);
	}

	@Test
	public void motorIsParametrizedAtTheStartAndAgainWhenTheMotorScreenSaves() throws Exception {
		// Called only to wait until parametrizing has finished; the result is unused.
		motionControl();
		ReadService read = plc.getReadService();
		Param param = read.doRead(MotorParameters.class, ".MOTOR_PARAMETERS", 1).getParam();
		assertEquals(20, param.getMaxPosition());
		assertEquals(-20, param.getMinPosition());
		assertEquals(2000, param.getEl2521().getBaseSpeed());
		// the EL2521 terminal (box 1003) got its user settings (0x8001, complete access): base frequency 1
		assertEquals(50000, coe(1003, 0x8001L * 0x10000 + 0x101, 2, 4));
		assertEquals(7, read.doRead(HelicalGear.class, ".HELICAL_GEAR_PARAMETERS", 1).getHelicalGearInfluenceToLengthRegisterPercent());
		// after parametrizing (config mode) the motors are switched on: digital mode ready
		assertEquals(read.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_READY").getValue(), read.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL").getValue());

		// the motor screen (5.5.5) saves: the facade stores the values, then Motor.parametrize()
		IMotorConfigurationFacade facade = RegisterProgram.get(IMotorConfigurationFacade.class);
		// Program-side index 0 is the same print unit that the controller reads use as element 1.
		MotorConfiguration length = facade.getMotorConfigurationLength(0);
		length.getHelicalGearInfluencePercent().setValue(12);
		facade.setMotorConfigurationLength(0, length);
		// The read below expects 12 already in the controller once onDaemonThread returns.
		onDaemonThread(() -> {
			RegisterProgram.get(Motor.class).parametrize();
			return null;
		});
		assertEquals(12, read.doRead(HelicalGear.class, ".HELICAL_GEAR_PARAMETERS", 1).getHelicalGearInfluenceToLengthRegisterPercent());
	}

	@Test
	public void motorsLeaveTheConfigModeWhenParametrizingFails() throws Exception {
		motionControl();
		ReadService read = plc.getReadService();
		short ready = read.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_READY").getValue();
		// Waits up to 10 s for digital mode ready, so the check after the failed parametrize
		// starts from a known mode.
		assertEquals(ready, digitalMotorModeOnceItIs(ready));
		// the motor screen saves the length motor of print unit 1 on terminal 1099, where no
		// terminal answers: parametrizing it fails
		IMotorConfigurationFacade facade = RegisterProgram.get(IMotorConfigurationFacade.class);
		MotorConfiguration length = facade.getMotorConfigurationLength(0);
		de.melvelor.register.domain.config.BoxId terminal = length.getMotorOutputDigitalBoxId();
		// Points the length motor at terminal 1099, where no terminal answers, so parametrize
		// fails.
		length.setMotorOutputDigitalBoxId(new de.melvelor.register.domain.config.BoxId(terminal.getNetId(), 1099));
		facade.setMotorConfigurationLength(0, length);
		try {
			onDaemonThread(() -> {
				RegisterProgram.get(Motor.class).parametrize();
				return null;
			});
			// the motors keep the mode they had, not the config mode of the parametrizing
			assertEquals(ready, read.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL").getValue());
		} finally {
			// Restores terminal 1003 and parametrizes again, so the following tests find a
			// parametrized motor whatever the assertion did.
			length.setMotorOutputDigitalBoxId(terminal);
			facade.setMotorConfigurationLength(0, length);
			onDaemonThread(() -> {
				RegisterProgram.get(Motor.class).parametrize();
				return null;
			});
		}
	}

	@Test
	public void motorsAreSwitchedOnAgainWhenTheRestartedControllerComesBack() throws Exception {
		ReadService read = plc.getReadService();
		short ready = read.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_READY").getValue();
		assertEquals(ready, digitalMotorModeOnceItIs(ready));
		@SuppressWarnings("unchecked")
		Listenable.Listener<PlcConnectionState> motor = (Listenable.Listener<PlcConnectionState>) RegisterProgram.get(Motor.class);
		onDaemonThread(() -> {
			motor.changed(new PlcNotConnected());
			// the restarted controller's motors are idle
			WriteableInt mode = plc.getWriteService().newWriteVariable(WriteableInt.class, ".MOTOR_MODE_DIGITAL");
			// Plays the restarted controller: its digital motor mode is set to the controller's
			// idle constant with an acknowledged write before the connected state is reported.
			mode.setValue(read.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_IDLE").getValue());
			plc.getWriteService().doAcknowledgedWrite(mode);
			motor.changed(plc);
			return null;
		});
		// The program has to bring the mode back to ready on its own after the reconnect;
		// digitalMotorModeOnceItIs allows 10 s for it.
		assertEquals(ready, digitalMotorModeOnceItIs(ready));
	}

	@Test
	public void standbyWhileTheControllerIsLostFailsAsAMotorError() throws Exception {
		Motor motor = RegisterProgram.get(Motor.class);
		@SuppressWarnings("unchecked")
		Listenable.Listener<PlcConnectionState> connection = (Listenable.Listener<PlcConnectionState>) motor;
		onDaemonThread(() -> {
			// With the motor told the controller is gone, setStandby must throw MotorException
			// instead of writing.
			connection.changed(new PlcNotConnected());
			return null;
		});
		try {
			motor.setStandby(true);
			fail("standby written without the controller");
		} catch (MotorException expected) {
			// the machine state processor reports it as a machine error
		} finally {
			// Reconnects with the same plc so that later tests find the motor connected.
			onDaemonThread(() -> {
				connection.changed(plc);
				return null;
			});
		}
	}

	/** The controller's digital motor mode, once it is the given one (or after 10 s). */
	private static short digitalMotorModeOnceItIs(short mode) throws Exception {
		// Polls .MOTOR_MODE_DIGITAL every 50 ms for up to 10 s. It returns a fresh read, so after
		// a timeout the caller's assertion shows the mode actually found.
		long end = System.currentTimeMillis() + 10000;
		while (plc.getReadService().doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL").getValue() != mode && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return plc.getReadService().doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL").getValue();
	}

	@Test
	public void motorMovesToAPositionAndTheControllersFeedbackIsSeen() throws Exception {
		MotionControl motion = motionControl();
		AbsoluteMotion absolute = motion.getMotionCommands().getAbsoluteMotion();
		// The allowed maximum of 20 is the 20 mm range from the configuration.
		assertEquals(20, absolute.getIntRange().readAdmitNullValue().getMaximum());
		absolute.triggerMoveAbsolute((short) 12);
		ReadService read = plc.getReadService();
		// Element 1 of .COMMAND_MOTOR_HMI must hold the new move-absolute command to position 12.
		MotorCommand command = read.doRead(MotorCommand.class, ".COMMAND_MOTOR_HMI", 1);
		assertTrue(command.getNewCommand());
		assertEquals(read.doRead(ReadableInt.class, ".MOTOR_CMD_TYPE_MOVE_ABS").getValue(), command.getCmdType());
		assertEquals(12, command.getAbsolutePosition());

		// the controller moves the motor and reports it
		WriteService write = plc.getWriteService();
		// Plays the controller: first it reports processing the same command type, then it reports
		// a current position of 9.
		onDaemonThread(() -> {
			ProcessData processData = write.newWriteVariable(ProcessData.class, ".OUT_CHANNEL_MOTOR_PROCESS_DATA", 1);
			processData.setIsProcessingDigitalMotorCommand(true);
			processData.setProcessedDigitalMotorCommandType(command.getCmdType());
			write.doAcknowledgedWrite(processData);
			Feedback feedback = write.newWriteVariable(Feedback.class, ".OUT_CHANNEL_MOTOR_FEEDBACK", 1);
			feedback.setCurrentPosition(9);
			write.doAcknowledgedWrite(feedback);
			return null;
		});
		// Feedback reaches the program asynchronously, so this polls every 20 ms for 20 s.
		// Double.valueOf(9).equals also copes with a still-null position.
		long end = System.currentTimeMillis() + 20000;
		while (!Double.valueOf(9).equals(motion.getMotionFeedback().getPositionMmListenable().readAdmitNullValue()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(9.0, motion.getMotionFeedback().getPositionMmListenable().readAdmitNullValue(), 0);
		assertTrue(motion.getMotionFeedback().getMotionListenable().readAdmitNullValue().isProcessingMotionCommand());
		// the user's mistake: a new target while the motor still moves is not offered
		assertEquals(EnabledSupported.NOT_ENABLED, absolute.getEnabledSupportedListenable().readAdmitNullValue());
	}

	@Test
	public void absoluteEncoderOfThePrintUnitIsReadyForPresetWithTheController() {
		AbsoluteEncoderRepository repository = RegisterProgram.get(AbsoluteEncoderRepository.class);
		// Mount point 0 / LENGTH and port 1005 must give the same encoder object, with controller
		// index 1.
		AbsoluteEncoder encoder = repository.getByMountPoint(new MountPoint(0, MountPoint.Direction.LENGTH));
		assertSame(encoder, repository.getByPort(1005));
		assertEquals(1, encoder.getPlcIndex());
		assertEquals(EnabledSupported.ENABLED, encoder.getPresetCommand().getEnabledSupportedListenable().readAdmitNullValue());
		assertEquals(EnabledSupported.ENABLED, encoder.getParametrizeCommand().getEnabledSupportedListenable().readAdmitNullValue());
	}

	@Test
	public void absoluteEncoderPresetIsWrittenToItsTerminal() throws Exception {
		AbsoluteEncoder encoder = RegisterProgram.get(AbsoluteEncoderRepository.class).getByPort(1005);
		onDaemonThread(() -> {
			encoder.getPresetCommand().execute();
			return null;
		});
		// preset position 3 mm times the controller's scaling factor 100, in the K5868's preset value (0x6003)
		assertEquals(300, coe(1005, 0x6003L * 0x10000, 0, 4));
		// written in PreOP, the terminal is back in OP (8) as the controller sees it
		assertEquals(8, plc.getReadService().doRead(InfoData.class, ".ABS_ENC_INFODATA", 1).getState());
	}

	@Test
	public void absoluteEncoderParametersAreStoredInItsTerminal() throws Exception {
		AbsoluteEncoder encoder = RegisterProgram.get(AbsoluteEncoderRepository.class).getByPort(1005);
		onDaemonThread(() -> {
			encoder.getParametrizeCommand().execute();
			return null;
		});
		// the K5868's store parameters (0x1010:01) got the signature "save" (its bytes in this order)
		assertEquals('s' | 'a' << 8 | 'v' << 16 | (long) 'e' << 24, coe(1005, 0x1010L * 0x10000 + 1, 0, 4));
	}

	@Test
	public void incrementalEncoderParametersGoToTheController() throws Exception {
		IncrementalEncoder encoder = RegisterProgram.get(IncrementalEncoder.class);
		// The incremental encoder must already be enabled at the start before it is parametrized
		// again.
		assertTrue(encoder.getListenableEnabled().readAdmitNullValue());
		onDaemonThread(() -> {
			// Passes only print unit 0's configuration; the controller's element 1 must then show
			// port 1007 and the filter enabled.
			encoder.parametrize(Collections.singleton(RegisterProgram.get(IIncrementalEncoderConfigurationFacade.class).getConfiguration(0)));
			return null;
		});
		IncEncParameters parameters = plc.getReadService().doRead(IncEncParameters.class, ".INC_ENC_PARAMETERS", 1);
		assertEquals(1007, parameters.getBoxId().getPortNumber());
		assertTrue(parameters.getEncoderFilterEnabled());
	}

	@Test
	public void linearAbsoluteEncoderAmplifierServesItsPrintUnit() {
		MeasurementAmplifierRepository repository = RegisterProgram.get(MeasurementAmplifierRepository.class);
		// The amplifier added at terminal 1009 is index 0 and supported. Only its digital sensor
		// one is supported, and it is the sensor that serves machine unit 0, with inverse set.
		MeasurementAmplifier amplifier = repository.getMeasurementAmplifier(1009);
		assertEquals(0, amplifier.getIndex());
		assertTrue(amplifier.isSupported());
		assertFalse(amplifier.getDigitalSensorTwo().isSupported());
		assertSame(amplifier.getDigitalSensorOne(), repository.getDigitalSensor(
				RegisterProgram.get(Machine.class).getMachineUnitRepository().getMachineUnit(0)));
		assertTrue(amplifier.getDigitalSensorOne().isInverse());
	}
}
