/*
 * Scales by 2.5 and truncates toward zero: 3 gives 7, and -3 gives -7.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class ManualCommand {

	public static int createManuelCommand(int baseValue) {
		return (int)(baseValue * 2.5);
	}
}
