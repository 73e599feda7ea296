/*
 * Adapts a persisted Param to the Parameter interface and pairs it with a type descriptor. Reads
 * and writes pass straight through to the persisted object, so every setValue lands in the
 * persistence model.
 */
package de.melvelor.register.controlparams.database.impl;

import de.melvelor.register.controlparams.database.Parameter;
import de.melvelor.register.controlparams.database.Type;
import de.melvelor.register.controlparams.persistence.Param;

public class ParameterImpl implements Parameter {

    /**
     * ParameterSetImpl passes a persistence Type here, so that class must be usable as this
     * database Type.
     */
    private final de.melvelor.register.controlparams.database.Type type;
    private Param param;

    public ParameterImpl(de.melvelor.register.controlparams.database.Type type, Param param) {
        this.type = type;
        this.param = param;
    }


    @Override
    public de.melvelor.register.controlparams.database.Type getType() {
        return type;
    }

    @Override
    public int getValue() {
        return param.getValue();
    }

    @Override
    public void setValue(int value) {
        param.setValue(value);
    }

    @Override
    public String toString() {
        return "{" +
                "value=" + getValue() +
                ", type=" + type +
                '}';
    }
}
