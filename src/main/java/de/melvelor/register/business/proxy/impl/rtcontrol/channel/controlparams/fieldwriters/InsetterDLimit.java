/*
 * Multiplies the insetter D limit by ten; 12 gives 120.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class InsetterDLimit {

	public static int createInsetterDLimit(int baseValue) {
		return baseValue * 10;
	}
}
