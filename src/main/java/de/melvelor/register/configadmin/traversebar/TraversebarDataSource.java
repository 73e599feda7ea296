/*
 * Gives the UI builder its models for the "traversebar" data source. An ID is resolved to a model
 * array from a map copied at construction, or to the single save action; anything else is logged
 * and answered with null.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The class {@link TraversebarDataSource} implements the
 * {@link DataSource} interface.
 * 
 */
class TraversebarDataSource implements DataSource {
	
	/** Local Logger (Log4J) */
	private static final Logger log = Logger
			.getLogger(TraversebarDataSource.class);

	static final String DATASOURCE_ID = "traversebar"; //$NON-NLS-1$

	/**
	 * The entries are copied into this map, so later changes to the caller's map are not seen; the
	 * Model arrays themselves are shared.
	 */
	private final Map<String, Model[]> idModelMap = new HashMap<>();
	private final Action saveAction;

	TraversebarDataSource(Map<String, Model[]> idModelMap, Action saveAction) {
		
		this.idModelMap.putAll(idModelMap);
		this.saveAction = saveAction;
	}

	public Model[] get(ID id) {

		// An ID that belongs to another data source is logged and gives null.
		if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
			log.error("Data source " + DATASOURCE_ID //$NON-NLS-1$
					+ " received invalid data source ID " + id.getDatasourceID()); //$NON-NLS-1$
			return null;
		}

		// The map is checked first, so an entry whose specific ID matches the save action's takes
		// precedence.
		if (idModelMap.get(id.getDatasourceSpecificID()) != null) {
			return idModelMap.get(id.getDatasourceSpecificID());
		}

		// Compares the whole ID, not only its data-source-specific part.
		if (saveAction.getID().equals(id)) {
			return new Model[] { saveAction };
		}

		log.error("Data source " + DATASOURCE_ID + " doesn't support specified element " //$NON-NLS-1$ //$NON-NLS-2$
				+ id.getDatasourceSpecificID());
		return null;
	}

	public Condition[] getConditions(ID id) {
		// No conditions are supported, so every ID gets an empty array.
		return new Condition[] {};
	}

	public String getDatasourceID() {
		return DATASOURCE_ID;
	}
}
