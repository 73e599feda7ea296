/*
 * Copies one AccelerationParameter into an AccelTransferObject. The event-processing formats go
 * first, narrowed to 16 bits, and the two limits and the automatic flag follow.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

import de.melvelor.register.business.proxy.impl.events.params.transferobjects.AccelTransferObject;

class AccelWriter  {
    static void writeTransferObject( AccelerationParameter accelerationParameter, AccelTransferObject eventAccel ) {
        // A null parameter or a null event-processing parameter throws NullPointerException here,
        // before any target field is written.
        EventProcessingWriter.writeTransferObject( accelerationParameter.getEventProcessingParameter().getDisableFormats(), accelerationParameter.getEventProcessingParameter().getCtrlParamsFormats(), eventAccel.getEventProcessing() );
        eventAccel.setAccelLimit( accelerationParameter.getAccelLimit() );
        eventAccel.setSpeedUpperLimit( accelerationParameter.getSpeedUpperLimit() );
        eventAccel.setAccelAutomatic( accelerationParameter.isProcessEventTypeAcceleration() );
    }
}
