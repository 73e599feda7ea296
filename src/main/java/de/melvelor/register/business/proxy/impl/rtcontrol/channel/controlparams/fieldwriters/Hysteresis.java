/*
 * Multiplies a hysteresis value by ten; 3 gives 30.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class Hysteresis {

	public static int createHysteresis(int baseValue) {
		return baseValue * 10;
	}
}
