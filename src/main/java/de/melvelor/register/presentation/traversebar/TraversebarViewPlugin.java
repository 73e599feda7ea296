/*
 * Publishes a traversebar data source built from the "TraversebarConfiguration" parameter sets.
 * connect looks up the data source manager and the parameter delegate, and start should only
 * follow a successful connect. start builds the model, the save action and the data source, then
 * subscribes to restore events so that each restore rebuilds all three. shutdown unsubscribes and
 * shuts down the current model builder and save action.
 */
package de.melvelor.register.presentation.traversebar;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;

import java.util.List;

public class TraversebarViewPlugin implements IPlugIn {

	private static final String SAVE_ACTION_ID = "save_action";

	private boolean isStarted = false;
	private TraversebarDataSourcePersistenceManager persistenceManager;
	private SaveAction saveAction;
	private ModelBuilder modelBuilder;
	private DataSourceManager dataSourceManager;
	private IParameterDataDelegate parameterDataDelegate;

	
	/**
	 * The listener is added at the end of start and removed in shutdown.
	 */
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(Void property) {
			// Rebuild model, save action and data source from the restored parameters
			initialize();
		}
	};

	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only once the plugin has started.
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class.getName());
		parameterDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString());
		// The connection succeeds only if both services are found. The delegate is looked up under
		// the instance name, not under an interface name.
		return (dataSourceManager != null) && (parameterDataDelegate != null);
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// No interface is registered. The method only reports the UI start level.
		return START_LEVEL_UI;
	}

	@Override
	public void shutdown() {
		// Cleanup runs only after a start, but the flag is cleared in every case.
		if (isStarted) {

			parameterDataDelegate.getRestoredListenable().removeListener(restoredListener);

			modelBuilder.shutdown();
			saveAction.shutdown();
		}
		isStarted = false;
	}

	private void initialize() {
		// When rebuilding, the previous model builder and save action are shut down first. On the
		// first call they are still null.
		if (modelBuilder != null) {
			modelBuilder.shutdown();
			saveAction.shutdown();
		}

		final List<IParameterSet> allParameterSets = parameterDataDelegate
				.getAllParameterSets("TraversebarConfiguration");

		// One persistence manager feeds both the model builder's value listeners and the save
		// action, so edits and saves work on the same parameter sets.
		persistenceManager = new TraversebarDataSourcePersistenceManager(parameterDataDelegate,
				allParameterSets);
		modelBuilder = new ModelBuilder(allParameterSets, persistenceManager
				.getIntegerValueChangedListener(), persistenceManager
				.getBooleanValueChangedListener());

		// The save action's ID is made from the "traversebar" namespace and "save_action".
		final ID saveActionId = IDFactory.getInstance().createID(
				"traversebar",
				SAVE_ACTION_ID);
		saveAction = new SaveAction(saveActionId, persistenceManager);

		final DataSource dataSource = new TraversebarDataSource(modelBuilder
				.buildFromParameterSets(), saveAction);
		// Each call registers a new data source, including every rebuild after a restore.
		dataSourceManager.registerDataSource(dataSource);
	}

	@Override
	public void start() {
		initialize();
		
		// The listener is added after the first build, so a model already exists before any
		// restore can rebuild it.
		parameterDataDelegate.getRestoredListenable().addListener(restoredListener);		

		isStarted = true;
	}
}
