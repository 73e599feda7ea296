/*
 * Describes a kind of parameter by its name, its value bounds and its unit.
 */
package de.melvelor.register.controlparams.database;

public interface Type {
    String getName();

    int getMin();

    int getMax();

    String getUnit();
}
