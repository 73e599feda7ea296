/*
 * Supplies one PartialSetData per datasource-specific ID, created on the first request and reused
 * afterwards; each call wraps it in a new one-element array. This source offers no conditions.
 */
package de.melvelor.uibuilder.datamodel.impl;

import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractPartialSetData;
import de.melvelor.uibuilder.datamodel.types.PartialSetData;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of a {@link DataSource} which delivers {@link PartialSetData} objects
 * 
 */
class SelectionModelDataSource implements DataSource {

	private static final String DATASOURCE_ID = "selection";
	/**
	 * Keyed by the specific part only, so IDs that differ only in their data source ID share a
	 * model.
	 */
	private final Map<String, PartialSetData> idToSelectionModelMap = new HashMap<String, PartialSetData>();

	@Override
	public Model[] get(final ID id) {
		PartialSetData selectionModel = this.idToSelectionModelMap.get(id.getDatasourceSpecificID());
		if (selectionModel == null) {
			// Empty anonymous subclass of AbstractPartialSetData bound to the ID of the first
			// request.
			selectionModel = new AbstractPartialSetData(id) {
				// NOTE: nothing to be done actually
			};
			this.idToSelectionModelMap.put(id.getDatasourceSpecificID(), selectionModel);
		}
		return new Model[] { selectionModel };
	}

	@Override
	public Condition[] getConditions(final ID id) {
		// Always an empty array, never null.
		return new Condition[0];
	}

	@Override
	public String getDatasourceID() {
		// DatabaseImpl routes IDs whose data source ID equals this value to this source.
		return DATASOURCE_ID;
	}
}
