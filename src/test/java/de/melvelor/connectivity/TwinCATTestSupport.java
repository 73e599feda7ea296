/*
 * Static helpers shared by the connectivity tests. declarePlcProject and the device read and write
 * helpers work directly on AdsDeviceImage and AdsCallDllFunction. SDOsPlugIn publishes a
 * CANopenSDOs map that holds one SDO for GainSDO. bootstrap and shutdown drive the PlugInManager
 * singleton, await polls a Listenable until a state of the wanted class appears, and
 * onDaemonThread runs a job on a daemon thread. The symbol image and the plug-in manager are
 * VM-wide, so everything set in them is shared by all tests in the same VM.
 */
package de.melvelor.connectivity;

import static org.junit.Assert.fail;

import de.beckhoff.jni.JNIByteBuffer;
import de.beckhoff.jni.tcads.AdsCallDllFunction;
import de.beckhoff.jni.tcads.AdsDeviceImage;
import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.api.canopen.sdo.CANopenSDOs;
import de.melvelor.connectivity.api.canopen.sdo.SDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOElement;
import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInManager;
import de.melvelor.loosecoupling.property.Listenable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * What the connectivity tests share: the PLC project of the test controller (symbols of the ADS
 * stand-in's image), a plug-in that registers the CANopen SDO descriptions the TwinCAT plug-in
 * connects to, the bootstrap through the PlugInManager, and waiting for a published state.
 */
public final class TwinCATTestSupport {

	/** Transfer object of the test SDO 0x2000: a gain (DINT, sub-index 1) and a mode (UINT, sub-index 5). */
	public interface GainSDO extends de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject {
		void setGain(int gain);

		void setMode(int mode);

		int getGain();

		int getMode();
	}

	/**
	 * 0x2000 is 8192, the index given to the GainSDO description below.
	 */
	public static final long GAIN_SDO_INDEX = 0x2000;

	/** Registers the SDO descriptions (the register twincat layer does this in the program). */
	public static class SDOsPlugIn implements IPlugIn {
		@Override
		public int register(IRegisterInterfaceManager interfaceMgr) {
			// final so that the CANopenSDOs lambda can capture it; that lambda returns this same
			// map on every call.
			final Map<Class<?>, SDO> sdos = new HashMap<Class<?>, SDO>();
			// gain is a DINT at sub-index 1 in bytes 0 to 3, and mode is a UINT at sub-index 5 in
			// bytes 4 to 5, so the SDO spans 6 bytes. A HashSet keeps no order.
			Set<SDOElement> elements = new HashSet<SDOElement>(Arrays.asList(element("gain", 1, 0, 4, DInt.class),
					element("mode", 5, 4, 2, UInt.class)));
			sdos.put(GainSDO.class, sdo("GainSDO", GAIN_SDO_INDEX, GainSDO.class, elements));
			// Registered under the interface's class name, which is the key other plug-ins query
			// it by.
			interfaceMgr.registerInterface(CANopenSDOs.class.getName(), (CANopenSDOs) () -> sdos);
			return 0;
		}

		@Override
		public boolean connect(IQueryInterfaceManager interfaceMgr) {
			return true;
		}

		@Override
		public void start() {
		}

		@Override
		public boolean isStarted() {
			// Always true, because start() has nothing to do.
			return true;
		}

		@Override
		public boolean canShutdown() {
			return true;
		}

		@Override
		public void shutdown() {
		}
	}

	private TwinCATTestSupport() {
	}

	/**
	 * The variables of the test PLC project, as a PLC programmer declares them. The counts the
	 * program reads as ReadableInt are INT (16 bit).
	 */
	public static void declarePlcProject() {
		// The initial value is 1, and the two acknowledge arrays below have exactly one element
		// each.
		AdsDeviceImage.defineSymbol(".UTIL_ACKNOWLEDGE_MAX", "INT := 1");
		AdsDeviceImage.defineSymbol(".UTIL_ACKNOWLEDGE", "ARRAY [1..1] OF BOOL");
		AdsDeviceImage.defineSymbol(".UTIL_ACKNOWLEDGE_RESPONSE", "ARRAY [1..1] OF BOOL");
		AdsDeviceImage.defineSymbol(".SENSOR_MAX", "UINT");
		AdsDeviceImage.defineSymbol(".MOTOR_COUNT", "INT");
		AdsDeviceImage.defineSymbol(".INC_ENCODER_MAX", "INT");
		AdsDeviceImage.defineSymbol(".ABS_ENC_COUNT", "INT");
		AdsDeviceImage.defineSymbol(".SPEED", "LREAL := 1.5");
		AdsDeviceImage.defineSymbol(".COUNTER", "DINT := 7");
		AdsDeviceImage.defineSymbol(".ENABLED", "BOOL");
		// Three DINTs, so 12 bytes.
		AdsDeviceImage.defineSymbol(".POSITIONS", "ARRAY [1..3] OF DINT");
	}

	/**
	 * Puts data into a device of the controller (as its firmware would): net id, ADS port, index
	 * group and offset.
	 */
	public static void deviceWrite(String netId, int port, long indexGroup, long indexOffset, byte[] data) {
		// Every call opens its own local port and closes it before checking err, so the port is
		// released on failure as well.
		long localPort = AdsCallDllFunction.adsPortOpenEx();
		AmsAddr addr = new AmsAddr();
		addr.setNetIdString(netId);
		addr.mPort = port;
		// Sends the whole array; the write length is data.length.
		long err = AdsCallDllFunction.adsSyncWriteReqEx(localPort, addr, indexGroup, indexOffset, data.length, new JNIByteBuffer(data));
		AdsCallDllFunction.adsPortCloseEx(localPort);
		if (err != 0) {
			fail("device write failed: " + err);
		}
	}

	/** Reads data of a device of the controller (as its firmware holds it), little-endian. */
	public static ByteBuffer deviceRead(String netId, int port, long indexGroup, long indexOffset, int length) {
		long localPort = AdsCallDllFunction.adsPortOpenEx();
		AmsAddr addr = new AmsAddr();
		addr.setNetIdString(netId);
		addr.mPort = port;
		JNIByteBuffer buffer = new JNIByteBuffer(length);
		long err = AdsCallDllFunction.adsSyncReadReqEx2(localPort, addr, indexGroup, indexOffset, length, buffer, null);
		AdsCallDllFunction.adsPortCloseEx(localPort);
		if (err != 0) {
			fail("device read failed: " + err);
		}
		// ADS data is little-endian, so getShort, getInt and the other getters on the result read
		// the PLC values directly.
		return ByteBuffer.wrap(buffer.getByteArray()).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Little-endian bytes of the given 16-bit words. */
	public static byte[] words(int... words) {
		// Keeps the low 16 bits of each value, low byte first. For example words(0x1234) gives
		// {0x34, 0x12} and words(-1) gives {0xFF, 0xFF}.
		byte[] b = new byte[2 * words.length];
		for (int i = 0; i < words.length; i++) {
			b[2 * i] = (byte) words[i];
			b[2 * i + 1] = (byte) (words[i] >> 8);
		}
		return b;
	}

	/** Registers, connects and starts the given plug-ins as the boot loader does. */
	public static void bootstrap(String... plugInClassNames) throws Exception {
		// The plug-ins are handed over in the order given.
		PlugInManager.getInstance().bootstrapPlugIns(new ArrayList<String>(Arrays.asList(plugInClassNames)));
	}

	public static void shutdown() {
		PlugInManager.getInstance().shutdownPlugIns();
	}

	/** Waits (up to timeoutMs) until the listenable holds a value of the given class, and returns it. */
	public static <T, S extends T> S await(Listenable<T> listenable, Class<S> stateClass, long timeoutMs)
			throws InterruptedException {
		// Polls every 20 ms against a wall-clock deadline. isInstance(null) is false, so a null
		// value never matches.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			T value = listenable.readAdmitNullValue();
			if (stateClass.isInstance(value)) {
				return stateClass.cast(value);
			}
			Thread.sleep(20);
		}
		// fail throws AssertionError, so the return below is never reached.
		fail("no " + stateClass.getSimpleName() + " within " + timeoutMs + " ms, last: " + listenable.readAdmitNullValue());
		return null;
	}

	/**
	 * Runs the job on a daemon thread: worker threads that the program creates for it (write and
	 * SDO threads, ended by the program's System.exit) inherit that, so the test leaves none behind.
	 */
	public static <T> T onDaemonThread(final Callable<T> job) throws Exception {
		// One-element arrays because the lambda can only capture effectively final variables.
		// join() makes the values written by the thread visible here.
		final Object[] result = new Object[1];
		final Exception[] failure = new Exception[1];
		final Error[] error = new Error[1];
		Thread t = new Thread(() -> {
			try {
				result[0] = job.call();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				// Errors such as AssertionError are kept apart and rethrown first, so they reach
				// JUnit unchanged.
				error[0] = e;
			}
		}, "test job");
		t.setDaemon(true);
		t.start();
		// Blocks with no timeout until the job ends.
		t.join();
		if (error[0] != null) {
			throw error[0];
		}
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T r = (T) result[0];
		return r;
	}

	private static SDOElement element(final String id, final int subIndex, final int offset, final int size,
			final Class<? extends ElementaryType> type) {
		// Describes a single scalar value: never an array or a stream, with its entire size equal
		// to its byte size.
		return new SDOElement() {
			public String getIdentifier() { return id; }
			public int getSubIndex() { return subIndex; }
			public int getByteSize() { return size; }
			public int getByteOffset() { return offset; }
			public Class<? extends ElementaryType> getElementaryType() { return type; }
			public boolean isArrayType() { return false; }
			public int getArraySize() { return 0; }
			public boolean isStream() { return false; }
			public int getEntireSize() { return size; }
		};
	}

	private static SDO sdo(final String id, final long index, final Class<?> transferObject, final Set<SDOElement> elements) {
		// Readable and writable without complete access. The elements are returned as an
		// unmodifiable view of the given set.
		return new SDO() {
			public Class<?> getTransferObject() { return transferObject; }
			public String getIdentifier() { return id; }
			public long getIndex() { return index; }
			public boolean isReadAccess() { return true; }
			public boolean isWriteAccess() { return true; }
			public boolean isCompleteAccess() { return false; }
			public Set<SDOElement> getSDOElements() { return Collections.unmodifiableSet(elements); }
		};
	}
}
