/*
 * Declares lookup of parameters by set and parameter identifier, plus a store step that may throw
 * PersistenceException.
 */
package de.melvelor.register.cftool.datasource.settings;

import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

/**
 * Data structure storing the IParameters.
 */
interface ParameterDatabase {

	public IParameter[] getParameters(String parameterSetIdentifier, String parameterIdentifier);
	
	public void store() throws PersistenceException;
}
