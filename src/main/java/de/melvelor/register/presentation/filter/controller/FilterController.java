package de.melvelor.register.presentation.filter.controller;

import de.melvelor.register.presentation.filter.model.AcceptAllwaysFilter;
import de.melvelor.register.presentation.filter.model.AutoFilter;
import de.melvelor.register.presentation.filter.model.FilterTableModel;
import de.melvelor.register.presentation.filter.model.IFilter;
import de.melvelor.register.presentation.filter.view.FilterSettingsDialog;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This class manages filtering of data in a table model. 
 * It is also used for filter configuration. Filter chains
 * are possible.
 * The data are passed on in the following order: 
 * sourceTableModel -> FilterTableModel0 -> ... -> FilterTableModelN
 */
public final class FilterController implements TableModelListener {
	/**
	 * Don't filter data at all.
	 */
	public static String OFF_FILTER_ID = "melvelor.register.filter.acceptall.id";
	/**
	 * Don't filter data at all.
	 */
	private final static IFilter OFF_FILTER = new AcceptAllwaysFilter(OFF_FILTER_ID); 
	/**
	 * The used filters.
	 */
	private String[] usedFilters;
	/**
	 * Filtering is done by these FilterTableModels. The last
	 * model of that array is the end of the filter chain.
	 */
	private FilterTableModel[] filterTableModels;
	/**
	 * The default table column to use a filter on.
	 */
	private int defaultFilterColumnIndex = -1;
	/**
	 * The source data table model.
	 */
	private TableModel sourceModel;
	/**
	 * A map containing all filters in a mapping ID <-> Filter.
	 */
	private final Map<String, IFilter> availableFilters = new HashMap<String, IFilter>(3);
	/**
	 * Maps filters to the table column to use this filter.
	 */
	private final Map<String, Integer> filterColumnMapping = new HashMap<String, Integer>(3);
	// label and checkbox in filter toolbar 
	/**
	 * Label maybe used to display current filter.
	 */
	private ELabel filterStatusLabel = null;
	/**
	 * CheckBox to enable or disable filtering.
	 */
	private ECheckBox disableFilteringCheckBox = null;
	
	/**
	 * May stay null; every use below checks for null first.
	 */
	private II18N i18n;
	private static final Logger log = Logger.getLogger(FilterController.class); 
	
	/**
	 * Creates the FilterController. Creates the needed FilterTableModels according
	 * to given filter chain count. 
	 */
	public FilterController(final int filterChainCount) throws IllegalArgumentException {
		// Zero is allowed: there is then no chain, and the filtered model is the source model
		// itself.
		if (filterChainCount < 0)
			throw new IllegalArgumentException("Filter chain count must be greater or equal 0");
		var usedFilterChainCount = filterChainCount;
		// The chain is capped at 3, so a request for 5 yields getFilterChainSize() == 3.
		if (usedFilterChainCount > 3) 
			usedFilterChainCount = 3; // jetzt maximal 3
		usedFilters = new String[usedFilterChainCount];
		filterTableModels = new FilterTableModel[usedFilterChainCount];
		// der AcceptAllwaysFilter ist bei jedem FilterController dabei
		addFilter(OFF_FILTER_ID, OFF_FILTER);
	    // The OFF filter uses the default column -1 unless remapped.
	    setFilterColumnMapping(OFF_FILTER_ID, defaultFilterColumnIndex);
		// Only usedFilters gets the OFF id here, because the filter models are still null. This
		// also keeps isFilteringEnabled from meeting null entries.
		doReset();
	} 
	
	/**
	 * @return The number of filters in the filter chain.
	 */
	public int getFilterChainSize() {
		return usedFilters.length;
	}
	
	/**
	 * Set i18n instance to show messages in standard language.
	 * 
	 * @param i18n
	 */
	public void setI18n(II18N i18n) {
		this.i18n = i18n;
	}
	
	/**
	 * Applies the source model to the first filter table model.
	 * 
	 * @param sourceTableModel The source data table model of data table.
	 * @throws IllegalArgumentException 
	 */
	public void setSourceTableModel(final TableModel sourceTableModel) throws IllegalArgumentException {
		if (sourceTableModel == null)
			throw new IllegalArgumentException("SourceTableModel must not be null");		
		// Must run before the fields change. getSourceTableModel and getFilteredTableModel still
		// return the old models, so the listeners are removed from the old source and old chain
		// end.
		disconnect();
		sourceModel = sourceTableModel;
		// first FilterTableModel is using the source model
		// each FilterTableModel is using the FilterTableModel before it
		var chainSource = sourceModel;
		var filterChainSize = getFilterChainSize();
		// Each model wraps the one before it. With 3: source -> ftm0 -> ftm1 -> ftm2, and ftm2 is
		// the end model.
		for (var i = 0; i < filterChainSize; i++) {
			var ftm = new FilterTableModel(chainSource);
			filterTableModels[i] = ftm;
			chainSource = ftm;
		}
		// Registers on the new models, then doReset puts the OFF filter on every new model and
		// filters once.
		reconnect();
		doReset();
	}
	
