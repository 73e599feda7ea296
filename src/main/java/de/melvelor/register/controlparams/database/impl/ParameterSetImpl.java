/*
 * Indexes the params of one persisted parameter set by their type name. Each param is wrapped with
 * the shared type descriptor found under that same name.
 */
package de.melvelor.register.controlparams.database.impl;

import de.melvelor.register.controlparams.database.Parameter;
import de.melvelor.register.controlparams.database.ParameterSet;
import de.melvelor.register.controlparams.persistence.Param;
import de.melvelor.register.controlparams.persistence.ParamSet;
import de.melvelor.register.controlparams.persistence.Type;

import java.util.HashMap;
import java.util.Map;

public class ParameterSetImpl implements ParameterSet {


    private final Map<String, Parameter> paramMap = new HashMap<>();


    public ParameterSetImpl(ParamSet paramSet, Map<String, Type> typeMap) {
        for (Param param : paramSet.getParams()) {
            // A param whose type name is missing from the map gets a null type. A repeated type
            // name replaces the earlier entry.
            Type type = typeMap.get(param.getType());
            paramMap.put(param.getType(), new ParameterImpl(type, param));
        }
    }

    @Override
    public Parameter getParameter(String typeKey) {
        // Returns null for a key that no param carried.
        return paramMap.get(typeKey);
    }

}
