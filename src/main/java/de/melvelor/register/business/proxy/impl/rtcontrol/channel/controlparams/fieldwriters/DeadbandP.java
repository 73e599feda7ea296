/*
 * Multiplies a P dead band value by ten; 2 gives 20.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class DeadbandP {

	public static int createDeadbandP(int baseValue) {
		return baseValue * 10;
	}
}
