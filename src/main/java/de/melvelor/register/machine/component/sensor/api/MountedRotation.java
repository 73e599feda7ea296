/*
 * Wraps a mounting rotation in degrees and rejects any value other than 0, 90, 180 or 270 when
 * constructed.
 */
package de.melvelor.register.machine.component.sensor.api;

import java.util.ArrayList;
import java.util.List;

/**
 * in degrees
 */
public class MountedRotation {
	public static final int ZERO = 0;
	public static final int NINETY = 90;
	public static final int ONE_HUNDRET_EIGHTY = 180;
	public static final int TWO_HUNDRET_SEVENTY = 270;
	/**
	 * 360 is declared but not added to the accepted list, so new
	 * MountedRotation(THREE_HUNDRET_SIXTY) throws.
	 */
	public static final int THREE_HUNDRET_SIXTY = 360;
	
	/**
	 * Filled once by the static block below and only read afterwards.
	 */
	private final static List<Integer> degrees = new ArrayList<Integer>(4);
	
	static {
		degrees.add(ZERO);
		degrees.add(NINETY);
		degrees.add(ONE_HUNDRET_EIGHTY);
		degrees.add(TWO_HUNDRET_SEVENTY);
	}

	private final int mountedRotation;

	public MountedRotation(int mountedRotation) {
		// The int is autoboxed, so equal values match: 90 passes, while 45 or -90 throw
		// IllegalArgumentException.
		if ( ! degrees.contains(mountedRotation)) {
			throw new IllegalArgumentException("MountedRotation " + mountedRotation + " is invalid.");
		}
		
		this.mountedRotation = mountedRotation;
	}

	public int getMountedRotation() {
		return mountedRotation;
	}
	
}
