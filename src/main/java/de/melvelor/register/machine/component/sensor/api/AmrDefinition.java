/*
 * Holds one AMR setup in final fields set once by the constructor: a type code from the three
 * constants, block pre and post Y sizes with a Y tolerance, an array of block Y sizes, a distance
 * to the first mark and a symmetric distance.
 */
package de.melvelor.register.machine.component.sensor.api;

public class AmrDefinition {
	public final static int AMRTYPE_NONE = 0;
	public final static int AMRTYPE_BLOCK_TRIPLE = 3;
	public final static int AMRTYPE_SYMMETRIC = 16;
	
	private final int amrType;
	private final int blockPreSizeY;
	private final int blockPostSizeY;
	private final int blockTolY;
	private final int[] blockSizeY;
	private final int amrToFirstMarkY;
	private final int symDistanceY;
	
	public AmrDefinition(int amrType, int blockPreSizeY,
			int blockPostSizeY, int blockTolY, int[] blockSizeY, 
			int amrToFirstMarkY, int symDistanceY) {
		this.amrType = amrType;
		this.blockPreSizeY = blockPreSizeY;
		this.blockPostSizeY = blockPostSizeY;
		this.blockTolY = blockTolY;
		// The array is kept by reference, not copied, so later changes the caller makes to it show
		// through getBlockSizeY.
		this.blockSizeY = blockSizeY;
		this.amrToFirstMarkY = amrToFirstMarkY;
		this.symDistanceY = symDistanceY;
	}

	public int getAmrType() {
		return amrType;
	}

	public int getBlockPreSizeY() {
		return blockPreSizeY;
	}

	public int getBlockPostSizeY() {
		return blockPostSizeY;
	}

	public int getBlockTolY() {
		return blockTolY;
	}

	public int[] getBlockSizeY() {
		return blockSizeY;
	}
	
	/**
	 * Returns the constant 7 for every instance; the value does not come from the array passed to
	 * the constructor.
	 */
	public static int getBlockSizeYLength() {
		return 7;
	}

	public int getAmrToFirstMarkY() {
		return amrToFirstMarkY;
	}

	public int getSymDistanceY() {
		return symDistanceY;
	}
	
}
