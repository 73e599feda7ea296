/*
 * Action that saves the data source through its persistence manager and is enabled only while the
 * manager reports unsaved changes.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

import org.apache.log4j.Logger;

class SaveAction extends AbstractAction {

  private final static Logger log = Logger.getLogger(SaveAction.class);

  private final DataSourcePersistenceManager persistenceManager;
  /**
   * Mirrors the dirty flag onto the enabled state: true enables the action, false disables it.
   */
  private final Listenable.Listener<Boolean> dirtyListener = new Listenable.Listener<Boolean>() {
    @Override
    public void changed(Boolean isDirty) {
      getEnabledSupportedChangeable().change(isDirty ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
  };

  SaveAction(ID id, DataSourcePersistenceManager persistenceManager) {
    super(id);
    this.persistenceManager = persistenceManager;
    // Disabled at start, before any dirty notification has arrived.
    getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
    // Registering here keeps this action reachable from the persistence manager until shutdown
    // removes the listener.
    persistenceManager.getDirtyStateListenable().addListener(dirtyListener);
  }

  /**
   * Call when the action is discarded; this is the only place the dirty listener is removed.
   */
  void shutdown() {
    persistenceManager.getDirtyStateListenable().removeListener(dirtyListener);
  }

  @Override
  public void performAction() {
    try {
      // A PersistenceException is logged and not rethrown, so the caller sees no failure, and the
      // enabled state is left to the dirty listener.
      persistenceManager.save();
    } catch (PersistenceException e) {
      log.error("Caught exception", e);
    }
  }
}
