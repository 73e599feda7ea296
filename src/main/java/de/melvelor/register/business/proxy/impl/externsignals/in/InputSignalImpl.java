/*
 * Holds two independent boolean properties for one external input: its current value and whether
 * it is supported. The changeables are used by the owner that sets the values, as ExternInImpl
 * does, while the listenables let other code observe changes.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;

public class InputSignalImpl implements InputSignal {

    /**
     * The name suffixes tell the two property managers apart.
     */
    private final DefaultPropertyManager<Boolean> signalPropertyManager
            = new DefaultPropertyManager<Boolean>(InputSignalImpl.class.getSimpleName() + "-Signal");
    private final DefaultPropertyManager<Boolean> supportedPropertyManager
            = new DefaultPropertyManager<Boolean>(InputSignalImpl.class.getSimpleName() + "-Supported");

    public InputSignalImpl() {
    }

    public Changeable<Boolean> getSignalChangeable() {
        return signalPropertyManager.getChangeable();
    }

    public Changeable<Boolean> getSupportedChangeable() {
        return supportedPropertyManager.getChangeable();
    }

    public Listenable<Boolean> getSignalListenable() {
        return signalPropertyManager.getListenable();
    }

    public Listenable<Boolean> getSupportedListenable() {
        return supportedPropertyManager.getListenable();
    }
}
