/*
 * Runs the traverse bar configuration plugin lifecycle. connect looks up three services, and
 * register publishes the configuration property. start loads the parameter sets and wires a
 * persistence manager, the models and a save action into a registered data source. shutdown
 * detaches the listeners again. start relies on connect having set the delegate and the data
 * source manager. Whenever the dirty state turns false, the administration object is reinitialised
 * and published again.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.Instances;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;

import java.util.List;

public class Plugin implements IPlugIn {

	private static final String SAVE_ACTION_ID = "save_action";

	/**
	 * The property is named after the access interface's simple name and carries configAdmin once
	 * it is published.
	 */
	private final DefaultPropertyManager<TraversebarConfigurationAccess> traversebarConfigurationPropertyManager = new DefaultPropertyManager<TraversebarConfigurationAccess>(
			TraversebarConfigurationAccess.class.getSimpleName());
	private final TraversebarConfigurationAdministration configAdmin = new TraversebarConfigurationAdministration();
	private TraversebarDataSourcePersistenceManager persistenceManager;
	private final Listener<Boolean> dirtyStateListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean dirtyState) {
			// Only a false dirty state triggers a refresh, while true and null are ignored. The
			// admin is reinitialised from the facade and the delegate, then pushed through the
			// property manager so consumers receive it.
			if (Boolean.FALSE.equals(dirtyState)) {
				configAdmin.init(configurationFacade, parameterDataDelegate);
				traversebarConfigurationPropertyManager.getChangeable().change(configAdmin);
			}
		}
	};
	private ModelBuilder modelBuilder;

	private DataSourceManager dataSourceManager;

	private IConfigurationFacade configurationFacade;

	private IParameterDataDelegate parameterDataDelegate;

	private boolean isStarted = false;


	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class.getName());
		parameterDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString());
		configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
		// Connecting succeeds only if all three lookups returned non-null.
		return dataSourceManager != null && parameterDataDelegate != null && configurationFacade != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(TraversebarConfigurationAccess.class.getName(), traversebarConfigurationPropertyManager.getListenable());
		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		// The guard is needed because persistenceManager and modelBuilder stay null until start
		// has run.
		if (isStarted) {
			persistenceManager.getDirtyStateListenable().removeListener(dirtyStateListener);
			modelBuilder.shutdown();
		}
		isStarted = false;
	}

	@Override
	public void start() {
		List<IParameterSet> allParameterSets = parameterDataDelegate.getAllParameterSets("TraversebarConfiguration");
		persistenceManager = new TraversebarDataSourcePersistenceManager(parameterDataDelegate, allParameterSets);
		persistenceManager.getDirtyStateListenable().addListener(dirtyStateListener);
		// The listener is called directly with FALSE so the admin is initialised and published
		// once at start, without waiting for a dirty-state change.
		dirtyStateListener.changed(Boolean.FALSE);
		// The models receive the persistence manager's listeners, so every value edit reaches that
		// manager.
		modelBuilder = new ModelBuilder(allParameterSets, persistenceManager.getIntegerValueChangedListener(), persistenceManager.getBooleanValueChangedListener());
		
		ID saveActionId = IDFactory.getInstance().createID("traversebar", SAVE_ACTION_ID);
		SaveAction saveAction = new SaveAction(saveActionId, persistenceManager);
		DataSource dataSource = new TraversebarDataSource(modelBuilder.buildFromParameterSets(), saveAction);
		dataSourceManager.registerDataSource(dataSource);
		
		// The flag is set last, so an exception earlier in start leaves the plugin reported as not
		// started.
		isStarted = true;
	}

}
