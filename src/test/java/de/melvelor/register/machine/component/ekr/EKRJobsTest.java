package de.melvelor.register.machine.component.ekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComCommands;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComEKR;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EKR web edge control as the register program starts it: an EKR Pro 60 machine (the copy of
 * data/machine.xml the tests run in, changed here before the program starts)
 * with two EKRs, the second left at CANopen address 0.
 */
public class EKRJobsTest {

	@BeforeClass
	public static void startWithAnEkrMachine() throws Exception {
		RegisterProgram.copyData();
		Path machineXml = Paths.get("data/machine.xml");
		String xml = setItem(new String(Files.readAllBytes(machineXml), StandardCharsets.UTF_8), "ekr-product", "1");
		xml = setItem(xml, "ekr-canopen-master-address", "5");
		xml = xml.replaceFirst("<block>", ekrBlock(0, 3, 25, 10, 50) + ekrBlock(1, 0, 25, 10, 50) + "<block>");
		Files.write(machineXml, xml.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
	}

	private static String setItem(String xml, String item, String value) {
		String replaced = xml.replaceFirst("(<name>" + item + "</name>\\s*<current>)[^<]*", "$1" + value);
		assertFalse(item, replaced.equals(xml));
		return replaced;
	}

	private static String ekrBlock(int instance, int canopenAddress, int sensorRange, int sensorRange3, int maxRange) {
		return "<block><name>EKRConfiguration</name>" + item("canopen-address", canopenAddress) + item("sensor-range", sensorRange)
				+ item("sensor-range-3", sensorRange3) + item("max-range", maxRange) + "<instancekey>" + instance + "</instancekey></block>";
	}

	private static String item(String name, int value) {
		return "<item><name>" + name + "</name><current>" + value + "</current></item>";
	}

	private static ProComEKR ekr(int index) {
		return RegisterProgram.get(EKRProducts.class).getProCom().getRepository().getEKR(index);
	}

	private static EnabledSupported state(de.melvelor.register.machine.processor.api.Command command) {
		return command.getEnabledSupportedListenable().readAdmitNullValue();
	}

	/** What the configurator writes for each EKR comes from machine.xml: ranges in micrometres, an EKR at address 0 not enabled. */
	@Test
	public void ekrParametersComeFromTheMachineConfiguration() {
		assertTrue(RegisterProgram.get(EKRProducts.class).getProCom().isSupported());
		assertFalse(RegisterProgram.get(EKRProducts.class).getCon600().isSupported());
		ProComEKR first = ekr(0);
		assertEquals(3, first.getCANopenAddress());
		assertEquals(25000, first.getSensorRangeMicrometer());
		assertEquals(10000, first.getSensor3RangeMicrometer());
		assertEquals(50, first.getMaxRangePercent());
		assertTrue(first.getEnabledListenable().readAdmitNullValue());
		assertFalse(ekr(1).getEnabledListenable().readAdmitNullValue());
	}

	/** Without the PLC the EKR reports no mode, so manual and servo centre stay refused; the EKR at address 0 has no commands. */
	@Test
	public void modeCommandsAreRefusedWithoutThePlc() throws Exception {
		ProComCommands commands = ekr(0).getCommands();
		assertEquals(EnabledSupported.NOT_ENABLED, state(commands.getManualCommand()));
		assertEquals(EnabledSupported.NOT_ENABLED, state(commands.getServoCenterCommand()));
		commands.getManualCommand().execute();
		assertEquals(null, ekr(0).getFeedback().getModeListenable().readAdmitNullValue());
		assertEquals(EnabledSupported.NOT_SUPPORTED, state(ekr(1).getCommands().getEdgeOneActiveCommand()));
	}
}
