/*
 * Writes edited traversebar parameter sets back through the parameter data delegate and tracks
 * unsaved changes. The two listeners it hands out set the dirty flag whenever an integer or
 * boolean value changes. save() writes every set, stores, and clears the flag only after the store
 * succeeds.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.util.List;

class TraversebarDataSourcePersistenceManager extends
		DataSourcePersistenceManager {

	private final IParameterDataDelegate parameterDataDelegate;
	private final List<IParameterSet> parameterSets;
	/**
	 * Ignores the new value; any change at all marks the data as unsaved.
	 */
	private final Listenable.Listener<Integer> integerValueChangedListener = new Listenable.Listener<Integer>() {

		@Override
		public void changed(Integer property) {
			setDirty(true);
		}
	};
	private final Listenable.Listener<Boolean> booleanValueChangedListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean property) {
			setDirty(true);
		}
	};

	TraversebarDataSourcePersistenceManager(
			IParameterDataDelegate parameterDataDelegate,
			List<IParameterSet> parameterSets) {

		this.parameterDataDelegate = parameterDataDelegate;
		this.parameterSets = parameterSets;
	}

	@Override
	public void save() throws PersistenceException {

		// Each set goes back under its own name and instance key before one store persists them
		// all.
		for (IParameterSet theParameterSet : parameterSets) {
			parameterDataDelegate.setParameterSet(theParameterSet.getName(),
					theParameterSet.getInstanceKey(), theParameterSet);
		}

		try {
			parameterDataDelegate.store();
		} catch (Exception e) {
			throw new PersistenceException("Could not store parameter changes",
					e);
		}

		setDirty(false);
	}

	/**
	 * Returns the same listener object on every call.
	 */
	Listenable.Listener<Integer> getIntegerValueChangedListener() {
		return integerValueChangedListener;
	}

	Listenable.Listener<Boolean> getBooleanValueChangedListener() {
		return booleanValueChangedListener;
	}
}
