/*
 * Names three measuring methods; toString yields the constant's own name, so convert(m.toString())
 * gives back m.
 */
package de.melvelor.register.machine.measuring;

public enum MeasuringMethod {
    WEB_WEB_1("WEB_WEB_1"), WEB_WEB_2("WEB_WEB_2"), WEB_CYLINDER("WEB_CYLINDER");

    private final String name;

    MeasuringMethod(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static MeasuringMethod convert(String v) {
        MeasuringMethod ret;
        // Unknown or wrongly cased text yields null; a null argument is not caught and throws.
        try {
            ret = valueOf(v);
        } catch (IllegalArgumentException ex) {
            ret = null;
        }
        return ret;
    }
}
