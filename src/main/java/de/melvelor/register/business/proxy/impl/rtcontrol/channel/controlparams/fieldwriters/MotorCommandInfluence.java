/*
 * Scales by 2.5, truncating toward zero, so 5 gives 12 and 4 gives 10.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class MotorCommandInfluence {

	public static int createMotorCommandInfluence(int baseValue) {
		return (int)(baseValue * 2.5);
	}
}
