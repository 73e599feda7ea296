/*
 * Drives one check box from an ItemBooleanTristateable through two bindings: the plain check box
 * binding handles value, enabled and visible, and the tristate binding handles the box's tristate
 * flag. The box must implement Tristateable, or the constructor's cast fails. connect passes the
 * same item to both bindings and disconnect detaches both.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.Tristateable;

/**
 * Model Controller für die Benutzung einer Java-Komponente.
 */
public class ECheckBoxItemTristateableControllerModel {

    private final ECheckBoxItemControllerModel checkBoxItemControllerModel;
    private final EComponentItemTristateableControllerModel<Boolean, ItemBooleanTristateable> componentItemControllerModel;

    private ItemBooleanTristateable itemTristateable;

    public ECheckBoxItemTristateableControllerModel(ECheckBox checkBox) {
        this.checkBoxItemControllerModel = new ECheckBoxItemControllerModel(checkBox);
        this.componentItemControllerModel = new EComponentItemTristateableControllerModel<>(((Tristateable) checkBox));
    }

    public void connect(ItemBooleanTristateable newItemTristateable) {
        this.itemTristateable = newItemTristateable;
        checkBoxItemControllerModel.connect(itemTristateable);
        componentItemControllerModel.connect(itemTristateable);
    }

    public void disconnect() {
        checkBoxItemControllerModel.disconnect();
        componentItemControllerModel.disconnect();
    }
}
