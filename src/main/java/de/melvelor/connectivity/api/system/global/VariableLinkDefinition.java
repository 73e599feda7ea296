/*
 * Holds an immutable link between two variables, each given by a path, as a bit offset into each
 * variable and one shared bit size. The constructor performs no validation, so offsets, size and
 * paths are kept exactly as passed, including negative numbers or null paths.
 */
package de.melvelor.connectivity.api.system.global;

public class VariableLinkDefinition {
	private final int bitOffsetA;
	private final int bitOffsetB;
	private final int bitSize;
	private final String pathVariableA;
	private final String pathVariableB;

	public VariableLinkDefinition(int bitOffsetA, int bitOffsetB, int bitSize, String pathVariableA,
			String pathVariableB) {
		this.bitOffsetA = bitOffsetA;
		this.bitOffsetB = bitOffsetB;
		this.bitSize = bitSize;
		this.pathVariableA = pathVariableA;
		this.pathVariableB = pathVariableB;
	}

	public int getBitOffsetA() {
		return bitOffsetA;
	}

	public int getBitOffsetB() {
		return bitOffsetB;
	}

	public int getBitSize() {
		return bitSize;
	}

	public String getPathVariableA() {
		return pathVariableA;
	}

	public String getPathVariableB() {
		return pathVariableB;
	}

	@Override
	public String toString() {
		return "[VariableLinkDefinition(pathVariableA=" + pathVariableA + ", bitOffsetA=" + bitOffsetA
				+ ", pathVariableB=" + pathVariableB + ", bitSize=" + bitSize + ")]";
	}

}
