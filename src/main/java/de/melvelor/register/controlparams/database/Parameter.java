/*
 * Exposes one integer setting together with the type that describes it, and lets callers read and
 * write it.
 */
package de.melvelor.register.controlparams.database;

public interface Parameter {

    Type getType();

    int getValue();

    void setValue(int value);

}
