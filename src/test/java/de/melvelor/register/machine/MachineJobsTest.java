/*
 * Builds the register program's machine from a run copy of data/machine.xml that is edited before
 * start-up, then checks what the program made of it. The @BeforeClass method copies the data,
 * rewrites chosen <current> values through setNth, writes the file back and only then starts the
 * program, so every test sees the changed configuration. The tests then read the running program's
 * Machine and MachineHashtable: print units, their directions, web detection, motor reference
 * directions and how channels and sensors are numbered.
 */
package de.melvelor.register.machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration.ReferenceSwitchDirection;
import de.melvelor.register.machine.hash.MachineHashtable;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The machine as the register program builds it from its configuration (the copy of
 * data/machine.xml the tests run in, changed here before the program starts).
 */
public class MachineJobsTest {

	@BeforeClass
	public static void startWithChangedMachineConfiguration() throws Exception {
		// The copy has to exist before it is read, because only the run copy is edited and the
		// shipped data stays as it is.
		RegisterProgram.copyData();
		Path machineXml = Paths.get("data/machine.xml");
		String xml = new String(Files.readAllBytes(machineXml), StandardCharsets.UTF_8);
		// This edited value is what machineIsBuiltFromTheConfiguration reads back as the machine's
		// manual waste, 7.
		xml = setFirst(xml, "verschlepp_hand", "7");
		// the first ReglerKonfig block is print unit 0: length direction only, web detection on
		xml = setFirst(xml, "reg_conf_t", "2");
		xml = setFirst(xml, "web_detection_enabled", "1");
		// print unit 1: a value the configuration does not know
		xml = setNth(xml, "reg_conf_t", "7", 2);
		// the first MotorParam block is print unit 0: its side motor references backward (1), its
		// length motor keeps the shipped 0
		xml = setFirst(xml, "reference_direction_s", "1");
		// The file must be written before start(), which reads the configuration; any edit made
		// after start-up would not reach the machine.
		Files.write(machineXml, xml.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
	}

	/**
	 * Shorthand for setNth with n = 1, the first item of that name in the document.
	 */
	private static String setFirst(String xml, String item, String value) {
		return setNth(xml, item, value, 1);
	}

	private static String setNth(String xml, String item, String value, int n) {
		// Group 1 keeps the name tag, any whitespace and the opening current tag, and group 2
		// keeps the closing tag, so only the text between them is replaced; item is placed into
		// the pattern as it is.
		Matcher m = Pattern.compile("(<name>" + item + "</name>\\s*<current>)[^<]*(</current>)").matcher(xml);
		// Calling find n times leaves the matcher on the nth occurrence; for example, n = 2 for
		// reg_conf_t skips print unit 0's block and edits print unit 1's. If there are fewer than
		// n occurrences, the assertion fails and names the item.
		for (int i = 0; i < n; i++) {
			assertTrue(item, m.find());
		}
		return xml.substring(0, m.start()) + m.group(1) + value + m.group(2) + xml.substring(m.end());
	}

	/** Print units, their directions and web detection, and the machine's settings come from machine.xml. */
	@Test
	public void machineIsBuiltFromTheConfiguration() {
		Machine machine = RegisterProgram.get(Machine.class);
		MachineUnitRepository units = machine.getMachineUnitRepository();
		// The installed count and the maximum are not edited in setup, so 2 and 20 come from the
		// shipped configuration.
		assertEquals(Integer.valueOf(2), units.getInstalledMachineUnitsListenable().readAdmitNullValue());
		assertEquals(Integer.valueOf(20), units.getMaximumMachineUnitsListenable().readAdmitNullValue());
		assertEquals(Integer.valueOf(7), machine.getManualWasteListenable().readAdmitNullValue());

		MachineUnit unit0 = units.getMachineUnit(0);
		assertEquals(0, unit0.getIndex());
		assertTrue(unit0.getConfiguredDirections().getConfiguredDirectionLength().getActivatedListenable().readAdmitNullValue());
		assertFalse(unit0.getConfiguredDirections().getConfiguredDirectionSide().getActivatedListenable().readAdmitNullValue());
		assertTrue(unit0.getWebDetection().getEnabledListenable().readAdmitNullValue());
		assertEquals(Algorithm.AlgorithmType.GRAVURE, unit0.getAlgorithm().getAlgorithmType().readAdmitNullValue());
		assertTrue(unit0.isPrinter());
		// Index 2 lies past the two installed units but within the maximum of 20, and the
		// repository still returns a unit there; its web detection is off because only the first
		// web_detection_enabled was set.
		assertFalse(units.getMachineUnit(2).getWebDetection().getEnabledListenable().readAdmitNullValue());
	}

	/** A controller configuration value the program does not know leaves that unit without directions. */
	@Test
	public void unknownControllerConfigurationGivesNoDirection() {
		MachineUnit unit1 = RegisterProgram.get(Machine.class).getMachineUnitRepository().getMachineUnit(1);
		// Unit 1 was given reg_conf_t 7, so neither its length nor its side direction is
		// activated.
		assertFalse(unit1.getConfiguredDirections().getConfiguredDirectionLength().getActivatedListenable().readAdmitNullValue());
		assertFalse(unit1.getConfiguredDirections().getConfiguredDirectionSide().getActivatedListenable().readAdmitNullValue());
	}

	/** A motor's reference direction 0 in machine.xml references forward, 1 backward. */
	@Test
	public void referenceDirectionOfTheMotorsComesFromTheConfiguration() {
		MachineUnit unit0 = RegisterProgram.get(Machine.class).getMachineUnitRepository().getMachineUnit(0);
		assertEquals(ReferenceSwitchDirection.FORWARD,
				unit0.getConfiguredDirections().getConfiguredDirectionLength().getMotionConfiguration().getReferenceSwitchDirection());
		assertEquals(ReferenceSwitchDirection.BACKWARD,
				unit0.getConfiguredDirections().getConfiguredDirectionSide().getMotionConfiguration().getReferenceSwitchDirection());
	}

	/** The machine's channels, motors and sensors are numbered from the product's print units. */
	@Test
	public void hashtableNumbersChannelsMotorsAndSensors() {
		MachineHashtable table = RegisterProgram.get(MachineHashtable.class);
		// There are 20 print unit hashes, one per possible unit up to the maximum, and 40 sensor
		// hashes, two per unit.
		assertEquals(20, table.getPrintUnitHashSet().size());
		assertEquals(40, table.getSensorHashSet().size());
		PrintUnitHash second = table.getPrintUnitHashSet().stream().filter(p -> p.getIndex() == 1).findFirst().get();
		// For unit 1 the first sensor has the unit's own index, 1, and the second is 20 higher,
		// 21.
		assertEquals(1, second.getFirstSensorHash().getIndex());
		assertEquals(21, second.getSecondSensorHash().getIndex());
		assertTrue(table.getLengthChannelHashSet().contains(second.getLengthChannelHash()));
		// The side channel is kept out of the length channel set, so the two sets tell the
		// directions apart.
		assertFalse(table.getLengthChannelHashSet().contains(second.getSideChannelHash()));
	}
}