	/**
	 * Returns the source table model of the FilterController.
	 */
	public TableModel getSourceTableModel() {
		return sourceModel;
	}
	
	/**
	 * The end model of the filter chain. The data presentation must use
	 * this model! 
	 * @return The last FilterTableModel, or the source model if there is no filter chain.
	 */
	public TableModel getFilteredTableModel() {
		if (filterTableModels.length > 0) {
			// May be null before setSourceTableModel when the chain size is 0.
			return filterTableModels[filterTableModels.length - 1];
		} else {
			return sourceModel;
		}
	}
	
	/**
	 * Registers the named filter. 
	 * 
	 * @param id The id of the filter.
	 * @param filter The filter itself.
	 */
	public void addFilter(final String id, final IFilter filter) {
		// A null id or filter is ignored without an error; an existing id is replaced.
		if (filter != null && id != null)
			availableFilters.put(id, filter);
	}
	
	/**
	 * Removes the specified filter. OFF_FILTER will be
	 * never removed.
	 * 
	 * @param id The filter id whose filter should be removed.
	 */
	public void removeFilter(final String id) {
		if (id == null)
			throw new IllegalArgumentException("Filter id must not be null");
		// The OFF filter always stays registered, so the dialog list and the status label can
		// always resolve OFF_FILTER_ID.
		if (!OFF_FILTER_ID.equals(id))
			availableFilters.remove(id);
	}
	
	/**
	 * 
	 * @param id The filter's id.
	 * @return The filter belonging to the filter id, 
	 * 		   possibly null.
	 */
	public IFilter getFilter(final String id) {
		IFilter result = null;
		if (id != null)
			result = availableFilters.get(id);
		return result;
	}
	
	/**
	 * Defines the column index of the given filter name. Default
	 * is -1 for all filters.
	 * 
	 * @param filterId The filter's id.
	 * @param column The column index.
	 */
	public void setFilterColumnMapping(final String filterId, final int column) {
		filterColumnMapping.put(filterId, new Integer(column));
	}
	
	/**
	 * Returns the column index of the given filter name. Default
	 * is -1 for all filters.
	 * 
	 * @param filterId The filter's id.
	 * @return The specified column index.
	 */
	public int getFilterColumnMapping(final String filterId) {
		var column = filterColumnMapping.get(filterId);
		// Unmapped ids fall back to -1.
		if (column == null) 
			return defaultFilterColumnIndex;
		else
			return column;
	}
	
	/**
	 * @return true if any filtering is used.
	 */
	public boolean isFilteringEnabled() {
		var enabled = false;
		// look at all filters ...
		for (var i = 0; i < usedFilters.length; i++) {
			// Entries are never null here, because the constructor's doReset fills every slot.
			if (!usedFilters[i].equals(OFF_FILTER_ID)) {
				// if there is one not off filter, there must be filtering!
				enabled = true;
				break;
			}
		}
		return enabled;
	}
	
	/**
	 * Forces refiltering of all filter models, using
	 * the filter chain.
	 */
	public void doFiltering() {
		// Adapter order: source -> FilterTableModel[0] -> ... -> FilterTableModel[n]
		if (filterTableModels.length == 0)
			return;
		// Only the head is asked to refilter; the later models take its output as their source.
		var firstTableModel = filterTableModels[0];
		// Null until a source model has been set.
		if (firstTableModel != null) {
			firstTableModel.doFilterSourceModel();
		}
	}
	
	/**
	 * Sets all filters to the OFF_FILTER, ie, nothing is
	 * filtered.
	 */
	public void doReset() {
		resetFilterSettings();
		// now filter must be redone
		doFiltering();
		// update button states
		updateDisableFilteringButton();
		updateFilterStatusLabel();
	}
	
