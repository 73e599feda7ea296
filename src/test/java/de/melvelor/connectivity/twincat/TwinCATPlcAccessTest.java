/*
 * Declares typed views on PLC variables as small interfaces, reads and writes them by symbol name
 * through the PLC connection's read and write services, and checks what comes back. The first test
 * reads the starting values, registers a change handler, mass-writes three variables and waits for
 * the handler to see the new counter. The second test writes a struct whose byte array is longer
 * than its field. The connection is awaited once in setup and shared by both tests through a
 * static field.
 */
package de.melvelor.connectivity.twincat;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.beckhoff.jni.tcads.AdsDeviceImage;
import de.melvelor.connectivity.TwinCATTestSupport;
import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PLC variables read and written by name and type through the services of the PLC connection that
 * the TwinCAT plug-in publishes (over the ADS stand-in of this machine).
 */
public class TwinCATPlcAccessTest {

	/** Read view of a DINT (ReadableInt is the 16 bit INT). */
	public interface ReadableDInt {
		int getValue();
	}

	/** Write view of a DINT (WriteableInt writes the 16 bit INT). */
	public interface WriteableDInt {
		void setValue(int value);
	}

	public interface ReadableLReal {
		double getValue();
	}

	public interface WriteableLReal {
		void setValue(double value);
	}

	/** Write view of ST_LABEL: a name of four bytes, then a state byte. */
	public interface WriteableLabel {
		/**
		 * Bytes beyond the four of the NAME field are dropped, as the second test shows.
		 */
		void setName(byte[] name);

		void setState(byte state);
	}

	public interface ReadableLabel {
		byte[] getName();

		byte getState();
	}

	/**
	 * Set once in connect and used by both tests, which rely on the connection staying up between
	 * them.
	 */
	private static PlcConnected connected;

	@BeforeClass
	public static void connect() throws Exception {
		TwinCATTestSupport.declarePlcProject();
		// The struct type and its symbol are defined before bootstrap, so the plug-in can resolve
		// .LABEL by name.
		AdsDeviceImage.defineType("ST_LABEL", "STRUCT NAME:ARRAY [1..4] OF BYTE; STATE:BYTE");
		AdsDeviceImage.defineSymbol(".LABEL", "ST_LABEL");
		TwinCATTestSupport.bootstrap(TwinCATTestSupport.SDOsPlugIn.class.getName(), TwinCATPlugin.class.getName());
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) InterfaceManager.getInstance()
				.queryInterface(PlcConnectionState.class.getName());
		connected = await(state, PlcConnected.class, 10000);
	}

	@AfterClass
	public static void shutdown() {
		TwinCATTestSupport.shutdown();
	}

	@Test
	public void variablesAreReadWrittenAndNotifiedByName() throws Exception {
		final ReadService readService = connected.getReadService();
		final WriteService writeService = connected.getWriteService();
		// 7 and 1.5 are the starting values of .COUNTER and .SPEED; the handler's first value is
		// later expected to be this same 7.
		assertEquals(7, readService.doRead(ReadableDInt.class, ".COUNTER").getValue());
		assertEquals(1.5, readService.doRead(ReadableLReal.class, ".SPEED").getValue(), 0);

		// Copy-on-write, so the handler can add entries while this thread polls the list.
		final List<Integer> seen = new CopyOnWriteArrayList<Integer>();
		ChangedHandler<ReadableDInt> handler = value -> seen.add(value.getValue());
		readService.register(ReadableDInt.class, handler, ".COUNTER");

		onDaemonThread(() -> {
			MassWriter massWriter = writeService.newMassWriter();
			WriteableDInt counter = writeService.newWriteVariable(WriteableDInt.class, ".COUNTER");
			counter.setValue(42);
			WriteableLReal speed = writeService.newWriteVariable(WriteableLReal.class, ".SPEED");
			speed.setValue(-2.25);
			// The third argument selects an element of .POSITIONS. Only index 2 gets 99, and index
			// 1 is checked below to have stayed 0.
			WriteableDInt position = writeService.newWriteVariable(WriteableDInt.class, ".POSITIONS", 2);
			position.setValue(99);
			massWriter.addToMassWriter(counter);
			massWriter.addToMassWriter(speed);
			massWriter.addToMassWriter(position);
			// All three variables go out in one doMassWrite; the reads after the block check that
			// each value landed.
			massWriter.doMassWrite();
			return null;
		});
		assertEquals(42, readService.doRead(ReadableDInt.class, ".COUNTER").getValue());
		assertEquals(-2.25, readService.doRead(ReadableLReal.class, ".SPEED").getValue(), 0);
		assertEquals(99, readService.doRead(ReadableDInt.class, ".POSITIONS", 2).getValue());
		assertEquals(0, readService.doRead(ReadableDInt.class, ".POSITIONS", 1).getValue());

		// Polls for up to 5 s until the handler has seen 42. The first entry must still be 7, so
		// the handler is expected to report the value present at registration.
		long end = System.currentTimeMillis() + 5000;
		while (!seen.contains(42) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(7, (int) seen.get(0));
		assertEquals(42, (int) seen.get(seen.size() - 1));
		// Unregisters with the same type, handler and name that were used to register.
		readService.unregister(ReadableDInt.class, handler, ".COUNTER");

		try {
			// A misspelt name must be refused with IllegalArgumentException, not
			// ConnectivityException, and the message must name the variable.
			readService.doRead(ReadableDInt.class, ".COUNTR");
			fail("a misspelt variable name is refused");
		} catch (IllegalArgumentException e) {
			assertEquals("Unknown variable name: .COUNTR", e.getMessage());
		}
	}

	@Test
	public void anArrayLongerThanItsFieldIsWrittenOnlyUpToTheFieldsLength() throws Exception {
		final WriteService writeService = connected.getWriteService();
		onDaemonThread(() -> {
			WriteableLabel label = writeService.newWriteVariable(WriteableLabel.class, ".LABEL");
			label.setState((byte) 3);
			// Five bytes go into a four-byte field: the read below must give ABCD, and the state
			// byte set first must still be 3.
			label.setName("ABCDE".getBytes(StandardCharsets.US_ASCII));
			writeService.doUnacknowledgedWrite(label);
			return null;
		});
		ReadableLabel label = connected.getReadService().doRead(ReadableLabel.class, ".LABEL");
		assertArrayEquals("ABCD".getBytes(StandardCharsets.US_ASCII), label.getName());
		assertEquals(3, label.getState());
	}
}
