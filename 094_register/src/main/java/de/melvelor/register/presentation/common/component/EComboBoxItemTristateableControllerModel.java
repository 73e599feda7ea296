/*
 * Drives one combo box from an ItemOptionsTristateable through two bindings: the plain combo
 * binding handles options, selection, enabled and visible, and the tristate binding handles the
 * box's tristate flag. The box must implement Tristateable, or the cast in the constructor fails.
 * connect hands the same item to both bindings and disconnect detaches both.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.Tristateable;

/**
 * Model Controller für die Benutzung einer Java-Komponente.
 */
public class EComboBoxItemTristateableControllerModel<T> {

    private final EComboBoxItemControllerModel<T> comboBoxItemControllerModel;
    private final EComponentItemTristateableControllerModel<T, ItemOptionsTristateable<T>> componentItemControllerModel;

    private ItemOptionsTristateable<T> itemOptionsTristateable;

    public EComboBoxItemTristateableControllerModel(EComboBox comboBox) {
        this.comboBoxItemControllerModel = new EComboBoxItemControllerModel<>(comboBox);
        this.componentItemControllerModel = new EComponentItemTristateableControllerModel<>(((Tristateable) comboBox));
    }

    public void connect(ItemOptionsTristateable<T> newItemOptionsTristateable) {
        this.itemOptionsTristateable = newItemOptionsTristateable;
        comboBoxItemControllerModel.connect(itemOptionsTristateable);
        componentItemControllerModel.connect(itemOptionsTristateable);
    }

    public void disconnect() {
        comboBoxItemControllerModel.disconnect();
        componentItemControllerModel.disconnect();
    }
}
