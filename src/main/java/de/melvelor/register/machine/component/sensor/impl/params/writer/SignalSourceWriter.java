/*
 * Turns each of the two measuring channels' signal source into a head source code and an RTI delay
 * on the ADC control and RTI delay SDO transfer objects. Channel one always uses RTI0 and its
 * delay, channel two RTI1 and its delay. Both methods also write the same channel select value,
 * and both return without writing when the HardwareFake flag is set.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.AdcConSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.RtiDelaySDOTransferObject;

/**
 * This class is responsible for writing the sensor parameter signal source to the hardware, more specifically, the backing transfer object.
 * */
class SignalSourceWriter {

    /**
     * Head source codes written to the ADC control object; RTI0 versus RTI1 is chosen by channel,
     * not by the signal source.
     */
    private static final int OFF = 0;
    private static final int FIBREOPTIC = 1;
    private static final int RTI0 = 2;
    private static final int RTI1 = 3;

    private static final short CHANNEL_SELECT = 2;

    public enum RealTimeInput {
        RTI_ZERO,
        RTI_ONE;
    }

    public static void writeChannelOneTransferObject(SensorConfiguration.SignalSource signalSource,
                                                     AdcConSDOTransferObject adcConTransferObject, RtiDelaySDOTransferObject rtiDelayTransferObject) {
        if (HardwareFake.FAKE)
            return;

        // A real-time input source supplies its own delay; a fibre-optic source gets delay 0, and
        // any other source, including null (instanceof is false for null), is switched OFF with
        // delay 0.
        if (signalSource instanceof SensorConfiguration.RealTimeInputSignalSource) {
            adcConTransferObject.setHead1Source(RTI0);
            rtiDelayTransferObject.setRti0Delay(((SensorConfiguration.RealTimeInputSignalSource) signalSource).getDelay());
        } else if (signalSource instanceof SensorConfiguration.FibreOpticSignalSource) {
            adcConTransferObject.setHead1Source(FIBREOPTIC);
            rtiDelayTransferObject.setRti0Delay(0);
        } else {
            adcConTransferObject.setHead1Source(OFF);
            rtiDelayTransferObject.setRti0Delay(0);
        }

        adcConTransferObject.setChannelSelect(CHANNEL_SELECT);
    }

    public static void writeChannelTwoTransferObject(SensorConfiguration.SignalSource signalSource,
                                                     AdcConSDOTransferObject adcConTransferObject, RtiDelaySDOTransferObject rtiDelayTransferObject) {
        if (HardwareFake.FAKE)
            return;

        // Same mapping as channel one but on head 2 and the RTI1 delay, so a real-time input on
        // channel two is always written as RTI1.
        if (signalSource instanceof SensorConfiguration.RealTimeInputSignalSource) {
            adcConTransferObject.setHead2Source(RTI1);
            rtiDelayTransferObject.setRti1Delay(((SensorConfiguration.RealTimeInputSignalSource) signalSource).getDelay());
        } else if (signalSource instanceof SensorConfiguration.FibreOpticSignalSource) {
            adcConTransferObject.setHead2Source(FIBREOPTIC);
            rtiDelayTransferObject.setRti1Delay(0);
        } else {
            adcConTransferObject.setHead2Source(OFF);
            rtiDelayTransferObject.setRti1Delay(0);
        }

        adcConTransferObject.setChannelSelect(CHANNEL_SELECT);
    }
}
