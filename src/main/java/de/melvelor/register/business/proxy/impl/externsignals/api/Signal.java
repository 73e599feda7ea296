package de.melvelor.register.business.proxy.impl.externsignals.api;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Defines a signal. This can be an input signal as well as an output signal.
 */
public interface Signal
{
    /**
     * Flag if signal is currently supported by the registerController.
     * 
     * @return the Listenable of the supported-status value
     */
    Listenable<Boolean> getSupportedListenable();
}
