/*
 * Target for the low-speed event: processing formats plus an int threshold and an int hysteresis.
 */
package de.melvelor.register.business.proxy.impl.events.params.transferobjects;

public interface LowSpeedThresholdTransferObject {
    EventProcessingTransferObject getEventProcessing();

    void setThreshold( int threshold );

    void setHysteresis( int hysteresis );
}
