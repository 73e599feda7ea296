/*
 * Answers model and condition lookups for the "maintenance" data source from two maps keyed by the
 * data-source-specific part of an ID. An ID naming any other data source, or a key missing from
 * the map, is logged as an error and gets null. addModel lets a model be added after construction.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;

import java.util.Map;

import org.apache.log4j.Logger;

class MaintenanceDataSourceImpl implements DataSource {

  private static final String DATASOURCE_ID = "maintenance";
  private static final Logger LOG = Logger.getLogger(MaintenanceDataSourceImpl.class);
  /**
   * Both maps are the caller's own instances rather than copies, so entries added here or by the
   * caller are visible to both.
   */
  private Map<String, Model[]> idModelMap;
  private Map<String, Condition[]> idConditionMap;

  MaintenanceDataSourceImpl(final Map<String, Model[]> idModelMap, final Map<String, Condition[]> idConditionMap) {
    this.idConditionMap = idConditionMap;
    this.idModelMap = idModelMap;
  }

  @Override
  public Model[] get(final ID id) {
    if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
      LOG.error("Data source " + DATASOURCE_ID + " received invalid data source ID " + id.getDatasourceID());
      return null;
    }

    // A key that is present but mapped to null is treated the same as a missing key.
    if (idModelMap.get(id.getDatasourceSpecificID()) != null) {
      return idModelMap.get(id.getDatasourceSpecificID());
    }

    LOG.error("Data source " + DATASOURCE_ID + " doesn't support specified element " + id.getDatasourceSpecificID());
    return null;
  }

  @Override
  public Condition[] getConditions(final ID id) {
    if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
      LOG.error("Data source " + DATASOURCE_ID + " received invalid data source ID " + id.getDatasourceID());
      return null;
    }

    if (idConditionMap.get(id.getDatasourceSpecificID()) != null) {
      return idConditionMap.get(id.getDatasourceSpecificID());
    }

    LOG.error("Data source " + DATASOURCE_ID + " doesn't support specified element " + id.getDatasourceSpecificID());
    return null;
  }

  @Override
  public String getDatasourceID() {
    return DATASOURCE_ID;
  }

  /**
   * Wraps the model in a one-element array and replaces any entry already under that key, so get
   * returns it for an ID such as maintenance/save_action.
   */
  void addModel(final String idAsString, final Model model) {
    idModelMap.put(idAsString, new Model[] { model });
  }
}
