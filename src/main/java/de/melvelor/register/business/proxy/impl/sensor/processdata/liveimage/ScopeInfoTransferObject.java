/*
 * Exposes scope metadata: a format counter, a timestamp split into low and high parts, X and Y
 * data counts, and two min/max pairs.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

public interface ScopeInfoTransferObject {
    int getFormatCounter();

    long getTimestampLow();
    long getTimestampHigh();

    int getDataCountX();
    int getDataCountY();

    int getMin1();
    int getMax1();
    int getMin2();
    int getMax2();
}
