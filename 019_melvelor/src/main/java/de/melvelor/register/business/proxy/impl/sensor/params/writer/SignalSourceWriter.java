/*
 * Encodes one channel's signal source as a type code and a delay. A real-time input source keeps
 * its own delay and gets a code chosen by the slot the caller names. A fibre-optic source gets
 * code 1 and any other source gets code 0, both with zero delay.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SignalSourceTransferObject;

public class SignalSourceWriter {
    
    private static final int OFF = 0;
    private static final int FIBREOPTIC = 1;
    private static final int RTI0 = 2;
    private static final int RTI1 = 3;

    public static enum RealTimeInput {
        RTI_ZERO, RTI_ONE;
    }

    public static void witeTransferObject(RealTimeInput rti, SensorConfiguration.SignalSource signalSource, SignalSourceTransferObject transferObject) {

        // A null signalSource fails both instanceof tests and is written as OFF with delay 0.
        if (signalSource instanceof SensorConfiguration.RealTimeInputSignalSource) {
            // Any rti other than RTI_ONE, null included, takes the else branch: RTI_ONE gives code
            // 3 and everything else gives 2.
            if (RealTimeInput.RTI_ONE.equals(rti)) {
                transferObject.setSourceType(RTI1);
                transferObject.setSourceDelay(
                    ((SensorConfiguration.RealTimeInputSignalSource) signalSource).getDelay()
                );
            } else {
                transferObject.setSourceType(RTI0);
                transferObject.setSourceDelay(
                    ((SensorConfiguration.RealTimeInputSignalSource) signalSource).getDelay()
                );
            }
            
        } else if (signalSource instanceof SensorConfiguration.FibreOpticSignalSource) {
            transferObject.setSourceType(FIBREOPTIC);
            transferObject.setSourceDelay(0);
            
        } else {
            // OFF
            transferObject.setSourceType(OFF);
            transferObject.setSourceDelay(0);
        }
    }
}
