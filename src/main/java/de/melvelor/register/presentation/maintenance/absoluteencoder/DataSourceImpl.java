/*
 * Answers UI builder lookups for the absolute encoder maintenance screen from two prepared maps,
 * one of model arrays and one of condition arrays, both keyed by the data source specific part of
 * an ID. Both lookups first check that the ID belongs to this data source.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;

import java.util.Map;

import org.apache.log4j.Logger;

class DataSourceImpl implements DataSource {

    private static final Logger LOG = Logger.getLogger(DataSourceImpl.class);

    private Map<String, Model[]> idModelMap;
    private Map<String, Condition[]> idConditionMap;
    /**
     * Must match the data source ID used when the IDs were created, or every lookup is rejected.
     */
    private static final String DATASOURCE_ID = "maintenance_absolute_encoder";

    public DataSourceImpl(Map<String, Model[]> idModelMap, Map<String, Condition[]> idConditionMap) {
        // Stored without copying, so later changes to the supplied maps show up in lookups.
        this.idModelMap = idModelMap;
        this.idConditionMap = idConditionMap;
    }

    @Override
    public Model[] get(ID id) {
        if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
            LOG.error("Data source " + DATASOURCE_ID + " received invalid data source ID " + id.getDatasourceID());
            // A foreign data source ID is logged and answered with null, as is an unknown element
            // key below; callers must handle null.
            return null;
        }
        if (idModelMap.containsKey(id.getDatasourceSpecificID())) {
            return idModelMap.get(id.getDatasourceSpecificID());
        }
        LOG.error("Data source " + DATASOURCE_ID + " doesn't support configuring element " + id.getDatasourceSpecificID());
        return null;
    }

    @Override
    public Condition[] getConditions(ID id) {
        if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
            LOG.error("Data source " + DATASOURCE_ID + " received invalid data source ID " + id.getDatasourceID());
            return null;
        }
        if (idConditionMap.containsKey(id.getDatasourceSpecificID())) {
            return idConditionMap.get(id.getDatasourceSpecificID());
        }
        LOG.error("Data source " + DATASOURCE_ID + " doesn't support configuring element " + id.getDatasourceSpecificID());
        return null;
    }

    @Override
    public String getDatasourceID() {
        return DATASOURCE_ID;
    }

}
