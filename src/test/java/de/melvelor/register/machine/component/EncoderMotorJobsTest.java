package de.melvelor.register.machine.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoder;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.register.machine.component.absoluteencoder.api.MountPoint;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.machine.component.motor.Motor;
import de.melvelor.register.machine.component.motor.MotorException;
import de.melvelor.register.machine.processor.api.MachineException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The machine components as the register program starts them (issue 13): encoders and motors.
 * The controller's image holds no PLC project yet, so the components wait for it and refuse
 * what needs it.
 */
public class EncoderMotorJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.copyData();
		// the service technician gives print unit 1 an absolute encoder in length direction on
		// terminal 1005 (the first motor parameter block of the run's copy of data/machine.xml)
		Path file = Paths.get("data/machine.xml");
		String data = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		data = data.replaceFirst("(<name>encoder_slave_address_l</name>\\s*<current>)0", "$11005");
		Files.write(file, data.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
	}

	@Test
	public void absoluteEncoderOfTheConfiguredPrintUnitIsRefusedUntilTheControllerConnects() {
		AbsoluteEncoderRepository repository = RegisterProgram.get(AbsoluteEncoderRepository.class);
		AbsoluteEncoder encoder = repository.getByMountPoint(new MountPoint(0, MountPoint.Direction.LENGTH));
		assertSame(encoder, repository.getByPort(1005));
		assertEquals(1, encoder.getPlcIndex());
		assertNull(repository.getByMountPoint(new MountPoint(0, MountPoint.Direction.SIDE)));
		assertEquals(EnabledSupported.NOT_ENABLED, encoder.getPresetCommand().getEnabledSupportedListenable().readAdmitNullValue());
		// the user's mistake: presetting the encoder before the controller is there
		try {
			encoder.getPresetCommand().execute();
			fail("preset without a controller");
		} catch (MachineException expected) {
		}
	}

	@Test
	public void motorAndIncrementalEncoderWaitForTheController() {
		try {
			RegisterProgram.get(Motor.class).parametrizeMotorDirection();
			fail("motor directions parametrized without a controller");
		} catch (MotorException expected) {
		}
		assertFalse(RegisterProgram.get(IncrementalEncoder.class).getListenableEnabled().readAdmitNullValue());
	}
}
