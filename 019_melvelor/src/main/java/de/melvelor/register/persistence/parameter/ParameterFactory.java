/*
 * Builds parameter objects: one overload wraps item values in a ParameterImpl, the other copies a
 * parameter array into a new ArrayList, a growable list that ParameterSetImpl.setAll can clear and
 * refill.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.register.business.parameter.IParameter;
import de.melvelor.register.business.parameter.IParameterSet;

import java.util.ArrayList;
import java.util.List;

class ParameterFactory {
	
	static IParameter create(String name, int min, int max, int def, String unit, int val,
			String type, List<String> options) {
		return new ParameterImpl(name, min, max, def, unit, val, type, options);
	}
	
	static IParameterSet create(String identifier, String suffix, IParameter[] params) {
		List<IParameter> paramList = new ArrayList<IParameter>();
		for (IParameter p : params) {
			paramList.add(p);
		}
		return new ParameterSetImpl(identifier, suffix, paramList);
	}
}
