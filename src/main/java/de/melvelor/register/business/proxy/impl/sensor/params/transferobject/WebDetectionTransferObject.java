/*
 * Setters for the web detection maximum and difference thresholds, both int.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface WebDetectionTransferObject {

    void setMaxThreshold(int maxThreshold);

    void setDiffThreshold(int diffThreshold);

}
