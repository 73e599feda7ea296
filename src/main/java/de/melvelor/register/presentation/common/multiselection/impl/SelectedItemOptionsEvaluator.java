/*
 * Extends the selected-item evaluator with a property manager for a set of option strings, with
 * print unit facades as the base class's key type. The constructor passes the item map, the
 * selected units and the value, tristate, enabled and visible managers to the base class, then
 * keeps the options manager in its own field.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adds an options property to the evaluator; all other arguments go unchanged to the base class.
 */
class SelectedItemOptionsEvaluator<ITEM extends ItemCommon<TYPE>, TYPE> extends SelectedItemEvaluator<ITEM, TYPE, IPrintUnitFacade> {
    private DefaultPropertyManager<Set<String>> optionsPropertyManager;

    /**
     * Because the base's third type argument is fixed to IPrintUnitFacade, both the item map keys
     * and the selection list are print units.
     */
    SelectedItemOptionsEvaluator(Map<IPrintUnitFacade, ITEM> itemMap, List<IPrintUnitFacade> selectedPrintUnitList, DefaultPropertyManager<TYPE> valuePropertyManager,
					DefaultPropertyManager<Boolean> tristatePropertyManager, DefaultPropertyManager<Boolean> enabledPropertyManager, DefaultPropertyManager<Boolean> visiblePropertyManager, DefaultPropertyManager<Set<String>> optionsPropertyManager) {
		super(itemMap, selectedPrintUnitList, valuePropertyManager, tristatePropertyManager, enabledPropertyManager, visiblePropertyManager);
		// The base constructor runs first, so this field is still null for the whole super call.
		this.optionsPropertyManager = optionsPropertyManager;
    }
}
