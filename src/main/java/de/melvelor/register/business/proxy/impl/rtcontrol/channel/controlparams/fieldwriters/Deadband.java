/*
 * Scales a dead band parameter by ten, so 4 becomes 40.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class Deadband {

	public static int createDeadband(int baseValue) {
		return baseValue * 10;
	}
}
