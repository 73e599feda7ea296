/*
 * Lists the measuring methods. Each constant's toString returns text identical to its constant
 * name, including UNDEFINED.
 */
package de.melvelor.register.machine.measuring;

/**
 * Enumeration of measuring methods.
 *
 */
public enum MeasuringMethod {
    
    WEB_WEB_1("WEB_WEB_1"),
    WEB_WEB_2("WEB_WEB_2"),
    WEB_CYLINDER("WEB_CYLINDER"),
    UNDEFINED("UNDEFINED");
    
    private final String name;

    private MeasuringMethod(String name) {
        this.name = name;
    }
    
    @Override
    public String toString() {
        return name;
    }
}
