/*
 * Runs against the started register program, with one traverse bar configured in its data
 * beforehand, and checks the extern signals, a machine unit's reverting events and the traverse
 * bar repository. Extern outputs set through the business proxy are read back from the controller
 * variables once the connection is up. All tests share the one program started for the class, so a
 * listener added to a shared unit is removed again.
 */
package de.melvelor.register.business.proxy;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableBool;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOut;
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
 * The business proxies as the register program starts them: extern signals, the
 * machine proxy's unit events and the traverse bar repository; the extern signals set are read
 * back from the controller.
 */
public class ProxyJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		// copyData comes first so that the edit below changes the run's copy, and start comes last
		// so that the program reads the edited file.
		RegisterProgram.copyData();
		// the service technician gives print unit 1 a first traverse bar: motor and limit switch
		// terminals (the run's copy of data/)
		Path file = Paths.get("data/traversebar.xml");
		String data = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		// The edited block is the last block that opens before the instance key of unit1,one; only
		// the text between start and end is changed.
		int end = data.indexOf("<instancekey>unit1,one</instancekey>");
		int start = data.lastIndexOf("<block>", end);
		// Java reads $11003 as group 1, the captured tag text, followed by the digits 1003,
		// because the pattern has just one group. Each replaceFirst swaps only the first current
		// value 0 that follows that name within the block.
		String block = data.substring(start, end)
				.replaceFirst("(<name>motor_slave_address</name>\\s*<current>)0", "$11003")
				.replaceFirst("(<name>limit_switches_slave_address</name>\\s*<current>)0", "$11004");
		// The file is rewritten as the text before the block, then the edited block, then the rest
		// unchanged.
		Files.write(file, (data.substring(0, start) + block + data.substring(end)).getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
	}

	@Test
	public void externSignalsGiveOneInputPerPrintUnitAndTheOutputs() {
		ExternalSignals signals = RegisterProgram.get(ExternalSignals.class);
		TreeSet<Integer> indexes = new TreeSet<Integer>();
		for (ExternIn in : signals.getAllExternIns()) {
			// A TreeSet sorts and de-duplicates the indexes, so first, last and size together
			// prove the indexes run from 1 to 20 with none missing or repeated.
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
		// The output side exists with a configurator, and its key colour signal starts disabled.
		assertNotNull(signals.getExternOut().getExternOutConfigurator());
		assertFalse(signals.getExternOut().getKeyColourSignal().getEnabledListenable().readAdmitNullValue());
	}

	/** The controller's side of the machine interface parameters. */
	public interface MachineInterfaceParameters {
		/**
		 * A read-only view of the one member of the controller structure that this test checks.
		 */
		int getFormatCounterSensorIndex();
	}

	@Test
	public void externSignalsAreSetAtTheController() throws Exception {
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		// Waits up to 10000 ms for the controller connection and keeps its read service.
		ReadService plc = await(state, PlcConnected.class, 10000).getReadService();
		ExternOut out = RegisterProgram.get(ExternalSignals.class).getExternOut();
		// production names the print unit whose sensor counts the formats, and print unit 2 as key colour
		onDaemonThread(() -> {
			// Sends 3 as the format counter sensor index, which is read back below from the
			// machine interface parameters.
			out.parametrize((short) 3);
			out.getKeyColourSignal().writeKeyColourSignal(2);
			return null;
		});
		assertEquals(3, plc.doRead(MachineInterfaceParameters.class, ".MACHINE_INTERFACE_PARAMETERS").getFormatCounterSensorIndex());
		// The index argument reads element 2 of the controller's key colour array, the print unit
		// named above.
		assertTrue(plc.doRead(ReadableBool.class, ".OUT_PRINT_UNIT_IS_KEY_COLOUR", 2).getValue());
		// production ends: the key colour is released
		onDaemonThread(() -> {
			out.getKeyColourSignal().releaseKeyColourSignal();
			return null;
		});
		// Releasing sets the same element back to false.
		assertFalse(plc.doRead(ReadableBool.class, ".OUT_PRINT_UNIT_IS_KEY_COLOUR", 2).getValue());
	}

	@Test
	public void machineProxyUnitTellsItsReversePrintingOnlyWhenEvaluated() {
		// Machine unit 0 is shared by the running program, so the listener is removed in finally
		// and no other test sees it.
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
			// Setting the signal alone fires nothing. Only evaluateRevertingState passes the
			// current value to listeners, so the two evaluations give true, then false.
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
		// The bar configured in startProgram under unit1,one appears as mount point 0 FIRST with a
		// controller. The second mount point of that unit and the first of unit 1 have no bar.
		Traversebar bar = repository.getByMountPoint(new MountPoint(0, MountPoint.Alignment.FIRST));
		assertNotNull(bar.getController());
		assertNull(repository.getByMountPoint(new MountPoint(0, MountPoint.Alignment.SECOND)));
		assertNull(repository.getByMountPoint(new MountPoint(1, MountPoint.Alignment.FIRST)));
	}
}
