package de.melvelor.register.presentation.bean.registercontrol;

/**
 * The mirror mode of the register control.
 */
public enum MirrorMode {
	/**
	 * Left side of the control corresponds left side of web
	 */
	NORMAL,
	/**
	 * Left side of the control corresponds right side of web
	 */
	SWAPPED;
}
