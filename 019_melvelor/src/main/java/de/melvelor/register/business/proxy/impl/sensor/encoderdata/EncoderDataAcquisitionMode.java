package de.melvelor.register.business.proxy.impl.sensor.encoderdata;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

/**
 * Betriebsmodus der Positionsbestimmung.
 * Die Positionsbestimmung hat zwei Betriebsmodi, es können Encoderdaten von der Anlage erfasst werden
 * oder es wird ein imaginärer Encoder simuliert.
 */
public interface EncoderDataAcquisitionMode
{
    /**
     * Die Positionsbestimmung wird von Anlage inaktiv geschaltet.
     *
     * @throws SensorException Wenn Schreiben nicht möglich ist.
     */
    void gotoIdle() throws SensorException;

    /**
     * Die Positionsbestimmung startet mit Signalen von der Anlage.
     *
     * @throws SensorException Wenn Schreiben nicht möglich ist.
     */
    void gotoOperational() throws SensorException;

    /**
     * Die Positionsbestimmung simuliert die Druckgeschwindigkeit (und generiert keine Signale).
     *
     * @throws SensorException Wenn Schreiben nicht möglich ist.
     */
    void gotoSimulated() throws SensorException;
}
