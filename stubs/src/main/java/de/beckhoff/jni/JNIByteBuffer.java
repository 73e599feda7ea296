// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni, TcJavaToAds): a byte buffer
// handed to and filled by the ADS calls. Only the members this program calls.
package de.beckhoff.jni;

public class JNIByteBuffer {

	private byte[] bytes;

	public JNIByteBuffer(int size) {
		this.bytes = new byte[size];
	}

	public JNIByteBuffer(byte[] bytes) {
		this.bytes = bytes;
	}

	public int getUsedBytesCount() {
		return bytes.length;
	}

	public byte[] getByteArray() {
		return bytes;
	}

	public void setByteArray(byte[] bytes) {
		this.bytes = bytes;
	}
}
