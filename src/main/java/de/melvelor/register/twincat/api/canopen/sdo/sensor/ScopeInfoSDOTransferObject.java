/*
 * Extends SDOTransferObject with read-only scope data: an int format counter, a double timestamp,
 * int data counts for X and Y, and two int min/max pairs.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeInfoSDOTransferObject extends SDOTransferObject {

    int getFormatCounter();

    double getTimestamp();

    // data format values

    int getDataCountX();

    int getDataCountY();

    int getMin1();

    int getMax1();

    int getMin2();

    int getMax2();
}
