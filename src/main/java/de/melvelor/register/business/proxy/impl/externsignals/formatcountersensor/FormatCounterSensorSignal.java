package de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.Signal;

/**
 * Writes the format counter sensor index into the machine
 */
public interface FormatCounterSensorSignal extends Signal {

    /**
     * Set the new format counter sensor index as described. This method will block until the target acknowledges
     * the new index or an exception occurred.
     *
     * @param formatCounterSensorIndex the index to set
     * @throws de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException on error while setting the new index
     */
    void setFormatCounterSensorIndex(int formatCounterSensorIndex) throws ExternalSignalsException;

}
