package de.melvelor.register.machine.component.sensor.impl.encoderdata;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Switches the mode of the encoder data acquisition. Every transition can fail with a
 * SensorException.
 */
public interface EncoderDataAcquisitionMode {
  /**
   * Schaltet die Encoder-Datenerfassung in den Betriebsmodus.
   */
  void gotoOperational() throws SensorException;

  /**
   * Schaltet die Encoder-Datenerfassung in den Leerlauf.
   */
  void gotoIdle() throws SensorException;

  /**
   * Schaltet die Encoder-Datenerfassung in den Simulationsmodus.
   */
  void gotoSimulated() throws SensorException;
}
