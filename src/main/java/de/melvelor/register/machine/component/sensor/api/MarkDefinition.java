/*
 * Describes the register mark a sensor looks for: a shape code and an alignment code (see the
 * constants), X and Y sizes of the mark, a reference Y size, a gap Y size, and X and Y clipping
 * sizes. All eight values are fixed by the constructor and returned unchanged, with no range
 * check.
 */
package de.melvelor.register.machine.component.sensor.api;

public final class MarkDefinition {
	// mark shape mask
	public static final int MARKSHAPE_WEDGE = 0x01;
	public static final int MARKSHAPE_BLOCK =  0x02;
	public static final int MARKSHAPE_DOUBLE_WEDGE = 0x04;
	public static final int MARKSHAPE_DOUBLE_BLOCK =  0x08;
	public static final int MARKSHAPE_EDGE =  0x10;
	public static final int MARKSHAPE_DOUBLE_EDGE =  0x20;
	/**
	 * Each shape constant is a distinct single bit, the dot sitting at bit 8 apart from the six
	 * lower bits, so shapes ORed together can still be told apart with AND.
	 */
	public static final int MARKSHAPE_DOT = 0x100;
	
	// mark alignment mask
	public static final int MARKALIGN_CENTERY_CENTERX = 0x00;		// mark center Y & X axis
	/**
	 * Alignment codes split into nibbles: the low one picks X (0 center, 1 right, 2 left), the
	 * high one picks Y (0 center, 1 leading, 2 trailing), so TRAILING_RIGHT 0x21 is 0x20 for
	 * trailing plus 0x01 for right.
	 */
	public static final int MARKALIGN_CENTERY_RIGHT = 0x01;
	public static final int MARKALIGN_CENTERY_LEFT = 0x02;
	public static final int MARKALIGN_LEADING_CENTERX = 0x10;		// mark at "leading" edge center X axis
	public static final int MARKALIGN_LEADING_RIGHT = 0x11;
	public static final int MARKALIGN_TRAILING_RIGHT = 0x21;
	public static final int MARKALIGN_LEADING_LEFT = 0x12;
	public static final int MARKALIGN_TRAILING_CENTERX = 0x20;
	public static final int MARKALIGN_TRAILING_LEFT = 0x22;
	
	private final int markShapeMicrometer;
	private final int markAlignMicrometer;
	private final int markSizeXMicrometer;
	private final int markSizeYMicrometer;
	private final int markRefSizeYMicrometer;
	private final int markGapSizeYMicrometer;
	/**
	 * The two clipping sizes are longs, the other sizes ints; the constructor's clipping
	 * parameters and getters carry Micrometer in their names, but these fields do not and nothing
	 * is converted.
	 */
	private final long clippingSizeX;
	private final long clippingSizeY;
	
	public MarkDefinition(int markShapeMicrometer, int markAlignMicrometer,
			int markSizeXMicrometer, int markSizeYMicrometer, int markRefSizeYMicrometer, int markGapSizeYMicrometer, 
			long clippingSizeXMicrometer, long clippingSizeYMicrometer) {
		this.markShapeMicrometer = markShapeMicrometer;
		this.markAlignMicrometer = markAlignMicrometer;
		this.markSizeXMicrometer = markSizeXMicrometer;
		this.markSizeYMicrometer = markSizeYMicrometer;
		this.markRefSizeYMicrometer = markRefSizeYMicrometer;
		this.markGapSizeYMicrometer = markGapSizeYMicrometer;
		this.clippingSizeX = clippingSizeXMicrometer;
		this.clippingSizeY = clippingSizeYMicrometer;
	}

	public int getMarkShapeMicrometer() {
		return markShapeMicrometer;
	}

	public int getMarkAlignMicrometer() {
		return markAlignMicrometer;
	}

	public int getMarkSizeXMicrometer() {
		return markSizeXMicrometer;
	}

	public int getMarkSizeYMicrometer() {
		return markSizeYMicrometer;
	}

	public int getMarkRefSizeYMicrometer() {
		return markRefSizeYMicrometer;
	}

	public int getMarkGapSizeYMicrometer() {
		return markGapSizeYMicrometer;
	}

	public long getClippingSizeXMicrometer() {
		return clippingSizeX;
	}

	public long getClippingSizeYMicrometer() {
		return clippingSizeY;
	}
	
}
