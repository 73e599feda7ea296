/*
 * Holds the two running directions, each printing as its own constant name, which convert maps
 * back to the constant.
 */
package de.melvelor.register.machine.runningdirection;

public enum RunningDirections {
    FORWARD("FORWARD"), BACKWARD("BACKWARD");

    private final String name;

    RunningDirections(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static RunningDirections convert(String v) {
        RunningDirections ret;
        // valueOf matches case-sensitively, so "forward" returns null like any other unknown text.
        try {
            ret = valueOf(v);
        } catch (IllegalArgumentException ex) {
            ret = null;
        }
        return ret;
    }
}
