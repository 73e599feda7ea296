/*
 * Wraps a single int gate value in an immutable object. Parametrize takes a different
 * MarkCenterGate type, from the commands package, not this one.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public class MarkCenterGate {
    private final int markCenterGate;

    public MarkCenterGate(int markCenterGate) {
        this.markCenterGate = markCenterGate;
    }

    public int getMarkCenterGate() {
        return markCenterGate;
    }

    /**
     * Class.toString adds a "class " prefix, e.g. "class
     * de.melvelor.register.business.proxy.impl.sensor.api.MarkCenterGate[5]".
     */
    @Override
    public String toString() {
        return MarkCenterGate.class + "[" + markCenterGate + "]";
    }
}
