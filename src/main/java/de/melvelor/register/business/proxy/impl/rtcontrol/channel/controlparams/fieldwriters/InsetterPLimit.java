/*
 * Multiplies the insetter P limit by ten; 9 gives 90.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class InsetterPLimit {

	public static int createInsetterPLimit(int baseValue) {
		return baseValue * 10;
	}
}