	/**
	 * Resets all filters to the OFF_FILTER.
	 */
	private void resetFilterSettings() {
		for (var i = 0; i < usedFilters.length; i++)
			usedFilters[i] = OFF_FILTER_ID;
		// Every model gets the OFF filter on the column mapped to OFF_FILTER_ID, which is -1 by
		// default.
		var column = getFilterColumnMapping(OFF_FILTER_ID);
		// must be reset from the last one 
		for (var i = filterTableModels.length - 1; i >= 0; i--) {
			var ftm = filterTableModels[i];
			if (ftm != null)
				ftm.setFilterForColumn(OFF_FILTER, column);
		}
	}
	
	/**
	 * Manipulates the currently used filter. Used filters are changed,
	 * one for each side of filter chain. The currently used filters
	 * are presented in order to allow the user to select other ones.
	 * Only available filters are selected by this setup.
	 * 
	 * @param owner
	 */
	public void doEdit(final Frame owner) {
		// alle verfügbaren Filter ermitteln
		var filters = new IFilter[availableFilters.size()];
		// The positions in this array are what myUsedFilters indexes, so the dialog must get this
		// same array.
		var it = availableFilters.entrySet().iterator();
		var index = 0;
		while (it.hasNext()) {
			var entry = it.next();
			filters[index++] = entry.getValue();
		}
		// zugehörige Indexe der verwendeten Filter in den verfügbaren Filtern ermitteln
		var myUsedFilters = new int[usedFilters.length];
		for (var usedFiltersIndex = 0; usedFiltersIndex < myUsedFilters.length; usedFiltersIndex++) {
			var usedFilterId = usedFilters[usedFiltersIndex];
			// If a used id is not found, its slot keeps the int default 0, which points at the
			// first entry of filters.
			for (var filterIndex = 0; filterIndex < filters.length; filterIndex++) {
				var filter = filters[filterIndex];
				if (filter.getId().equals(usedFilterId)) {
					myUsedFilters[usedFiltersIndex] = filterIndex;
					break; // nächste getId-Anfrage
				}
			}
		}
		// jetzt muss der AutoFilter noch vorbereitete Filterdaten
    // aus den Daten bekommen, die im aktuellen SourceModel den Spalten zugeordnet sind
		updateAutoFilters();
		// Filtersettings bearbeiten
		var title = "?";
		// The title stays "?" when no i18n is set.
		if (i18n != null)
			title = i18n.getString("melvelor.register.filter.filtersettingsdialog.title");
		var dlg = new FilterSettingsDialog(owner, title, filters, myUsedFilters, i18n);
		dlg.setVisible(true);
		if (dlg.getResultCode().isAcceptDataCode()) {
			// wenn vom Anwender Akzeptiert wurde
			// Filterdaten holen ...
			var selectedFilters = dlg.getSelectedFilters();
			// ... und verwendete Filter neu setzen
			for (var i = 0; i < selectedFilters.length; i++) {
				var selectedFilter = selectedFilters[i];
				var filterId = selectedFilter.getId();
				// Selection i goes to chain position i. Only ids already registered are used, and
				// the returned instance replaces the stored one under the same id.
				if (availableFilters.containsKey(filterId)) {
					removeFilter(filterId);
					addFilter(filterId, selectedFilter);
					usedFilters[i] = filterId;
					var ftm = filterTableModels[i];
					var filterColumn = getFilterColumnMapping(filterId);
					try {
						// A rejected filter is only logged and the loop goes on; usedFilters[i]
						// has already been changed.
						ftm.setFilterForColumn(selectedFilter, filterColumn);
					} catch (IllegalArgumentException e) {
						FilterController.log.error("Exception in filtering: ", e);
					}
				} // wenn der Filter nicht verfügbar ist, mache nichts
			}
			// The head's enabled state is set before refiltering, so the new settings take effect
			// in doFiltering.
			enableFilters(isFilteringEnabled());
			doFiltering();
			updateDisableFilteringButton();
			updateFilterStatusLabel();
		}
	}
	
	/**
   * Look for all available filters and if an autofilter is there,
   * reinitialize the values of each column.
   */
	private void updateAutoFilters() {
		// Only AutoFilter instances reload their values from the source data. doEdit calls this
		// before opening the dialog, so the dialog offers current values.
		var filters = new IFilter[availableFilters.size()];
		var it = availableFilters.entrySet().iterator();
		var index = 0;
		while (it.hasNext()) {
			var entry = it.next();
			filters[index++] = entry.getValue();
		}
		for (var filterIndex = 0; filterIndex < filters.length; filterIndex++) {
			var filter = filters[filterIndex]; 
			if (filter instanceof AutoFilter) {
				var tempAutoFilter = (AutoFilter) filter;
				tempAutoFilter.initFilterDataFromSourceModel();
			}
		}
	}
	
