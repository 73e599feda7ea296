/*
 * Exposes a read-only set of boolean cause flags covering speed, acceleration, outlier, splice,
 * manual motor command and external-disable conditions, with no way to set them.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject;

/**
 * Provides reading access to the causes information.
 *
 */
public interface CausesTransferObject {

    boolean getExternalAcceleration();

    boolean getLowSpeed();

    boolean getZeroSpeed();

    boolean getNegativeAcceleration();

    boolean getOutlier();

    boolean getOutlierEvent();

    boolean getPositiveAcceleration();

    boolean getSplice();

    boolean getManualMotorCommand();

    boolean getExternalDisabled();

}
