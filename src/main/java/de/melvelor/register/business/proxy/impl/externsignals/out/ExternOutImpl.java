/*
 * Bundles the configurator, key colour signal, format counter sensor signal and web break status
 * given at construction behind the ExternOut interface. The getters hand back those same
 * instances, while the format counter sensor signal is never exposed and is reached only through
 * parametrize.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOut;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOutConfigurator;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.KeyColourSignal;
import de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor.FormatCounterSensorSignal;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakStatus;

/**
 * Package-private, so code outside this package obtains instances through ExternOutImplFactory;
 * all fields are final and set once.
 */
class ExternOutImpl implements ExternOut {

    private final ExternOutConfigurator externOutConfigurator;
    private final KeyColourSignal keyColourSignal;
    private final FormatCounterSensorSignal formatCounterSensorSignal;
    private final WebBreakStatus webBreakStatus;

    ExternOutImpl(
            final ExternOutConfigurator externOutConfigurator,
            final KeyColourSignal keyColourSignal,
            final FormatCounterSensorSignal formatCounterSensorSignal,
            final WebBreakStatus webBreakStatus) {

        this.externOutConfigurator = externOutConfigurator;
        this.keyColourSignal = keyColourSignal;
        this.formatCounterSensorSignal = formatCounterSensorSignal;
        this.webBreakStatus = webBreakStatus;
    }

    @Override
    public void parametrize(short formatCounterSensorIndex) throws ExternalSignalsException {
        formatCounterSensorSignal.setFormatCounterSensorIndex(formatCounterSensorIndex);
    }

    @Override
    public ExternOutConfigurator getExternOutConfigurator() {
        return externOutConfigurator;
    }

    @Override
    public KeyColourSignal getKeyColourSignal() {
        return keyColourSignal;
    }

    @Override
    public WebBreakStatus getWebBreakStatus() {
        return webBreakStatus;
    }
}
