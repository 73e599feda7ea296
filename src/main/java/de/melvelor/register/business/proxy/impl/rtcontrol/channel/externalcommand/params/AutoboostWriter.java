/*
 * Copies the autoboost flag and reaction time from a motor configuration into the autoboost
 * section. The time is multiplied by 1000, so a reaction time of 3 is written as 3000.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.domain.config.MotorConfiguration;

public class AutoboostWriter {
    public static void writeTransferObject(MotorConfiguration motorConfiguration, AutoboostTransferObject transferObject) {
        transferObject.setAutoboostEnabled(motorConfiguration.isAutoboostEnabled());
        transferObject.setAutoboostTime(motorConfiguration.getAutoboostReactionTimeSeconds() * 1000);
    }
}
