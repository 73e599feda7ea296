/*
 * Lists three web guidance modes whose toString text round-trips through convert.
 */
package de.melvelor.register.machine.webguidance;

public enum WebGuidance {
    RIDE_THROUGH("RIDE_THROUGH"), RIDE_OVER("RIDE_OVER"), RIDE_UNDER("RIDE_UNDER");

    private final String name;
    WebGuidance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static WebGuidance convert(String v) {
        WebGuidance ret;
        try {
            // Any text outside the exact constant names becomes null instead of an exception; null
            // input itself still throws.
            ret = WebGuidance.valueOf(v);
        } catch (IllegalArgumentException ex) {
            ret = null;
        }
        return ret;
    }
}
