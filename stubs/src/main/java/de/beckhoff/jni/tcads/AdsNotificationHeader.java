// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni.tcads, TcJavaToAds): one device
// notification with its handle and data. Only the members this program calls.
package de.beckhoff.jni.tcads;

public class AdsNotificationHeader {

	private final long notificationHandle;
	private final long timeStamp;
	private final byte[] data;

	public AdsNotificationHeader(long notificationHandle, long timeStamp, byte[] data) {
		this.notificationHandle = notificationHandle;
		this.timeStamp = timeStamp;
		this.data = data;
	}

	public long getNotificationHandle() {
		return notificationHandle;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public byte[] getData() {
		return data;
	}
}
