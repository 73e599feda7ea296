/*
 * A selection of entities that can be attached to a list selection model and later detached. It
 * reports entities that were added or removed to registered listeners as ChangedElements.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.loosecoupling.property.Listenable.Listener;

import java.util.List;

import javax.swing.ListSelectionModel;

public interface MultiSelectionModel<TEntity> {
	public List<TEntity> getSelectedElementList();

	void reconnect(List<TEntity> selectedElementList, ListSelectionModel listSelectionModel);
	void disconnect();

	void addChangedElementsListener(Listener<ChangedElements<TEntity>> changedElementsListener);
	void removeChangedElementsListener(Listener<ChangedElements<TEntity>> changedElementsListener);
}
