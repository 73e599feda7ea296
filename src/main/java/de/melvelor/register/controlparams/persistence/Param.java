/*
 * Mutable bean holding one parameter value and the name of its type as a string; the no-argument
 * constructor and the setters let it be filled field by field.
 */
package de.melvelor.register.controlparams.persistence;

/**
 *         One concrete parameter value; type names its Type.
 */
public class Param {

    private String type;

    private int value;

    /** Default constructor. */
    public Param() {}

    public Param(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
