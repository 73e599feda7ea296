/*
 * Mutable bean wrapping the array of Type definitions; getTypes returns the stored array, not a
 * copy, and it stays null until it is set.
 */
package de.melvelor.register.controlparams.persistence;

/**
 *         The definitions of all register control parameter types with their boundaries.
 */
public class ParamTypes {

    private Type types[];

    /** Default constructor. */
    public ParamTypes() {}

    public ParamTypes(Type[] types) {
        this.types = types;
    }

    public Type[] getTypes() {
        return types;
    }

    public void setTypes(Type[] types) {
        this.types = types;
    }
}
