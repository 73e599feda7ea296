// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni.tcads, TcJavaToAds): attributes
// of a device notification. Only the members this program calls.
package de.beckhoff.jni.tcads;

public class AdsNotificationAttrib {

	private long cbLength;
	private long nTransMode;
	private long nMaxDelay;
	private long nCycleTime;

	public long getCbLength() { return cbLength; }
	public void setCbLength(long cbLength) { this.cbLength = cbLength; }
	public long getNTransMode() { return nTransMode; }
	public void setNTransMode(long nTransMode) { this.nTransMode = nTransMode; }
	public long getNMaxDelay() { return nMaxDelay; }
	public void setNMaxDelay(long nMaxDelay) { this.nMaxDelay = nMaxDelay; }
	public long getNCycleTime() { return nCycleTime; }
	public void setNCycleTime(long nCycleTime) { this.nCycleTime = nCycleTime; }
}
