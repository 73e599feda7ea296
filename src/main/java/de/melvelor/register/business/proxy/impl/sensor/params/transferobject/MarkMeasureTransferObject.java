/*
 * Setters for the measuring method and three mark selections, all int.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface MarkMeasureTransferObject {

    void setMeasuringMethod(int measuringMethod);

    void setMarkSelect1(int markSelect1);

    void setMarkSelect2(int markSelect2);

    void setMarkSelect3(int markSelect3);

}
