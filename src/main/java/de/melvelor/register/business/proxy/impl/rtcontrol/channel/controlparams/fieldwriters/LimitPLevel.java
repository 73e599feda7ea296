/*
 * Multiplies a level P limit by ten; 8 gives 80.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class LimitPLevel {

	public static int createLimitPLevel(int baseValue) {
		return baseValue * 10;
	}
}
