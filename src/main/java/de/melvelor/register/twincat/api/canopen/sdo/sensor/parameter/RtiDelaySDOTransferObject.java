/*
 * Extends SDOTransferObject with two int setters, one delay each for rti0 and rti1.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface RtiDelaySDOTransferObject extends SDOTransferObject {

    void setRti0Delay(int rti0Delay);

    void setRti1Delay(int rti1Delay);
}
