/*
 * Combines the state of the items belonging to the currently selected print units into one set of
 * shared properties. Visible and enabled become the logical AND over all selected items, and
 * tristate turns true when any item's value differs from the item before it. The value property is
 * written only when all values agree, so with mixed values it keeps whatever it held before.
 * selectionChanged reads the selection under the list's monitor, then publishes visible, enabled,
 * the value if any, and tristate last.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;

class SelectedItemEvaluator<ITEM extends ItemCommon<TYPE>, TYPE> {

	private static final Logger logger = Logger.getLogger(SelectedItemEvaluator.class);

	private final Map<IPrintUnitFacade, ITEM> itemMap;

	private final List<IPrintUnitFacade> selectedPrintUnitList;

	private final DefaultPropertyManager<TYPE> valuePropertyManager;

	private final DefaultPropertyManager<Boolean> tristatePropertyManager;

	private final DefaultPropertyManager<Boolean> enabledPropertyManager;

	private final DefaultPropertyManager<Boolean> visiblePropertyManager;

	SelectedItemEvaluator(Map<IPrintUnitFacade, ITEM> itemMap, List<IPrintUnitFacade> selectedPrintUnitList, DefaultPropertyManager<TYPE> valuePropertyManager,
					DefaultPropertyManager<Boolean> tristatePropertyManager, DefaultPropertyManager<Boolean> enabledPropertyManager, DefaultPropertyManager<Boolean> visiblePropertyManager) {
		this.itemMap = itemMap;
		this.selectedPrintUnitList = selectedPrintUnitList;
		this.valuePropertyManager = valuePropertyManager;
		this.tristatePropertyManager = tristatePropertyManager;
		this.enabledPropertyManager = enabledPropertyManager;
		this.visiblePropertyManager = visiblePropertyManager;
	}

	/**
	 * With an empty selection the loop does nothing, so visible and enabled are published as true,
	 * tristate as false and the value as null.
	 */
	void selectionChanged() {
		boolean visible = true;
		boolean enable = true;
		ITEM oldItem = null;
		boolean tristate = false;
		// The list's monitor is held for the whole loop, so writers that lock the same list cannot
		// change it mid-iteration.
		synchronized (selectedPrintUnitList) {
			for (IPrintUnitFacade printUnit : selectedPrintUnitList) {
				ITEM selectedItem = itemMap.get(printUnit);
				if (logger.isDebugEnabled()) {
					logger.debug("selectionChanged() " + selectedItem.getIdentifier() + " " + selectedItem.getValueListenable().readAdmitNullValue());
				}
				visible = visible && (Boolean) selectedItem.getVisibleListenable().readAdmitNullValue();
				enable = enable && (Boolean) selectedItem.getEnabledListenable().readAdmitNullValue();

				// Each item is compared only with its predecessor, and once tristate is set no
				// more comparisons are made. Example: values 5, 5, 7 set tristate at the third
				// item.
				if (oldItem != null && !tristate && !Objects.equals(selectedItem.getValueListenable().readAdmitNullValue(), oldItem.getValueListenable().readAdmitNullValue())) {
					tristate = true;
				}
				if (logger.isDebugEnabled()) {
					logger.debug("selectionChanged() " + selectedItem.getIdentifier() + " " + enable + " " + visible + " " + tristate);
				}
				oldItem = selectedItem;
				// Once all three flags have reached their final state, later items cannot change
				// the result, so the loop stops early.
				if (!enable && !visible && tristate) {
					break;
				}
			}

		}
		visiblePropertyManager.getChangeable().change(visible);
		enabledPropertyManager.getChangeable().change(enable);
		if (!tristate) {
			// oldItem is the last item visited, and with tristate false its value equals every
			// other selected value.
			TYPE value = oldItem == null ? null : oldItem.getValueListenable().readAdmitNullValue();
			valuePropertyManager.getChangeable().change(value);
		}
		tristatePropertyManager.getChangeable().change(tristate);
	}

}
