/*
 * Copies one AccelerationParameter into an AccelTransferObject: first the nested format words via
 * EventProcessingWriter, then the three ramp values.
 */
package de.melvelor.register.machine.events.params.writers;

import de.melvelor.register.machine.events.params.transferobjects.AccelTransferObject;

class AccelWriter {
  static void writeTransferObject(final AccelerationParameter accelerationParameter, final AccelTransferObject transferObject) {
    // A null parameter, nested processing parameter or target throws NullPointerException here,
    // before anything is written.
    EventProcessingWriter.writeTransferObject(
        accelerationParameter.getEventProcessingParameter().getDisableFormats(),
        accelerationParameter.getEventProcessingParameter().getCtrlParamsFormats(),
        transferObject.getEventProcessing());

    transferObject.setAccelLimit(accelerationParameter.getAccelLimit());
    transferObject.setSpeedUpperLimit(accelerationParameter.getSpeedUpperLimit());
    // The acceleration processing flag becomes the target's automatic flag.
    transferObject.setAccelAutomatic(accelerationParameter.isProcessEventTypeAcceleration());
  }
}
