/*
 * Turns a Swing ListSelectionModel and a parallel element list into a list of selected entities
 * plus added and removed change events. reconnect installs the list and model, clears the
 * selection, computes it and only then listens for Swing events. Each recomputation diffs the new
 * selection against the stored one, updates the stored list in place and publishes a
 * ChangedElements. The same live list is returned by getSelectedElementList and handed to
 * listeners in the replayed events. disconnect reports everything as removed before detaching and
 * clearing.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.common.multiselection.api.ChangedElements;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MultiSelectionModelImpl<TEntity> implements MultiSelectionModel<TEntity> {

	private final static Logger logger = Logger.getLogger(MultiSelectionModelImpl.class);

	private ListSelectionModel listSelectionModel;

	private final DefaultPropertyManager<ChangedElements<TEntity>> changedElementsPropertyManager;

	private List<TEntity> elementList;

	/**
	 * Mutated in place, never replaced, and used as the lock monitor by readers.
	 */
	private final List<TEntity> selectedElementList;

	public MultiSelectionModelImpl() {

		this.changedElementsPropertyManager = new DefaultPropertyManager<>(

		MultiSelectionModelImpl.class.getSimpleName() + "-addedPrintUnitProperty");

		this.selectedElementList = new ArrayList<>();
	}

	private final ListSelectionListener listSelectionListener =

	new ListSelectionListener() {

		@Override
		public void valueChanged(final ListSelectionEvent listSelectionEvent) {

			// Adjusting events are skipped, so a mouse drag causes one recomputation when it ends.
			if (!listSelectionEvent.getValueIsAdjusting()) {

				determineSelection();
			}
		}
	};

	private void determineSelection() {

		final List<TEntity> newElementSelection = new ArrayList<>();

		// An empty Swing selection reports -1 for both bounds; the loop then runs once at -1,
		// isSelectedIndex is false and nothing is added.
		for (int selectedIndex = listSelectionModel.getMinSelectionIndex(); selectedIndex <= listSelectionModel
				.getMaxSelectionIndex(); selectedIndex++) {

			if (listSelectionModel.isSelectedIndex(selectedIndex)) {

				// Drops selected indexes that lie outside the element list.
				if ((selectedIndex >= 0) && (selectedIndex < elementList.size())) {

					newElementSelection.add(elementList.get(selectedIndex));
				}
			}
		}

		// Example: element list [a,b,c,d] with old selection [a,b] and indexes 1 and 3 now
		// selected. Added is [d], removed is [a], and the stored list becomes [b,d].
		final List<TEntity> addedElementList;

		final List<TEntity> removedElementList;

		synchronized (selectedElementList) {

			addedElementList = new ArrayList<>(newElementSelection);

			addedElementList.removeAll(selectedElementList);

			removedElementList = new ArrayList<>(selectedElementList);

			removedElementList.removeAll(newElementSelection);

			// Kept entries keep their position and new ones are appended. Old [c] becoming [a,c]
			// stores [c,a], so element 0 is the oldest surviving selection rather than the lowest
			// index.
			selectedElementList.removeAll(removedElementList);

			selectedElementList.addAll(addedElementList);
		}

		// A snapshot used only for the debug output.
		final List<TEntity> newSelectedElementList = new ArrayList<>(selectedElementList);

		if (logger.isDebugEnabled()) {

			logger.debug(this + " added    elements " + addedElementList);

			logger.debug(this + " removed  elements " + removedElementList);

			logger.debug(this + " selected elements " + newSelectedElementList);
		}

		final ChangedElements<TEntity> changedElements = new ChangedElements<TEntity>() {

			@Override
			public List<TEntity> getAddedEntries() {

				return addedElementList;
			}

			@Override
			public List<TEntity> getRemovedEntries() {

				return removedElementList;
			}
		};

		this.changedElementsPropertyManager.getChangeable().change(changedElements);
	}

	@Override
	public void reconnect(

			final List<TEntity> newElementList,

			final ListSelectionModel newListSelectionModel) {

		// Indexes from the Swing model are mapped through this list, so both must describe the
		// same rows.
		this.elementList = Collections.unmodifiableList(newElementList);

		this.listSelectionModel = newListSelectionModel;

		synchronized (selectedElementList) {

			// Clearing before determineSelection makes every currently selected row be reported as
			// added.
			this.selectedElementList.clear();
		}

		determineSelection();

		listSelectionModel.addListSelectionListener(listSelectionListener);
	}

	@Override
	public void disconnect() {

		final ChangedElements<TEntity> changedElements = new ChangedElements<TEntity>() {

			@Override
			public List<TEntity> getAddedEntries() {

				return new ArrayList<>();
			}

			@Override
			public List<TEntity> getRemovedEntries() {

				// The live list is cleared right after this event, so listeners must read it
				// during the callback.
				return selectedElementList;
			}
		};

		this.changedElementsPropertyManager.getChangeable().change(changedElements);

		listSelectionModel.removeListSelectionListener(listSelectionListener);

		synchronized (selectedElementList) {

			this.selectedElementList.clear();
		}
	}

	@Override
	public void addChangedElementsListener(

			final Listenable.Listener<ChangedElements<TEntity>> listener) {

		final ChangedElements<TEntity> changedElements = new ChangedElements<TEntity>() {

			@Override
			public List<TEntity> getAddedEntries() {

				// Replays the current selection to the new listener alone, so it starts in step
				// before it receives later changes.
				return selectedElementList;
			}

			@Override
			public List<TEntity> getRemovedEntries() {

				return new ArrayList<>();
			}
		};

		listener.changed(changedElements);

		this.changedElementsPropertyManager.getListenable().addListener(listener, false);
	}

	@Override
	public void removeChangedElementsListener(

			final Listenable.Listener<ChangedElements<TEntity>> listener) {

		final ChangedElements<TEntity> changedElements = new ChangedElements<TEntity>() {

			@Override
			public List<TEntity> getAddedEntries() {

				return new ArrayList<>();
			}

			@Override
			public List<TEntity> getRemovedEntries() {

				return selectedElementList;
			}
		};

		// Replays the selection as removed so the departing listener can release per-entity state.
		listener.changed(changedElements);

		this.changedElementsPropertyManager.getListenable().removeListener(listener);
	}

	@Override
	public List<TEntity> getSelectedElementList() {

		synchronized (selectedElementList) {

			// Returns the live list, not a copy, and the lock covers only the return. Callers
			// iterating it should lock on the list themselves.
			return selectedElementList;
		}
	}

	@Override
	public String toString() {

		return MultiSelectionModelImpl.class.getSimpleName();
	}
}
