/*
 * Returns a new, independent InputSignalImpl on every call.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in;

public class InputSignalFactory {

    public static InputSignalImpl createInputSignal() {
        return new InputSignalImpl();
    }

}
