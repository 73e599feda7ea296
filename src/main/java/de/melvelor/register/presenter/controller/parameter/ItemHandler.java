/*
 * Keeps one TristateInteger property in step with the items that match the selected machine units
 * and the selected material. The material and unit-selection listeners store their new value and
 * rebuild the selected item set. A value listener on each item recomputes the shown value.
 * setValue writes a user's value back to all selected items. init must run before either selection
 * listener fires, because the lookups read allItems, which stays null until then.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetKey;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for item handling.
 */
public class ItemHandler {

    /**
     * Item property.
     */
    private DefaultPropertyManager<TristateInteger> itemProperty;

    /**
     * Map of all items.
     */
    private Map<ControllerParameterSetKey, ItemValue> allItems;

    /**
     * Items of currently selected machine units, keyed by unit index.
     */
    private Map<Integer, ItemValue> selectedItems;

    /**
     * Currently selected material index.
     */
    private Integer selectedMaterialIndex;

    /**
     * Current selected machine units list for which changes are to be applied.
     */
    private List<MachineUnit> selectedMachineUnitsList;

    /**
     * Package-private constructor.
     */
    ItemHandler() {
        // Starts empty, so nothing is pushed to the property until a selection matches at least
        // one item.
        selectedItems = new HashMap<>();
        selectedMachineUnitsList = new ArrayList<>();
        this.itemProperty = new DefaultPropertyManager<>(ItemHandler.class.getSimpleName() + "-itemProperty");
    }

    /**
     * Initialization of item handler.
     * @param paramAllItems all items to be handled
     */
    public void init(Map<ControllerParameterSetKey, ItemValue> paramAllItems) {
        this.allItems = paramAllItems;
        for (ItemValue item : allItems.values()) {
            // The listener goes on every item, not just selected ones. A change to an unselected
            // item still recomputes the value, but only from the items currently selected.
            item.getValueListenable().addListener(itemValueChangedListener);
        }
    }

    Listenable.Listener<Integer> getMaterialTypeListener() {
        return materialTypeListener;
    }

    Listenable.Listener<List<MachineUnit>> getSelectedMachineUnitsListener() {
        return selectedMachineUnitsListener;
    }

    private final Listenable.Listener<Integer> materialTypeListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(final Integer materialType) {
            selectedMaterialIndex = materialType;
            updateItemList();
        }
    };

    private final Listenable.Listener<List<MachineUnit>> selectedMachineUnitsListener = new Listenable.Listener<List<MachineUnit>>() {
        @Override
        public void changed(final List<MachineUnit> selectedMachineUnits) {
            selectedMachineUnitsList = selectedMachineUnits;
            updateItemList();
        }
    };

    private final Listenable.Listener<Integer> itemValueChangedListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(Integer value) {
            if (selectedItems.size() > 0) {
                updateValue();
            }
        }
    };

    /**
     * Updates list of items currently selected.
     */
    private void updateItemList() {
        selectedItems.clear();
        for (final MachineUnit unit : selectedMachineUnitsList) {
            // Units with no entry for the current material are skipped. Keys are unit indexes, so
            // units sharing an index collapse into one entry.
            if (allItems.containsKey(new ControllerParameterSetKey(unit.getIndex(), selectedMaterialIndex))) {
                selectedItems.put(unit.getIndex(), allItems.get(new ControllerParameterSetKey(unit.getIndex(), selectedMaterialIndex)));
            }
        }
        // With no matching item, the property keeps its previous value instead of being cleared.
        if (selectedItems.size() > 0) {
            updateValue();
        }
    }

    /**
     * Updates current value of selected item, checks tristate and sends update to gui.
     */
    private void updateValue() {
        Integer oldValue = null;
        boolean isTristate = false;
        for (ItemValue item : selectedItems.values()) {
            // The loop stops at the first value that differs from the one before it. For values 5,
            // 5, 7, it sets isTristate to true and oldValue stays 5. HashMap order is unspecified,
            // so the reported number depends on iteration order.
            if (oldValue != null && !item.getValue().equals(oldValue)) {
                isTristate = true;
                break;
            }
            oldValue = item.getValue();
        }

        itemProperty.getChangeable().change(new TristateInteger(isTristate, oldValue));
    }

    /**
     * Sets new value into items in property.
     * @param value new value
     */
    void setValue(int value) {
        // The property changes even when nothing is selected; in that case no item is written.
        itemProperty.getChangeable().change(new TristateInteger(false, value));
        for (ItemValue item : selectedItems.values()) {
            item.setValue(value);
        }
    }

    Listenable<TristateInteger> getItemListenable() {
        return itemProperty.getListenable();
    }

    /**
     * Shutdown removal of listener.
     */
    public void shutdown() {
        // Mirrors the registration in init and covers every item, selected or not.
        for (ItemValue item : allItems.values()) {
            item.getValueListenable().removeListener(itemValueChangedListener);
        }
    }
}
