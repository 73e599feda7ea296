// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni.tcads, TcJavaToAds): the ADS
// calls. It reaches no router or controller: every device is the in-memory AdsDeviceImage of this
// machine (local AMS net id 127.0.0.1.1.1), so reads return what was written and a device
// notification fires once when added and again whenever a write changes its data.
// Only the members this program calls.
package de.beckhoff.jni.tcads;

import de.beckhoff.jni.JNIByteBuffer;
import de.beckhoff.jni.JNILong;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdsCallDllFunction {

	static final long ADSERR_DEVICE_INVALIDSIZE = 0x705;
	static final long ADSERR_DEVICE_NOTIFYHNDINVALID = 0x714;
	static final long ADSERR_CLIENT_PORTNOTOPEN = 0x748;

	private static final String LOCAL_NET_ID = "127.0.0.1.1.1";

	private static final AdsCallbackObject callbackObject = new AdsCallbackObject();
	private static final Set<Long> openPorts = new HashSet<Long>();
	private static final Map<Long, Notification> notifications = new HashMap<Long, Notification>();
	private static final Map<Long, Integer> timeouts = new HashMap<Long, Integer>();
	private static long nextPort = 30000;
	private static long nextHandle = 1;
	private static long legacyPort;

	private static final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "AdsNotificationStandIn");
		t.setDaemon(true);
		return t;
	});

	private static final class Notification {
		final long handle;
		final AmsAddr addr;
		final long indexGroup;
		final long indexOffset;
		final int length;
		final long user;
		byte[] last;

		Notification(long handle, AmsAddr addr, long indexGroup, long indexOffset, int length, long user) {
			this.handle = handle;
			this.addr = addr;
			this.indexGroup = indexGroup;
			this.indexOffset = indexOffset;
			this.length = length;
			this.user = user;
		}
	}

	public static AdsVersion adsGetDllVersion() {
		// A fixed version in this stub, where the library reports that of the installed ADS DLL.
		return new AdsVersion((byte) 2, (byte) 11, (short) 0);
	}

	public static AdsCallbackObject getAdsCallbackObject() {
		return callbackObject;
	}

	public static synchronized long adsPortOpenEx() {
		long port = nextPort++;
		openPorts.add(port);
		return port;
	}

	public static synchronized long adsPortCloseEx(long port) {
		if (!openPorts.remove(port)) {
			return ADSERR_CLIENT_PORTNOTOPEN;
		}
		return 0;
	}

	public static long adsPortOpen() {
		legacyPort = adsPortOpenEx();
		return legacyPort;
	}

	public static long adsPortClose() {
		return adsPortCloseEx(legacyPort);
	}

	public static synchronized long getLocalAddressEx(long port, AmsAddr addr) {
		if (!openPorts.contains(port)) {
			return ADSERR_CLIENT_PORTNOTOPEN;
		}
		addr.setNetIdString(LOCAL_NET_ID);
		addr.mPort = (int) port;
		return 0;
	}

	public static long getLocalAddress(AmsAddr addr) {
		return getLocalAddressEx(legacyPort, addr);
	}

	/**
	 * The stored timeout is never read in this stub, where requests answer at once. In the library
	 * it bounds how long a synchronous request waits.
	 */
	public static synchronized long adsSyncSetTimeoutEx(long port, long timeoutMs) {
		if (!openPorts.contains(port)) {
			return ADSERR_CLIENT_PORTNOTOPEN;
		}
		timeouts.put(port, (int) timeoutMs);
		return 0;
	}

	public static long adsSyncSetTimeout(long timeoutMs) {
		return adsSyncSetTimeoutEx(legacyPort, timeoutMs);
	}

	public static long adsSyncReadReqEx2(long port, AmsAddr addr, long indexGroup, long indexOffset,
			long length, JNIByteBuffer buffer, JNILong bytesRead) {
		synchronized (AdsCallDllFunction.class) {
			if (!openPorts.contains(port)) {
				return ADSERR_CLIENT_PORTNOTOPEN;
			}
		}
		if (length > buffer.getUsedBytesCount()) {
			return ADSERR_DEVICE_INVALIDSIZE;
		}
		long err = AdsDeviceImage.read(addr, indexGroup, indexOffset, (int) length, buffer.getByteArray());
		if (bytesRead != null) {
			// Set to the requested length, where the library reports the number of bytes the
			// device returned.
			bytesRead.setLong(length);
		}
		return err;
	}

	public static long adsSyncWriteReqEx(long port, AmsAddr addr, long indexGroup, long indexOffset,
			long length, JNIByteBuffer buffer) {
		synchronized (AdsCallDllFunction.class) {
			if (!openPorts.contains(port)) {
				return ADSERR_CLIENT_PORTNOTOPEN;
			}
		}
		if (length > buffer.getUsedBytesCount()) {
			return ADSERR_DEVICE_INVALIDSIZE;
		}
		synchronized (AdsCallDllFunction.class) {
			AdsDeviceImage.write(addr, indexGroup, indexOffset, buffer.getByteArray(), (int) length);
			notifyChanged();
		}
		return 0;
	}

	/**
	 * A sum write (index group 0xF081) writes each command and returns one zero code per command;
	 * any other read-write reads readLength bytes at the address, the written request aside.
	 */
	public static long adsSyncReadWriteReqEx2(long port, AmsAddr addr, long indexGroup, long indexOffset,
			long readLength, JNIByteBuffer readBuffer, long writeLength, JNIByteBuffer writeBuffer,
			JNILong bytesRead) {
		synchronized (AdsCallDllFunction.class) {
			if (!openPorts.contains(port)) {
				return ADSERR_CLIENT_PORTNOTOPEN;
			}
		}
		if (readLength > readBuffer.getUsedBytesCount() || writeLength > writeBuffer.getUsedBytesCount()) {
			return ADSERR_DEVICE_INVALIDSIZE;
		}
		if (indexGroup == AdsDeviceImage.SUMUP_WRITE) {
			synchronized (AdsCallDllFunction.class) {
				byte[] codes = AdsDeviceImage.sumWrite(addr, (int) indexOffset, writeBuffer.getByteArray());
				System.arraycopy(codes, 0, readBuffer.getByteArray(), 0, (int) Math.min(codes.length, readLength));
				notifyChanged();
			}
		} else {
			AdsDeviceImage.read(addr, indexGroup, indexOffset, (int) readLength, readBuffer.getByteArray());
		}
		if (bytesRead != null) {
			bytesRead.setLong(readLength);
		}
		return 0;
	}

	public static long adsSyncAddDeviceNotificationReqEx(long port, AmsAddr addr, long indexGroup,
			long indexOffset, AdsNotificationAttrib attrib, long user, JNILong notification) {
		Notification n;
		synchronized (AdsCallDllFunction.class) {
			if (!openPorts.contains(port)) {
				return ADSERR_CLIENT_PORTNOTOPEN;
			}
			AmsAddr copy = new AmsAddr();
			copy.setNetIdString(addr.getNetIdString());
			copy.mPort = addr.mPort;
			// Only the length of the attributes is used. Transmission mode and cycle time are
			// ignored, so notifications fire on change only, unlike the library's cyclic modes.
			n = new Notification(nextHandle++, copy, indexGroup, indexOffset, (int) attrib.getCbLength(), user);
			notifications.put(n.handle, n);
		}
		notification.setLong(n.handle);
		notifyChanged();
		return 0;
	}

	public static long adsSyncDelDeviceNotificationReqEx(long port, AmsAddr addr, JNILong notification) {
		synchronized (AdsCallDllFunction.class) {
			if (!openPorts.contains(port)) {
				return ADSERR_CLIENT_PORTNOTOPEN;
			}
			if (notifications.remove(notification.getLong()) == null) {
				return ADSERR_DEVICE_NOTIFYHNDINVALID;
			}
		}
		return 0;
	}

	/**
	 * Fires, on the notification thread, every notification whose data differs from its last: the
	 * data are taken when the write happens, so that quick changes (true, false, true) all fire.
	 */
	private static void notifyChanged() {
		synchronized (AdsCallDllFunction.class) {
			for (Notification n : notifications.values()) {
				byte[] data = new byte[n.length];
				AdsDeviceImage.read(n.addr, n.indexGroup, n.indexOffset, n.length, data);
				if (n.last == null || !Arrays.equals(n.last, data)) {
					n.last = data;
					AdsNotificationHeader header = new AdsNotificationHeader(n.handle, System.currentTimeMillis(), data.clone());
					notifier.execute(() -> callbackObject.fire(n.addr, header, n.user));
				}
			}
		}
	}
}
