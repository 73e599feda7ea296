/*
 * Target for one acceleration ramp: event-processing formats plus a limit, an upper speed limit
 * and an automatic flag.
 */
package de.melvelor.register.business.proxy.impl.events.params.transferobjects;

public interface AccelTransferObject {
    EventProcessingTransferObject getEventProcessing();
    
    void setAccelLimit( short accelLimit );
    
    void setSpeedUpperLimit( short speedUpperLimit );
    
    void setAccelAutomatic( boolean enable );
}
