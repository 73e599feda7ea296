/*
 * Save action for the traversebar: it is enabled only while the persistence manager reports
 * unsaved changes, and when performed it asks the manager to save.
 */
package de.melvelor.register.presentation.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

import org.apache.log4j.Logger;

class SaveAction extends AbstractAction {

  private static final Logger                    log             = Logger.getLogger(SaveAction.class);

  private final DataSourcePersistenceManager persistenceManager;

  /**
   * Maps each dirty-state change to the enabled state: true gives ENABLED and false gives
   * NOT_ENABLED.
   */
  private final Listenable.Listener<Boolean>     dirtyListener   = new Listenable.Listener<Boolean>() {
                                                                   public void changed(Boolean isDirty) {
                                                                     getEnabledSupportedChangeable().change(isDirty ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
                                                                   }
                                                                 };

  SaveAction(ID id, DataSourcePersistenceManager persistenceManager) {
    super(id);
    this.persistenceManager = persistenceManager;
    // Starts disabled until the first dirty notification; shutdown must remove the listener again.
    getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
    persistenceManager.getDirtyStateListenable().addListener(dirtyListener);
  }

  void shutdown() {
    persistenceManager.getDirtyStateListenable().removeListener(dirtyListener);
  }

  public void performAction() {
    try {
      persistenceManager.save();
    }
    catch (PersistenceException e) {
      // A failed save is only logged, so the caller sees no error. The traversebar manager clears
      // its dirty flag only after a successful store, so with it the action stays enabled.
      log.error("Caught exception", e); //$NON-NLS-1$
    }
  }

}
