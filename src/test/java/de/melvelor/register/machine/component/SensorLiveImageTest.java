/*
 * Starts the program on the two-unit machine data and checks that a sensor's live image travels
 * from the sensor box's CoE objects into the program. The data is first edited so that the block
 * with instance key 102 has EtherCAT address 1010 and contrast enhancement enabled. The test then
 * plays the sensor, parametrizes it, sets it measuring, writes a three-point scope into the box
 * and requests the live image. Finally it sets manual scope scaling and reads the range object the
 * program wrote back. The coe helper and the box constant tie every device access to the same
 * terminal.
 */
package de.melvelor.register.machine.component;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.deviceRead;
import static de.melvelor.connectivity.TwinCATTestSupport.deviceWrite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScaling;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.ControlledMachine;
import de.melvelor.register.production.TwoUnitMachine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;

/**
 * The sensor's live image on the real path (no -Dmelvelor.hardware.fake): sensor 2 at EtherCAT box
 * 1010 is parametrized through its CoE objects, and the image the sensor puts into its scope
 * objects reaches the program's live image.
 */
public class SensorLiveImageTest {

	/**
	 * Terminal address written into the sensor's configuration and used for every device read and
	 * write.
	 */
	private static final int BOX = 1010;

	@Test
	public void liveImageIsReadFromTheSensorsScopeObjects() throws Exception {
		TwoUnitMachine.copyData();
		Path machine = Paths.get("data/machine.xml");
		// The flag (?s) lets . span line breaks, and the tempered (?:(?!</block>).)*? keeps each
		// match inside one block that ends in instance key 102. Only that block's address 0
		// becomes 1010; a block whose address is not 0, or which lacks key 102, stays unchanged.
		Files.write(machine, new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceFirst("(?s)(<name>ethercat-slave-address</name>\\s*<current>)0(</current>(?:(?!</block>).)*?<instancekey>102</instancekey>)", "$1" + BOX + "$2")
				// its configuration enables the scope scaling (contrast enhancement)
				.replaceFirst("(?s)(<name>SensorConfigurationOne</name>)((?:(?!</block>).)*?<instancekey>102</instancekey>)",
						"$1<item><name>enable_contrast_enhancement</name><current>1</current></item>$2")
				.replace("<itempropertieslist>", "<itempropertieslist><itemproperties min=\"0\" max=\"1\"><blockname>SensorConfigurationOne</blockname>"
						+ "<itemname>enable_contrast_enhancement</itemname><_default>0</_default><unit></unit><type>uint8</type><options></options></itemproperties>")
				.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		PlcConnected plc = await(state, PlcConnected.class, 10000);
		// the sensor answers the mode and command the controller passes on in its status
		ControlledMachine.playSensor(plc);

		// Repository index 1 is the sensor 2 of the class comment; it is sent to idle before it is
		// parametrized.
		Sensor sensor = RegisterProgram.get(SensorRepository.class).get(1);
		sensor.getCommands().getGotoIdle().execute();
		MarkSetPosition zero = new MarkSetPosition(0, 0);
		AmrDefinition noAmr = new AmrDefinition(0, 0, 0, 0, new int[0], 0, 0);
		sensor.getCommands().getParametrize().parametrize(new MarkDefinition(0, 0, 1000, 1000, 0, 0, 0, 0),
				new MarkSetPositions(zero, zero, zero, Collections.singletonList(new MarkSetPosition(5000, 10000)), 0, 0, 0),
				new AmrDefinitions(noAmr, noAmr), SensorMeasuringMethod.WEB_WEB_1,
				new MarkCenterGate(MarkCenterGate.CenterGateIndexType.NONE, 0), new FormatSettings(620000, 1, 1), new Gear(1, 1),
				new ScaleValues(0, 0), Parametrize.RshCamRequestImageType.UNKNOWN, new MountedRotation(0), new CylinderPosSettings(0),
				new IncrementalEncoderSettings(1, 1000), Trigger.ZERO_AT_CURRENT_POSITION, AutomaticGateTracking.OFF);
		// The format 620000 from FormatSettings must appear as the first int of object 0x8013 on
		// the box.
		assertEquals(620000, coe(0x8013, 4).getInt(0));
		sensor.getCommands().getStartMeasuring().execute();
		// After start measuring, the mode comes back as OPERATIONAL because playSensor answers the
		// commands passed on.
		assertEquals(Mode.OPERATIONAL, sensor.getFeedback().getModeListenable().readAdmitNullValue());

		// the sensor's scope: 3 points of track one (red, green, blue objects 0x9031..0x9033) and
		// its info (0x9030: format counter, timestamp, data counts, min/max of both tracks)
		deviceWrite("127.0.0.1.1.1", BOX, 0xF302, 0x9031L << 16, new byte[] { 10, 20, (byte) 200 });
		deviceWrite("127.0.0.1.1.1", BOX, 0xF302, 0x9032L << 16, new byte[] { 11, 21, 31 });
		deviceWrite("127.0.0.1.1.1", BOX, 0xF302, 0x9033L << 16, new byte[] { 12, 22, 32 });
		// Builds a 24-byte little-endian buffer, of which 20 bytes are put and the rest stay zero.
		// The image checks below expect 100 and 900 from it as the range of values.
		deviceWrite("127.0.0.1.1.1", BOX, 0xF302, (0x9030L << 16) + 0x101, ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(7).putDouble(0).putShort((short) 3).putShort((short) 3).putShort((short) 100).putShort((short) 900).array());
		sensor.getCommands().getRequestLiveImage().request();
		RgbImage image = (RgbImage) sensor.getFeedback().getSensorLiveImageListenable().readAdmitNullValue();
		double end = image.getMaxMm();
		// The image spans 620 mm, the format 620000 divided by 1000.
		assertEquals(620, end - image.getMinMm(), 1e-9);
		// The first red point (10) sits at the minimum, the last (200) at the maximum, and the
		// middle green point (21) halfway between.
		assertEquals(10, image.getTrack1().getColorChannels()[0].getValue(image.getMinMm()));
		assertEquals(200, image.getTrack1().getColorChannels()[0].getValue(end));
		assertEquals(21, image.getTrack1().getColorChannels()[1].getValue((image.getMinMm() + end) / 2));
		assertEquals(100, (int) image.getTrack1().getRangeOfValues().getMin());
		assertEquals(900, (int) image.getTrack1().getRangeOfValues().getMax());
		// Only track one was written, so track two stays null.
		assertTrue(image.getTrack2() == null);

		// the scope button's 30 %: manual scaling of track one, 15 % off each end of the image's
		// 100..900, goes to the sensor's scope range object; the auto command, which the value
		// switches off, publishes its enabled state on its own thread
		SetScopeScaling scaling = sensor.getCommands().getSetScopeScalingTrackOne();
		Listenable<EnabledSupported> auto = sensor.getCommands().getSetScopeScalingAutoTrackOne().getEnabledSupportedListenable();
		// Waits up to 500 × 10 ms until both the manual and the auto scaling command are enabled,
		// because the auto command publishes its state on its own thread.
		for (int i = 0; i < 500 && (scaling.getEnabledSupportedListenable().readAdmitNullValue() != EnabledSupported.ENABLED
				|| auto.readAdmitNullValue() != EnabledSupported.ENABLED); i++) {
			Thread.sleep(10);
		}
		// With 30 % of the 100..900 range removed, 15 % of 800 is 120 at each end: 100 + 120 = 220
		// and 900 − 120 = 780.
		scaling.setScopeScalingValue(30);
		// Reads 10 bytes of range object 0x8032. It expects byte 0 to be 1 and the shorts at bytes
		// 2 and 4 to be 220 and 780.
		ByteBuffer range = coe(0x8032, 10);
		assertEquals(1, range.get(0));
		assertEquals(220, range.getShort(2));
		assertEquals(780, range.getShort(4));
	}

	/** A CoE object of the sensor's box as the box holds it (complete access). */
	private static ByteBuffer coe(long index, int length) {
		// The object index is shifted into the upper 16 bits of the offset, with 0x101 added,
		// which is the same layout the other test uses for complete access.
		return deviceRead("127.0.0.1.1.1", BOX, 0xF302, (index << 16) + 0x101, length);
	}
}
