package de.melvelor.register.business.proxy.impl.externsignals.api.in;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.Signal;

/**
 * Defines an input port from outside in register controller.
 */
public interface InputSignal extends Signal
{
    /**
     * Signal value.
     * 
     * @return the Listenable of value
     */
    Listenable<Boolean> getSignalListenable();
}
