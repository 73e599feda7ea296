/*
 * Setters for the Estart pattern as a long array and its tolerance.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface EStartTransferObject {

    void setEstartPattern(long[] estartPattern);

    void setEstartTolerance(long estartTolerance);

}
