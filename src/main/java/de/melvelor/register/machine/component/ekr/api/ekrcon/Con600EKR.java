package de.melvelor.register.machine.component.ekr.api.ekrcon;

import de.melvelor.register.machine.component.ekr.api.common.CommonEKR;

/**
 * Gemeinsame Beschreibung für alle CON600 EKRs.
 *
 */
public interface Con600EKR extends CommonEKR<Double> {

    /**
     * Steuerungseingang für Sensorsignal 3.
     *
     */
    public enum Sensor3SignalType {
        /**
         * Quadratursignal, Quadratursignal invert, Nullsignal - bit 12,55
         */
        LONGITUDINAL_ENCODER,

        /**
         * Quadratursignal, Quadratursignal invert, Kontrastkannte - bit 11,54
         */
        CONTRAST_LINE_SENSOR
    }

    /**
     * @return Signaltyp am Sensoreingang 3.
     */
    Sensor3SignalType getSensor3SignalType();

    /**
     * @return Sensor 3 invertieren?
     */
    boolean isInvertSensor3();

    /**
     * Narrows the return type so CON600 callers get the subdivision, DIL switch and firmware error
     * flags without casting.
     */
    @Override
    Con600Feedback getFeedback();
}
