/*
 * Looks up one parameter within a set by its type key string.
 */
package de.melvelor.register.controlparams.database;

public interface ParameterSet {

    public Parameter getParameter(String typeKey);

}
