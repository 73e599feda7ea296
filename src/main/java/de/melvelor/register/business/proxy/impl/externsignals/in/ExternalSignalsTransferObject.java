/*
 * Holds one reading of the external input signal block; ExternInImpl registers for it and copies
 * each forwarded boolean into its matching input signal.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in;

public interface ExternalSignalsTransferObject {

    boolean getReversePrinting();

    boolean getSensorZeroPosition();

    boolean getSensorAmrStart();

    boolean getControllerAutoManu();

    boolean getMeasurePrintPosition();

    boolean getControllerLengthForceAuto();

    boolean getControllerLengthForceManu();

    boolean getControllerSideForceAuto();

    boolean getControllerSideForceManu();
}
