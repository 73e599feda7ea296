/*
 * Groups named parameters under a name and instance key, keeping the list it was given and
 * searching it by name.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.register.business.parameter.IParameter;
import de.melvelor.register.business.parameter.IParameterSet;

import java.util.List;

class ParameterSetImpl implements IParameterSet {
	
	private final List<IParameter> paramList;
	private final String name;
	private final String instanceKey;
	
	ParameterSetImpl(String paramID, String keySuffix, List<IParameter> paramList) {
		this.name = paramID;
		this.instanceKey = keySuffix;
		this.paramList = paramList;
	}

	@Override
  public String getInstanceKey() {
		return instanceKey;
	}

	@Override
  public String getName() {
		return name;
	}

	@Override
  public Integer get(String id) {
		// An unknown id gives null rather than an exception.
		IParameter p = getParameter(id);
		if (p != null) {
			return p.getValue();
		} else {
			return null;
		}
	}

	@Override
  public IParameter[] getAll() {
		// Each call returns a new array holding the same parameter objects, so changing one of
		// them changes this set.
		return paramList.toArray(new IParameter[paramList.size()]);
	}

	@Override
  public void assign(String id, int newValue) {
		// The id must name an existing parameter; otherwise getParameter returns null and setValue
		// throws NullPointerException.
		getParameter(id).setValue(newValue);
	}

	@Override
  public void setAll(IParameter[] newParameters) {
		paramList.clear();
		for (IParameter p : newParameters) {
			paramList.add(p);
		}
	}

	@Override
  public IParameter getParameter(String id) {
		for (IParameter p : paramList) {
			if (p.getName().equals(id)) {
				return p;
			}
		}
		return null;
	}

}
