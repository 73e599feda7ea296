/*
 * Returns the parameter set selected by a material index, an event flag and a channel.
 */
package de.melvelor.register.controlparams.database;

public interface RCParameters {

    public ParameterSet getParameterSet(int material, boolean isEvent, int channel);

}
