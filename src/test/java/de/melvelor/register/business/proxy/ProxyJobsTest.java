package de.melvelor.register.business.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.component.traversebar.api.MountPoint;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The business proxies as the register program starts them (issue 18): extern signals, the
 * machine proxy's unit events and the traverse bar repository. The controller's image holds no
 * PLC project yet, so nothing here is read from or written to the controller.
 */
public class ProxyJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.copyData();
		// the service technician gives print unit 1 a first traverse bar: motor and limit switch
		// terminals (the run's copy of data/)
		Path file = Paths.get("data/traversebar.xml");
		String data = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		int end = data.indexOf("<instancekey>unit1,one</instancekey>");
		int start = data.lastIndexOf("<block>", end);
		String block = data.substring(start, end)
				.replaceFirst("(<name>motor_slave_address</name>\\s*<current>)0", "$11003")
				.replaceFirst("(<name>limit_switches_slave_address</name>\\s*<current>)0", "$11004");
		Files.write(file, (data.substring(0, start) + block + data.substring(end)).getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
	}

	@Test
	public void externSignalsGiveOneInputPerPrintUnitAndTheOutputs() {
		ExternalSignals signals = RegisterProgram.get(ExternalSignals.class);
		TreeSet<Integer> indexes = new TreeSet<Integer>();
		for (ExternIn in : signals.getAllExternIns()) {
			indexes.add(in.getIndex());
			// the shipped machine data enables no extern input of a print unit
			assertFalse(in.getAmrStartExtern().getSupportedListenable().readAdmitNullValue());
			assertFalse(in.getReversePrintingExtern().getSupportedListenable().readAdmitNullValue());
		}
		assertEquals(Integer.valueOf(1), indexes.first());
		assertEquals(Integer.valueOf(20), indexes.last());
		assertEquals(20, indexes.size());
		// the user's mistake: print units of the extern signals count from 1, there is no unit 0
		assertNull(signals.getExternIn(0));
		assertNotNull(signals.getExternOut().getExternOutConfigurator());
		assertFalse(signals.getExternOut().getKeyColourSignal().getEnabledListenable().readAdmitNullValue());
	}

	@Test
	public void machineProxyUnitTellsItsReversePrintingOnlyWhenEvaluated() {
		MachineUnit unit = RegisterProgram.get(MachineUnitRepository.class).getMachineUnit(0);
		final List<Boolean> events = new ArrayList<Boolean>();
		Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
			@Override
			public void changed(Boolean reverting) {
				events.add(reverting);
			}
		};
		unit.getRevertingListenable().addListener(listener, false);
		try {
			unit.setRevertingSignal(true);
			assertEquals(0, events.size());
			unit.evaluateRevertingState();
			unit.setRevertingSignal(false);
			unit.evaluateRevertingState();
			assertEquals("[true, false]", events.toString());
		} finally {
			unit.getRevertingListenable().removeListener(listener);
		}
	}

	@Test
	public void traversebarRepositoryGivesTheConfiguredBars() {
		TraversebarRepository repository = RegisterProgram.get(TraversebarRepository.class);
		// two mount points for each of the 20 print units; a bar only where one is configured
		assertEquals(40, repository.getAllMountPoints().size());
		Traversebar bar = repository.getByMountPoint(new MountPoint(0, MountPoint.Alignment.FIRST));
		assertNotNull(bar.getController());
		assertNull(repository.getByMountPoint(new MountPoint(0, MountPoint.Alignment.SECOND)));
		assertNull(repository.getByMountPoint(new MountPoint(1, MountPoint.Alignment.FIRST)));
	}
}
