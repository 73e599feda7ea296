/*
 * Copies a motor configuration's autoboost flag and reaction time into a transfer object, scaling
 * the time by 1000, so 2 becomes 2000.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.service.MotorConfiguration;

public class AutoboostWriter {

	public static void writeTransferObject(MotorConfiguration motorConfiguration, AutoboostTransferObject transferObject) {
		transferObject.setAutoboostEnabled(motorConfiguration.isAutoboostEnabled());
		transferObject.setAutoboostTime(motorConfiguration.getAutoboostReactionTimeSeconds() * 1000);
	}
}
