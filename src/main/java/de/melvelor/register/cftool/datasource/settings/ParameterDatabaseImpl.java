/*
 * Caches parameter sets per set identifier, fetched from the delegate on first lookup, and returns
 * one parameter per cached set. store() writes every cached set back through the delegate before
 * asking it to persist, so only identifiers looked up since construction are written.
 */
package de.melvelor.register.cftool.datasource.settings;

import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data structure storing the IParameters.
 */
class ParameterDatabaseImpl implements ParameterDatabase {
	
	private final IParameterDataDelegate	parameterDataDelegate;
	private final Map<String, List<IParameterSet>> identifierToParameterSetMap = new HashMap<String, List<IParameterSet>>();

	ParameterDatabaseImpl(IParameterDataDelegate parameterDataDelegate) {
		this.parameterDataDelegate = parameterDataDelegate;
	}

	public IParameter[] getParameters(String parameterSetIdentifier, String parameterIdentifier) {
		List<IParameter> resultList = new ArrayList<IParameter>();
		
		// Each identifier is fetched once; later calls reuse the cached list without asking the
		// delegate again.
		if (!identifierToParameterSetMap.containsKey(parameterSetIdentifier)) {
			identifierToParameterSetMap.put(parameterSetIdentifier, parameterDataDelegate.getAllParameterSets(parameterSetIdentifier));
		}
		
		List<IParameterSet> allParameterSets = identifierToParameterSetMap.get(parameterSetIdentifier);
		
		// One entry per set, in list order: three sets give an array of length three.
		for (IParameterSet parameterSet : allParameterSets) {
			IParameter parameter = parameterSet.getParameter(parameterIdentifier);
			resultList.add(parameter);
		}
		
		return resultList.toArray(new IParameter[resultList.size()]);
	}

	public void store() throws PersistenceException {
		for (List<IParameterSet> parameterSetList : identifierToParameterSetMap.values()) {
			for (IParameterSet parameterSet : parameterSetList) {
				// Each set is handed back under its own name and instance key before the delegate
				// persists.
				parameterDataDelegate.setParameterSet(parameterSet.getName(), parameterSet.getInstanceKey(), parameterSet);
			}
		}
		try {
			parameterDataDelegate.store();
		}
		catch (Exception e) {
			// Only the delegate's store call is wrapped; failures from setParameterSet propagate
			// unchanged.
			throw new PersistenceException("Caught exception when storing parameters", e);
		}
	}
}
