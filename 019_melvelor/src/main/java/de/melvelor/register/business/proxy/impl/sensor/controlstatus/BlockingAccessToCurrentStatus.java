package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

/**
 * Blocks the calling thread on single bits of the controller status word.
 */
public class BlockingAccessToCurrentStatus {
    private final SensorStatus sensorStatus;

    BlockingAccessToCurrentStatus(SensorStatus sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    /**
     * Waits, until the scope bit in the controllers status word is set to 0x1.
     */
    public void waitUntilScopeDataValid() {
        // 0x100000 has the same value as SensorControl.CMD_SCOPE_DATA_REQUEST.
        sensorStatus.waitUntilBitMaskIsSetInStatusWord(0x100000L);
    }


    /**
     * Waits, until the scope bit in the controllers status word is set to 0x0.
     */
    public void waitUntilScopeDataInvalid() {
        // Returns once that bit reads 0, or at once if it is already 0.
        sensorStatus.waitUntilBitMaskIsUnsetInStatusWord(0x100000L);
    }
}
