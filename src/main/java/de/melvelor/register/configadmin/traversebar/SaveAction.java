/*
 * Provides a UI action that saves through the persistence manager. It starts disabled and from
 * then on is enabled exactly while the manager reports a dirty state.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

import org.apache.log4j.Logger;

class SaveAction extends AbstractAction {
	
	private static final Logger log = Logger.getLogger(SaveAction.class);
	
	private final DataSourcePersistenceManager persistenceManager;

	SaveAction(ID id, DataSourcePersistenceManager persistenceManager) {
		super(id);
		this.persistenceManager = persistenceManager;
		getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
		persistenceManager.getDirtyStateListenable().addListener(new Listener<Boolean>() {
			@Override
			public void changed(Boolean isDirty) {
				// isDirty is unboxed here, so a null dirty state would throw NullPointerException.
				getEnabledSupportedChangeable().change(isDirty ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
			}
		});
	}

	@Override
	public void performAction() {
		// Save failures are logged and not rethrown, so performAction always returns normally to
		// its caller.
		try {
			persistenceManager.save();
		} catch (PersistenceException e) {
			log.error("Caught exception", e);
		}
	}
	
}
