/*
 * Setters for mark shape, alignment and X/Y sizes, including the reference and gap sizes in Y.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface MarkDefTransferObject {

    void setMarkShape(int markShape);

    void setMarkAlign(int markAlign);

    void setMarkSizeX(int markSizeX);

    void setMarkSizeY(int markSizeY);

    void setMarkRefSizeY(int markRefSizeY);

    void setMarkGapSizeY(int markGapSizeY);

}
