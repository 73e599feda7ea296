/*
 * Value held by LinkDatabase and injected into link handlers: two variable names, a bit offset for
 * each, and one bit size. Values are stored without range checks.
 */
package de.melvelor.register.business.twincat.database;

public class VarLink {

	private final String varA;
	private final String varB;
	private final long bitOffsetA;
	private final long bitOffsetB;
	private final long bitSize;

	public VarLink(final String varA, final String varB, final long bitOffsetA, final long bitOffsetB, final long bitSize) {
		this.varA = varA;
		this.varB = varB;
		this.bitOffsetA = bitOffsetA;
		this.bitOffsetB = bitOffsetB;
		this.bitSize = bitSize;
	}

	public long getBitOffsetA() {
		return bitOffsetA;
	}

	public long getBitOffsetB() {
		return bitOffsetB;
	}

	public long getBitSize() {
		return bitSize;
	}

	public String getVarA() {
		return varA;
	}

	public String getVarB() {
		return varB;
	}
}
