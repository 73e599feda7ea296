package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Der LiveImageReader liest Bilder aus dem Sensor aus.
 * Diese Schnittstelle wird durch verschiedene Implementierungen
 * ausgeführt, je nach Sensor-Hardwarevariante.
 */
public interface LiveImageReader {

    /**
     * Blocks while the image is fetched. Implementations may return null when no usable image was
     * obtained or the read was cancelled.
     */
    SensorImage readLiveImage() throws SensorException;

    /**
     * Implementations may ignore these settings.
     */
    void parametrize(final DoubleRange rangeOfValues, final SensorMeasuringMethod sensorMeasuringMethod);

    /**
     * Diese Methode stoppt die Anfrage, das SensorImage zu erzeugen.
     * Diese Methode sollte in einem anderen Thread aufgerufen werden
     * als readLiveImage().
     */
    void cancel() throws SensorException;
}
