// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni.tcads, TcJavaToAds): the version
// of the ADS library. Only the members this program calls.
package de.beckhoff.jni.tcads;

public class AdsVersion {

	private final byte version;
	private final byte revision;
	private final short build;

	public AdsVersion(byte version, byte revision, short build) {
		this.version = version;
		this.revision = revision;
		this.build = build;
	}

	public byte getVersion() {
		return version;
	}

	public byte getRevision() {
		return revision;
	}

	public short getBuild() {
		return build;
	}
}
