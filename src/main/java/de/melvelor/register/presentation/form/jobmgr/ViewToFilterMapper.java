package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.filter.model.FilterTableModel;
import de.melvelor.touch.table.SortableETableModel;

import javax.swing.table.TableModel;

/**
 * Maps a view by index to the filtered, sorted model.
 * 
 * This is really ugly, there should be a single reposiory to hide this
 * technical sutff.
 * 
 */
class ViewToFilterMapper {

	/**
	 * The underlying table model, expected to be a
	 * {@link SortableETableModel} wrapping a {@link FilterTableModel}.
	 */
	private final TableModel tableModel;

	/**
	 * <code>true</code> if data is filtered, <code>false</code>, if it is not,
	 * <code>null</code> if unknown.
	 * 
	 * Assumes, that data can only be filtered, if client's FilterListBox is
	 * rendered to the screen!!!
	 */
	private Boolean filtered;

	/**
	 * Listener to clients filterBox. Needed to know, if data are filtered.
	 */
	private final Listenable.Listener<Boolean> filteredListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean newFiltered) {
			// Stays null until the first notification, which makes
			// getViewIndexFromSortedFilteredModel skip its last re-sort step.
			filtered = newFiltered;
		}
	};

	// CONSTRUCTORS, GETTERS & SETTERS
	/**
	 * Creates an instance.
	 * 
	 * @param tableModel
	 *            table model to map
	 */
	ViewToFilterMapper(TableModel tableModel) {
		this.tableModel = tableModel;
	}

	/**
	 * Return {@link #filteredListener}.
	 * 
	 * @see #filteredListener
	 * 
	 * @return {@link #filteredListener}
	 */
	Listenable.Listener<Boolean> getFilteredListener() {
		return filteredListener;
	}

	// GENERAL PUBLIC
	/**
	 * Maps <code>viewModelIndex</code> to underlying model's index.
	 * 
	 * Basically converts by
	 * <code>SortableETableModel.modelIndex(viewModelIndex)</code>.
	 * 
	 * @param viewModelIndex
	 *            index of view row
	 * @return model's index
	 * @throws ArrayIndexOutOfBoundsException
	 *             if index cannot be mapped
	 */
	int getMappedRowIndexFromSortedFilteredModel(int viewModelIndex)
			throws ArrayIndexOutOfBoundsException {
		int result = viewModelIndex;

		// A non-sortable model returns the index unchanged. A sortable model without a
		// FilterTableModel inside gets only the sort mapping.
		if (tableModel instanceof SortableETableModel) {
			SortableETableModel sortableTableModel = (SortableETableModel) tableModel;

			result = sortableTableModel.modelIndex(viewModelIndex);

			if (sortableTableModel.getTableModel() instanceof FilterTableModel) {
				FilterTableModel filteredModel = (FilterTableModel) sortableTableModel
						.getTableModel();

				// The sort is undone first, then the filter, matching the wrapping order: sortable
				// outside, filter inside.
				result = filteredModel.getUnfilteredRowIndex(result);
			}
		}

		return result;
	}

	/**
	 * Maps <code>modelIndex</code> to view's index.
	 * 
	 * @param modelIndex
	 *            index to map
	 * @return view's index
	 * @throws ArrayIndexOutOfBoundsException
	 *             if index cannot be mapped
	 */
	int getViewIndexFromSortedFilteredModel(int modelIndex)
			throws ArrayIndexOutOfBoundsException {
		int result = modelIndex;

		if (tableModel instanceof SortableETableModel) {
			SortableETableModel sortableTableModel = (SortableETableModel) tableModel;

			// first viewIndex from sortable model ...
			result = sortableTableModel.viewIndex(modelIndex);

			if (sortableTableModel.getTableModel() instanceof FilterTableModel) {
				// ... then viewIndex of filtered model ...
				FilterTableModel filteredModel = (FilterTableModel) sortableTableModel
						.getTableModel();

				int[] rowIndexLookup = filteredModel.getRowIndexLookup();
				// The loop does not break, so the last matching position wins. If nothing matches,
				// result keeps the sorted index.
				for (int i = 0; i < rowIndexLookup.length; i++) {
					if (rowIndexLookup[i] == result) {
						result = i;
					}
				}

				// The second viewIndex step runs only after the listener has reported true. A null
				// or false value skips it.
				if (filtered != null && filtered == Boolean.TRUE) {
					// ... and finally again viewIndex of sortable model.

					// TODO TablePresentationData pr√ºfen, ob Schleife besser.
					// TODO hier muss auch modelIndex rein??? ...
					result = sortableTableModel.viewIndex(result);
				}
			}
		}

		return result;
	}
}
