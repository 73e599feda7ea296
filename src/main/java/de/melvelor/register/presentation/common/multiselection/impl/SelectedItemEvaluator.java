/*
 * Folds the items of all selected entities into four published properties: visible, enabled, value
 * and tristate. selectionChanged walks the selected list under its lock and looks up each entity's
 * item in the shared map. Visible and enabled are ANDed across the items. Tristate becomes true
 * once an item's value is null or differs from the previous item's value. The value is published
 * only when the selection is not tristate.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.ItemCommon;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class SelectedItemEvaluator<ITEM extends ItemCommon<TYPE>, TYPE, TEntity> {

	private static final Logger logger = Logger.getLogger(SelectedItemEvaluator.class);

	private final Map<TEntity, ITEM> itemMap;

	private final List<TEntity> selectedEntityList;

	private final DefaultPropertyManager<TYPE> valuePropertyManager;

	private final DefaultPropertyManager<Boolean> tristatePropertyManager;

	private final DefaultPropertyManager<Boolean> enabledPropertyManager;

	private final DefaultPropertyManager<Boolean> visiblePropertyManager;

	SelectedItemEvaluator(final Map<TEntity, ITEM> itemMap, final List<TEntity> selectedEntityList,
			final DefaultPropertyManager<TYPE> valuePropertyManager,
			final DefaultPropertyManager<Boolean> tristatePropertyManager,
			final DefaultPropertyManager<Boolean> enabledPropertyManager,
			final DefaultPropertyManager<Boolean> visiblePropertyManager) {

		this.itemMap = itemMap;
		this.selectedEntityList = selectedEntityList;
		this.valuePropertyManager = valuePropertyManager;
		this.tristatePropertyManager = tristatePropertyManager;
		this.enabledPropertyManager = enabledPropertyManager;
		this.visiblePropertyManager = visiblePropertyManager;
	}

	/**
	 * Example: values [5,5] publish value 5 with tristate false, while [5,7] publish tristate true
	 * and leave the value untouched. An empty selection gives visible true, enabled true, value
	 * null and tristate false.
	 */
	void selectionChanged() {

		boolean visible = true;

		boolean enable = true;

		ITEM oldItem = null;

		boolean tristate = false;

		// The lock keeps iteration from overlapping in-place list updates made under the same
		// monitor. Every selected entity must have an entry in itemMap.
		synchronized (selectedEntityList) {

			for (final TEntity printUnit : selectedEntityList) {

				final ITEM selectedItem = itemMap.get(printUnit);

				if (logger.isDebugEnabled()) {
					logger.debug("selectionChanged() " + selectedItem.getIdentifier() + " " + selectedItem.getValue());
				}

				visible = visible && selectedItem.isVisible();

				enable = enable && selectedItem.isEnabled();

				// Only the first item's value may be null without causing tristate. Comparing
				// adjacent items is enough, because all values must equal the first one for
				// tristate to stay false.
				if ((oldItem != null) && !tristate) {

					if (logger.isDebugEnabled()) {

						logger.debug(
								"selectionChanged() " + selectedItem.getIdentifier() + " NEW value: " + selectedItem
										.getValue());

						logger.debug("selectionChanged() " + oldItem.getIdentifier() + " OLD Value: " + oldItem
								.getValue());
					}

					final TYPE value = selectedItem.getValue();

					if ((value == null) || !value.equals(oldItem.getValue())) {

						tristate = true;
					}
				}

				if (logger.isDebugEnabled()) {
					logger.debug("selectionChanged() " + selectedItem.getIdentifier() + " " + enable + " " + visible
							+ " " + tristate);
				}

				oldItem = selectedItem;

				// Stops early once no later item can change any of the three flags.
				if (!enable && !visible && tristate) {
					break;
				}
			}
		}

		visiblePropertyManager.getChangeable().change(visible);

		enabledPropertyManager.getChangeable().change(enable);

		if (!tristate) {

			final TYPE value = (oldItem == null) ? null : oldItem.getValue();

			valuePropertyManager.getChangeable().change(value);
		}

		// Tristate is published last, after the value it qualifies.
		tristatePropertyManager.getChangeable().change(tristate);
	}
}
