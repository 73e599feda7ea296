// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni.tcads, TcJavaToAds): an AMS
// address, six net id parts and a port. Only the members this program calls.
package de.beckhoff.jni.tcads;

public class AmsAddr {

	private final int[] netId = new int[6];
	public int mPort;

	public AmsAddr() {
	}

	/**
	 * Parses "a.b.c.d.e.f"; a port after a colon is ignored. A null or malformed id leaves the
	 * parts at 0.
	 */
	public void setNetIdString(String netIdString) {
		java.util.Arrays.fill(netId, 0);
		if (netIdString == null) {
			return;
		}
		String id = netIdString.trim();
		int colon = id.indexOf(':');
		if (colon >= 0) {
			id = id.substring(0, colon);
		}
		String[] parts = id.split("\\.");
		for (int i = 0; i < parts.length && i < 6; i++) {
			try {
				netId[i] = Integer.parseInt(parts[i].trim()) & 0xff;
			} catch (NumberFormatException e) {
				netId[i] = 0;
			}
		}
	}

	public String getNetIdString() {
		return netId[0] + "." + netId[1] + "." + netId[2] + "." + netId[3] + "." + netId[4] + "." + netId[5];
	}

	public int getNetIdPart0() { return netId[0]; }
	public int getNetIdPart1() { return netId[1]; }
	public int getNetIdPart2() { return netId[2]; }
	public int getNetIdPart3() { return netId[3]; }
	public int getNetIdPart4() { return netId[4]; }
	public int getNetIdPart5() { return netId[5]; }

	public int getPort() {
		return mPort;
	}

	public void setPort(int port) {
		this.mPort = port;
	}

	@Override
	public String toString() {
		return getNetIdString() + ":" + mPort;
	}
}
