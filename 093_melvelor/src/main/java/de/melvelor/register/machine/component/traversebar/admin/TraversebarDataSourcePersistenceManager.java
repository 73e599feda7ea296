package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.util.List;

/**
 * This class manages the persistence of all relevant data for the traversebar
 * components.
 * 
 */
class TraversebarDataSourcePersistenceManager extends
        DataSourcePersistenceManager {

    /**
     * This is the data source specific ID of the save action.
     */
    private static final String SAVE_ACTION_ID = "save_action";

    private final IParameterDataDelegate parameterDataDelegate;

    private final DataSourceManager dataSourceManager;

    private List<IParameterSet> parameterSets;

    private ModelBuilder modelBuilder;

    // ************************************** Listeners & Helpers **************************************

    /**
     * The distinct listener to the parameter value changes.
     */
    private final Listenable.Listener<Integer> integerValueChangedListener = new Listenable.Listener<Integer>() {
        // Any reported change marks the manager dirty, without checking whether the value actually
        // differs.
        @Override
        public void changed(Integer property) {
            setDirty(true);
        }
    };

    /**
     * The distinct listener to the boolean value changes.
     */
    private final Listenable.Listener<Boolean> booleanValueChangedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean property) {
            setDirty(true);
        }
    };

    /**
     * The listener to the restored listenable of the data delegate. If new data is
     * received we need to rebuild the model.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(Void property) {
            // Rebuilds from freshly loaded sets. Unsaved edits in the old sets are dropped, and
            // the dirty flag is left as it was.
            initialize();
        }
    };

    // ************************************** Public Methods **************************************

    /**
     * Constructor for the persistence manager which provides the datas needed
     * upfront.
     */
    TraversebarDataSourcePersistenceManager(
            IParameterDataDelegate parameterDataDelegate, DataSourceManager dataSourceManager) {
        // Both fields must be set before initialize runs, because it reads them.
        this.parameterDataDelegate = parameterDataDelegate;
        this.dataSourceManager = dataSourceManager;

        // React on new configurations
        this.parameterDataDelegate.getRestoredListenable().addListener(restoredListener);

        // Initialize and build the model
        initialize();
    }

    /**
     * Loads the parameter sets and the whole data model for the gui.
     */
    private void initialize() {
        // The old builder is shut down first so it stops reporting changes from the sets being
        // replaced.
        if (modelBuilder != null) {
            modelBuilder.shutdown();
        }

        parameterSets = parameterDataDelegate
                .getAllParameterSets(TraversebarConfigurationAdministration.TRAVERSEBAR_CONFIGURATION_NAME);

        // Note: The parameter sets are passed by reference here...
        modelBuilder = new ModelBuilder(parameterSets, getIntegerValueChangedListener(),
                getBooleanValueChangedListener());
        // Every initialize creates a new save action and data source under the same data source ID
        // and registers them again.
        ID saveActionId = IDFactory.getInstance().createID(
                TraversebarDataSource.DATASOURCE_ID, SAVE_ACTION_ID);
        SaveAction saveAction = new SaveAction(saveActionId, this);
        DataSource dataSource = new TraversebarDataSource(modelBuilder.buildFromParameterSets(),
                saveAction);

        dataSourceManager.registerDataSource(dataSource);
    }

    // ************************************** DataSourcePersistenceManager Methods **************************************

    @Override
    public void save() throws PersistenceException {
        // Store all parameter sets
        for (IParameterSet parameterSet : parameterSets) {
            // Every set is written back, changed or not, under its own name and instance key.
            parameterDataDelegate.setParameterSet(parameterSet.getName(),
                    parameterSet.getInstanceKey(), parameterSet);
        }
        // If storing fails, the dirty flag stays set, because it is cleared only after a
        // successful store.
        try {
            parameterDataDelegate.store();
        } catch (Exception e) {
            throw new PersistenceException("Could not store parameter changes", e);
        }
        setDirty(false);
    }

    // ************************************** Getters & Setters **************************************

    /**
     * The loaded parameter sets for changing them via gui.
     */
    List<IParameterSet> getParameterSets() {
        // This returns the live list, so edits made through it are what save writes.
        return parameterSets;
    }

    /**
     * @return The distinct listener to the parameter value changes.
     */
    Listenable.Listener<Integer> getIntegerValueChangedListener() {
        return integerValueChangedListener;
    }

    /**
     * @return The distinct listener the boolean parameter changes.
     */
    Listenable.Listener<Boolean> getBooleanValueChangedListener() {
        return booleanValueChangedListener;
    }

    /**
     * Stops listening to all referenced objects.
     */
    void shutdown() {
        if (modelBuilder != null) {
            modelBuilder.shutdown();
        }
    }
}
