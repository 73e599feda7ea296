package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;

/**
 * Allows accessing the fibre optic detection signals for a sensor.
 */
public interface FibreOptic {
    /**
     * Index of this fibre optic connection; its calibrate state is observed through the Listenable
     * below.
     */
    int getFibreOpticIndex();

    /**
     * Calibrate state of the fibre optic connection on the sensor.
     *
     * @return Current status
     */
    Listenable<CalibrateState> getCalibrateState();
}
