/*
 * Multiplies the insetter D dead band by ten; 5 gives 50.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class InsetterDDeadband {

	public static int createInsetterDDeadband(int baseValue) {
		return baseValue * 10;
	}
}
