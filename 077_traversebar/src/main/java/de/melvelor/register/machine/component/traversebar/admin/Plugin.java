/*
 * Exposes the traversebar configuration to other plug-ins and builds the editable data source that
 * shows and saves its parameters. After connect has found the data source manager, the
 * configuration facade and the parameter delegate, register publishes the listenable side of a
 * property manager. Start then loads the "TraversebarConfiguration" parameter sets and gives that
 * one list to both the persistence manager and the model builder. Whenever the persistence manager
 * reports a clean state, the configuration administration is rebuilt and passed on through the
 * property manager. Start relies on connect having returned true, because it uses the looked-up
 * services without null checks.
 */
package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;

import java.util.List;

public class Plugin implements IPlugIn {
  /** Priority returned by register. */
  private static final int ASYNC_REGISTER_PRIORITY = 50;
  private static final String SAVE_ACTION_ID = "save_action";

  private final DefaultPropertyManager<TraversebarConfigurationAccess> traversebarConfigurationPropertyManager = new DefaultPropertyManager<>(
      TraversebarConfigurationAccess.class.getSimpleName());
  private final TraversebarConfigurationAdministration configAdmin = new TraversebarConfigurationAdministration();
  private TraversebarDataSourcePersistenceManager persistenceManager;

  private SaveAction saveAction;
  /**
   * Reacts only to FALSE, i.e. a clean state such as after a successful save, by reloading the
   * administration from the facade and delegate and handing it to the changeable side. TRUE and
   * null are ignored, and Boolean.FALSE.equals avoids a NullPointerException on null.
   */
  private final Listenable.Listener<Boolean> dirtyStateListener = new Listenable.Listener<Boolean>() {
    @Override
    public void changed(final Boolean dirtyState) {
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
    // False before start finishes and again after shutdown.
    return isStarted;
  }

  @Override
  public boolean connect(final IQueryInterfaceManager interfaceMgr) {
    dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class
        .getName());
    parameterDataDelegate = (IParameterDataDelegate) interfaceMgr
        .queryInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString());
    configurationFacade = (IConfigurationFacade) interfaceMgr
      .queryInterface(IConfigurationFacade.class.getName());

    // True only when all three lookups return non-null. A registered object of another type makes
    // the cast throw ClassCastException.
    return dataSourceManager != null && parameterDataDelegate != null && configurationFacade !=null;
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public int register(final IRegisterInterfaceManager interfaceMgr) {
    interfaceMgr.registerInterface(TraversebarConfigurationAccess.class.getName(),
        traversebarConfigurationPropertyManager.getListenable());

    return ASYNC_REGISTER_PRIORITY;
  }

  @Override
  public void shutdown() {
    // The collaborators are created in start, so this guard prevents a NullPointerException when
    // shutdown runs before or without a successful start.
    if (isStarted) {
      persistenceManager.getDirtyStateListenable().removeListener(dirtyStateListener);

      modelBuilder.shutdown();

      saveAction.shutdown();
    }

    isStarted = false;
  }

  @Override
  public void start() {
    // This same list instance goes to the persistence manager and the model builder, so save
    // writes back whatever state these parameter set objects hold.
    final List<IParameterSet> allParameterSets = parameterDataDelegate
        .getAllParameterSets("TraversebarConfiguration");

    persistenceManager = new TraversebarDataSourcePersistenceManager(parameterDataDelegate,
        allParameterSets);
    persistenceManager.getDirtyStateListenable().addListener(dirtyStateListener);
    // Called by hand so the administration is initialised and published once at start, before any
    // save has changed the dirty state.
    dirtyStateListener.changed(Boolean.FALSE);

    // Receives the persistence manager's listeners, which mark the data source dirty whenever they
    // are called.
    modelBuilder = new ModelBuilder(allParameterSets,
        persistenceManager.getIntegerValueChangedListener(),
        persistenceManager.getBooleanValueChangedListener());

    final ID saveActionId = IDFactory.getInstance().createID(
        "traversebar", SAVE_ACTION_ID);
    saveAction = new SaveAction(saveActionId, persistenceManager);
    final DataSource dataSource = new TraversebarDataSource(
        modelBuilder.buildFromParameterSets(), saveAction);

    dataSourceManager.registerDataSource(dataSource);

    // Set last: if any earlier step throws, the flag stays false and shutdown skips the cleanup.
    isStarted = true;
  }

}
