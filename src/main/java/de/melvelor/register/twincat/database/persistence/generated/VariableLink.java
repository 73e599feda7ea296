/*
 * Serializable bean of two variable names and three ints, each with a plain getter and setter. The
 * names start null and the ints 0, and no setter checks its value.
 */
package de.melvelor.register.twincat.database.persistence.generated;

/**
 * One variable link of a link definition: variable A of the first ADS device is linked to
 * variable B of the second, bitSize bits from bit offset A to bit offset B.
 */
@SuppressWarnings("serial")
public class VariableLink implements java.io.Serializable {

	/**
	 * Variable name on the side of the first ADS device (link alias A)
	 */
	private String varA;

	/**
	 * Variable name on the side of the second ADS device (link alias B)
	 */
	private String varB;

	private int bitOffsetA;

	private int bitOffsetB;

	/**
	 * One size serves both sides, so the spans starting at bitOffsetA and bitOffsetB always have
	 * the same width.
	 */
	private int bitSize;

	/**
	 * Leaves every field at its default; callers fill the link through the setters.
	 */
	public VariableLink() {
		super();
	}

	public String getVarA() {
		return this.varA;
	}

	public void setVarA(final String varA) {
		this.varA = varA;
	}

	public String getVarB() {
		return this.varB;
	}

	public void setVarB(final String varB) {
		this.varB = varB;
	}

	public int getBitOffsetA() {
		return this.bitOffsetA;
	}

	public void setBitOffsetA(final int bitOffsetA) {
		this.bitOffsetA = bitOffsetA;
	}

	public int getBitOffsetB() {
		return this.bitOffsetB;
	}

	public void setBitOffsetB(final int bitOffsetB) {
		this.bitOffsetB = bitOffsetB;
	}

	public int getBitSize() {
		return this.bitSize;
	}

	public void setBitSize(final int bitSize) {
		this.bitSize = bitSize;
	}
}
