package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The {@link DataSource} that provides the model data (ParameterSets) for the
 * traversebar components as well as one action element used for saving changes.
 * 
 */
class TraversebarDataSource implements DataSource {
    private static final Logger log = Logger.getLogger(TraversebarDataSource.class);

    /**
     * This is the ID the traversebar data source listens on.
     */
    static final String DATASOURCE_ID = "traversebar";

    /**
     * The models by their data source specific ID.
     */
    private final Map<String, Model[]> idModelMap = new HashMap<String, Model[]>();

    /**
     * Action needed for the "save" button.
     */
    private final Action saveAction;

    /**
     * Constructor with data which has to be set upfront.
     */
    TraversebarDataSource(Map<String, Model[]> idModelMap, Action saveAction) {
        // The entries are copied, so later changes to the caller's map are not seen. The Model
        // arrays themselves are shared, not copied.
        this.idModelMap.putAll(idModelMap);
        this.saveAction = saveAction;
    }

    /**
     * A mapped model is checked before the save action, so a mapped ID wins over it. A foreign
     * data source ID or an unknown element is logged and returns null.
     */
    @Override
    public Model[] get(ID id) {
        // Check datasource
        if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
            log.error("Data source " + DATASOURCE_ID + " received invalid data source ID "
                    + id.getDatasourceID());
            return null;
        }

        // Check received ID
        if (idModelMap.get(id.getDatasourceSpecificID()) != null) {
            return idModelMap.get(id.getDatasourceSpecificID());
        }

        // Check if it is the save button
        if (saveAction.getID().equals(id)) {
            return new Model[] { saveAction };
        }

        // No luck
        log.error("Data source " + DATASOURCE_ID + " doesn't support specified element "
                + id.getDatasourceSpecificID());
        return null;
    }

    @Override
    public Condition[] getConditions(ID id) {
        // There are never any conditions, and an empty array is returned rather than null.
        return new Condition[0];
    }

    @Override
    public String getDatasourceID() {
        return DATASOURCE_ID;
    }
}
