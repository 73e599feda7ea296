/*
 * Single entry point for building an ExternOut from its four collaborators, returned as the
 * interface so callers never depend on the package-private implementation.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out;

import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOut;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOutConfigurator;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.KeyColourSignal;
import de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor.FormatCounterSensorSignal;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakStatus;

/**
 * Constructs return object.
 */
public class ExternOutImplFactory {

    /**
     * Arguments go to the constructor in the same order and are not checked for null here; each
     * call yields a new instance.
     */
    public static ExternOut createExternOut(
            final ExternOutConfigurator externOutConfigurator,
            final KeyColourSignal keyColourSignal,
            final FormatCounterSensorSignal formatCounterSensorSignal,
            final WebBreakStatus webBreakStatus) {

        final ExternOutImpl externOut = new ExternOutImpl(
                externOutConfigurator,
                keyColourSignal,
                formatCounterSensorSignal,
                webBreakStatus);

        return externOut;
    }
}
