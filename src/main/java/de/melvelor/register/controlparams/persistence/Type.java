/*
 * Mutable bean describing one parameter type by name, int lower and upper bound and unit, and
 * implementing the database Type interface so this persistence form can be used there directly.
 * Nothing here checks that min does not exceed max.
 */
package de.melvelor.register.controlparams.persistence;

/**
 *         One register control parameter type: its name, boundaries and unit.
 */
public class Type implements de.melvelor.register.controlparams.database.Type {

    private String name;

    private int min;

    private int max;

    private String unit;

    /** Default constructor. */
    public Type() {}

    public Type(String name, int min, int max, String unit) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Example: name gain, min 0, max 100 and unit % print as {gain, min=0, max=100, unit=%}.
        return "{" + name + ", min=" + min + ", max=" + max + ", unit=" + unit + "}";
    }
}
