/*
 * Setter view of the PLC's global waste-processing parameter variable, obtained from the write
 * service and queued in a mass write.
 */
package de.melvelor.register.driver.wasteprocessing.impl;

public interface ParameterGlobalTransferObject {

    void setReferenceChannelIndex(int referenceChannelIndex);

    void setThresholdRegisterWasteDamping(int thresholdRegisterWasteDamping);

    void setHighestEnabledChannelIndex(int highestEnabledChannelIndex);
}
