/*
 * Translates each channel's configured signal source into a head-source code on the AdcCon object
 * and a delay on the RtiDelay object. A real-time input source yields its RTI code and its own
 * delay. A fibre-optic source yields FIBREOPTIC with delay 0, and any other source yields OFF with
 * delay 0. Channel one uses RTI0 and the RTI 0 delay, and channel two uses RTI1 and the RTI 1
 * delay.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.AdcConSDOTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.RtiDelaySDOTransferObject;

/**
 * Hilfsklasse für die Übertragungslogik von Channel Signal Source Auswahl
 */
class SignalSourceWriter {

    private static final int OFF = 0;
    private static final int FIBREOPTIC = 1;
    private static final int RTI0 = 2;
    private static final int RTI1 = 3;

    /**
     * Both channel methods write this same value, so the result does not depend on which channel
     * is written last.
     */
    private static final short CHANNEL_SELECT = 2;

    /**
     * Hilfsmethode für die Auswahl der Signalquelle von CH1
     */
    public static void writeChannelOneTransferObject(SensorConfiguration.SignalSource source,
                                                     AdcConSDOTransferObject adcConTransferObject,
                                                     RtiDelaySDOTransferObject rtiDelaySDOTransferObject) {
        // With SensorFake.FAKE set, neither transfer object is touched, so head source, delay and
        // channel select keep their previous values.
        if (SensorFake.FAKE) {
            return;
        }
        if (source instanceof SensorConfiguration.RealTimeInputSignalSource) {
            adcConTransferObject.setHead1Source(RTI0);
            // Only a real-time input source carries a delay, and it is passed through unchanged;
            // for example, a delay of 5 becomes an RTI 0 delay of 5.
            int delay = ((SensorConfiguration.RealTimeInputSignalSource) source).getDelay();
            rtiDelaySDOTransferObject.setRti0Delay(delay);
        } else if (source instanceof SensorConfiguration.FibreOpticSignalSource) {
            adcConTransferObject.setHead1Source(FIBREOPTIC);
            rtiDelaySDOTransferObject.setRti0Delay(0);
        } else {
            // This branch is also reached for a null source, since instanceof is false for null.
            // The channel is then switched off and its delay reset to 0.
            adcConTransferObject.setHead1Source(OFF);
            rtiDelaySDOTransferObject.setRti0Delay(0);
        }
        adcConTransferObject.setChannelSelect(CHANNEL_SELECT);
    }

    /**
     * Hilfsmethode für die Auswahl der Signalquelle von CH2
     */
    public static void writeChannelTwoTransferObject(SensorConfiguration.SignalSource source,
                                                     AdcConSDOTransferObject adcConTransferObject,
                                                     RtiDelaySDOTransferObject rtiDelaySDOTransferObject) {
        if (SensorFake.FAKE) {
            return;
        }

        if (source instanceof SensorConfiguration.RealTimeInputSignalSource) {
            // Channel two maps a real-time input to RTI1 (code 3) and its delay to the RTI 1
            // field, leaving channel one's fields alone.
            adcConTransferObject.setHead2Source(RTI1);
            int delay = ((SensorConfiguration.RealTimeInputSignalSource) source).getDelay();
            rtiDelaySDOTransferObject.setRti1Delay(delay);
        } else if (source instanceof SensorConfiguration.FibreOpticSignalSource) {
            adcConTransferObject.setHead2Source(FIBREOPTIC);
            rtiDelaySDOTransferObject.setRti1Delay(0);
        } else {
            adcConTransferObject.setHead2Source(OFF);
            rtiDelaySDOTransferObject.setRti1Delay(0);
        }
        adcConTransferObject.setChannelSelect(CHANNEL_SELECT);
    }

    public enum RealTimeInput {
        RTI_ZERO,
        RTI_ONE,
    }
}
