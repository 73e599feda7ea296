/*
 * Lets callers block until status bits are set or clear or a mode is reported, and registers
 * listeners told of mode and status changes.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

interface SensorStatus {
    interface Listener {
        void changed(Mode mode, long status);
    }

    void waitUntilBitMaskIsSetInStatusWord(long expectedStatusBitMask);

    void waitUntilBitMaskIsUnsetInStatusWord(long expectedInverseStatusBitMask);

    void waitUntilModeChangedToExpectedMode(Mode expectedMode);

    void addListener(Listener listener);

    void removeListener(Listener listener);
}
