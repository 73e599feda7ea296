/*
 * Saves every persistence manager whose last reported dirty state is true. addPersistenceManager
 * subscribes a listener to the manager's dirty-state listenable. Each report is stored in
 * dirtyStates, and then update recomputes the combined flag and switches the action's enabled
 * state. A manager appears in dirtyStates only after its first report, so performAction skips
 * managers that have never reported.
 */
package de.melvelor.uibuilder.datamodel.impl;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * {@link Action} which saves everything that is changed.
 * 
 */
class SaveAction extends AbstractAction implements Action {

	private static final Logger LOG = Logger.getLogger(SaveAction.class);

	/**
	 * Last dirty state reported by each manager.
	 */
	private final Map<DataSourcePersistenceManager, Boolean> dirtyStates = new HashMap<DataSourcePersistenceManager, Boolean>();

	private boolean isDirty = false;

	SaveAction(final ID id) {
		super(id);
	}

	@Override
	public void performAction() {
		for (DataSourcePersistenceManager persManager : this.dirtyStates.keySet()) {
			if (this.dirtyStates.get(persManager)) {
				try {
					persManager.save();
				} catch (final PersistenceException e) {
					LOG.error("Save action could not be performed!", e);
					DialogFactory.showExceptionMessageDialog("Error while saving", "Could not save", e);
				}
			}
		}
	}

	void addPersistenceManager(final DataSourcePersistenceManager persManager) {
		persManager.getDirtyStateListenable().addListener(new DirtyStateListener(persManager));
	}

	/**
	 * isDirty becomes true as soon as any stored state is true. For example, states {A: false, B:
	 * true} give true and enable the action, while no stored states give false and disable it.
	 */
	private void update() {
		this.isDirty = false;
		for (final DataSourcePersistenceManager persManager : this.dirtyStates.keySet()) {
			if (this.dirtyStates.get(persManager)) {
				this.isDirty = true;
				break;
			}
			this.isDirty = false;
		}
		this.getEnabledSupportedChangeable().change(this.isDirty ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	private class DirtyStateListener implements Listenable.Listener<Boolean> {

		private final DataSourcePersistenceManager persManager;

		DirtyStateListener(final DataSourcePersistenceManager pManager) {
			this.persManager = pManager;
		}

		@Override
		public void changed(final Boolean aIsDirty) {
			SaveAction.this.dirtyStates.put(this.persManager, aIsDirty);
			update();
		}
	}

	/**
	 * Read by Plugin.canShutdown to decide whether to ask about saving.
	 */
	boolean isDirty() {
		return this.isDirty;
	}

}
