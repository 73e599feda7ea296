package de.melvelor.register.diagnostics.system.ups.impl;

/**
 * Values of the UPS_INFO variable. The battery status is compared against BatteryStatusConstants,
 * and the charge flags are decoded by ChargeFlagsImpl.
 */
interface UPSStatusTransferObject {
    long getBatteryLifePercent();

    long getBatteryLifeTime();

    int getBatteryStatus();

    /**
     * Status of the communication with the UPS.
     */
    int getCommStatus();

    /**
     * Power status.
     */
    int getPowerStatus();

    long getPowerFailCnt();

    long getChargeFlags();
}
