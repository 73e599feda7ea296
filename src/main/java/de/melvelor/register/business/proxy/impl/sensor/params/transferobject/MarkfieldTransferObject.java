/*
 * Setters for zero-to-reference positions and gate sizes in X and Y, all long.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface MarkfieldTransferObject {

    void setZeroToRefPosX(long zeroToRefPosX);

    void setZeroToRefPosY(long zeroToRefPosY);

    void setGateSizeX(long gateSizeX);

    void setGateSizeY(long gateSizeY);

}
