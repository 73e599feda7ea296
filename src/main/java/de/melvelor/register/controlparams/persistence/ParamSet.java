/*
 * Mutable bean pairing a key string with an array of Param values; the getter returns the stored
 * array itself, so a caller changing its elements changes this set.
 */
package de.melvelor.register.controlparams.persistence;

/**
 *         One set of concrete parameter values, identified by its keys such as
 *         "type=1,event=false,channel=1".
 */
public class ParamSet {

    private String keys;

    private Param params[];

    /** Default constructor. */
    public ParamSet() {}

    public ParamSet(String keys, Param[] params) {
        this.keys = keys;
        this.params = params;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public Param[] getParams() {
        return params;
    }

    public void setParams(Param[] params) {
        this.params = params;
    }
}
