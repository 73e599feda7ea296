/*
 * Serves the traversebar models and the save action to the UI builder under the data source ID
 * "traversebar".
 */
package de.melvelor.register.presentation.traversebar;

import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data source for the Traversebar data source ID.
 */
class TraversebarDataSource implements DataSource {

  private static final Logger     log               = Logger.getLogger(TraversebarDataSource.class);
  static final String             DATASOURCE_ID     = "traversebar";

  /**
   * A copy of the map passed in, so later changes to the caller's map are not seen; the arrays
   * themselves are shared and returned as they are.
   */
  private final Map<String, Model[]> idModelMap        = new HashMap<String, Model[]>();
  private final Action            saveAction;

  TraversebarDataSource(Map<String, Model[]> idModelMap, Action saveAction) {
    this.idModelMap.putAll(idModelMap);
    this.saveAction = saveAction;
  }

  public Model[] get(ID id) {
    // IDs of another data source are rejected with an error log and null.
    if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
      log.error("Data source traversebar received invalid data source ID " + id.getDatasourceID());
      return null;
    }
    // Model lookup uses the data source specific ID alone, while the save action is matched by
    // full ID equality and returned as a one-element array. Unknown IDs are logged and give null.
    if (idModelMap.get(id.getDatasourceSpecificID()) != null)
      return idModelMap.get(id.getDatasourceSpecificID());
    else if (saveAction.getID().equals(id))
      return new Model[] {saveAction};
    else {
      log.error("Data source traversebar doesn't support specified element " + id.getDatasourceSpecificID());
      return null;
    }
  }

  public Condition[] getConditions(ID id) {
    // No conditions exist here, so an empty array is returned for every ID.
    return new Condition[0];
  }

  public String getDatasourceID() {
    return DATASOURCE_ID;
  }

}