	/**
	 * Registers the given filter under the filter id and uses it
	 * on the first FilterTableModel only, then refilters.
	 * 
	 * @param filterId The filter id.
	 * @param selectedFilter The filter to use.
	 */
	public void specialFiltering(final String filterId, final IFilter selectedFilter) {
		// man muss voraussetzen, daß alle FilterTableModel außer dem ersten
		// schon auf den OFF_FILTER gesetzt sind ...
		removeFilter(filterId);
		// removeFilter throws on a null id. A null filter leaves the id unregistered, because
		// addFilter skips it.
		addFilter(filterId, selectedFilter);
		// only use the first filter
		usedFilters[0] = filterId;
		// Needs a chain size of at least 1 and a source model already set; otherwise this slot is
		// missing or null.
		var ftm = filterTableModels[0];
		var filterColumn = getFilterColumnMapping(filterId);
		ftm.setFilterForColumn(selectedFilter, filterColumn);
		enableFilters(isFilteringEnabled());
		// now filter must be redone
		doFiltering();
		// update button states
		updateDisableFilteringButton();
		updateFilterStatusLabel();
	}

	/**
	 * To make user see the actual active filter, the filter status label is
	 * updated. If more than one filter is set, the first one is shown.
	 */
	public void updateFilterStatusLabel() {
		// With no chain, the label is left as it is.
		if (usedFilters.length == 0)
			return;
		var filter = getFilter(usedFilters[0]);
		if (filter != null && i18n != null && filterStatusLabel != null) {
			// The filter id doubles as the i18n key of its display name.
			var filterName = i18n.getString(filter.getId()); // Diese Werte sollen zentral vorgehalten und verwaltet werden
			filterStatusLabel.setText(filterName);
		}
	}

	/**
	 * For registering disableFilteringButton.
	 * 
	 * @param button The checkbox to disable filtering.
	 */
	public void setDisableFilteringButton(final ECheckBox button) {
		// button must be non-null. Each call adds one more listener to the given button.
		disableFilteringCheckBox = button;
		disableFilteringCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selected means filtering on; both branches refilter at once.
				if (disableFilteringCheckBox.isSelected()) {
					enableFilters(true);
					doFiltering();
				} else {
					enableFilters(false);
					doFiltering();
				}
			}
		});
	}

	/**
	 * Sets the enabled state of the first FilterTableModel.
	 * 
	 * @param b Enables filtering if true, or not.
	 */
	private void enableFilters(final boolean b) {
		// Only the head model is toggled.
		if (filterTableModels.length == 0 || filterTableModels[0] == null)
			return;
		var firstTableModel = filterTableModels[0];
		firstTableModel.setFilteringEnabled(b);
	}

	/**
	 * Updates the filter disabling checkbox state according to
	 * filter data.
	 */
	protected void updateDisableFilteringButton() {
		if (disableFilteringCheckBox != null) {
			// The checkbox shows whether any non-OFF filter is chosen, not the head model's
			// enabled flag.
			disableFilteringCheckBox.setSelected(isFilteringEnabled());
		}
	}
	
	/**
	 * Sets the label used to display the active filter.
	 * 
	 * @param filterStatusLabel The status label to display active filter in.
	 */
	public void setFilterStatusLabel(final ELabel filterStatusLabel) {
		this.filterStatusLabel = filterStatusLabel;
		updateFilterStatusLabel();
	}
	
	/**
	 * Registers the FilterController at the models.
	 */
	public void reconnect() {
		var tm = getSourceTableModel();
		if (tm != null) {
			tm.addTableModelListener(this);
		}
		// With a chain size of 0 this is the source model again, so the controller is added to it
		// twice.
		tm = getFilteredTableModel();
		if (tm != null) {
			tm.addTableModelListener(this);
		}
	}
	
	/**
	 * Unregisters the FilterController at the models, and reset the filters.
	 */
	public void disconnect() {
		var tm = getSourceTableModel();
		if (tm != null) {
			tm.removeTableModelListener(this);
		}
		tm = getFilteredTableModel();
		if (tm != null) {
			tm.removeTableModelListener(this);
		}
		// FilterController has no longer anything to filter ...
		resetFilterSettings();
		updateDisableFilteringButton();
		updateFilterStatusLabel();
	}
	
	/**
	 * Intentionally empty, so the listener registrations in reconnect have no effect on the data.
	 */
	@Override
	public void tableChanged(final TableModelEvent e) {
	}
}
