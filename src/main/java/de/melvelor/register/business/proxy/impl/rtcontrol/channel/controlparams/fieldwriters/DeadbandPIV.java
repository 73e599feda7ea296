/*
 * Multiplies a PIV dead band value by ten; 7 gives 70.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class DeadbandPIV{

	public static int createDeadbandPIV( int baseValue) {
		return baseValue * 10;
	}
}
