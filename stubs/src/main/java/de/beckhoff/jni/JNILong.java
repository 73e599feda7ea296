// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni, TcJavaToAds): a long that the
// ADS calls fill in. Only the members this program calls.
package de.beckhoff.jni;

public class JNILong {

	private long value;

	public JNILong() {
	}

	public long getLong() {
		return value;
	}

	public void setLong(long value) {
		this.value = value;
	}
}
