/*
 * Binds an ECheckBox to an ItemBoolean in both directions. Item value changes set the check state
 * on the Swing event thread. User clicks, delivered as action events, write isSelected back to the
 * item, and a rejection is shown in an error dialog. Enabled and visible state come from the base
 * class. disconnect assumes a prior connect.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.touch.ECheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Model Controller für die Benutzung einer Java-Komponente.
 */
public class ECheckBoxItemControllerModel extends EComponentByItemControllerModel<ItemBoolean, Boolean> {

    private final ECheckBox checkBox;

    private ItemBoolean itemBoolean;

    private Listenable.Listener<Boolean> itemValueListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean value) {
            // setSelected does not fire an ActionEvent, so state pushed from the item is not
            // written back to it.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // A null value would fail unboxing in setSelected.
                    checkBox.setSelected(value);
                }
            });
        }
    };

    private ActionListener checkBoxActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                itemBoolean.setValue(checkBox.isSelected());
            }
            catch (BusinessException exception) {
                DialogFactory.showMessageDialog("Error", exception.getMessage());
            }
        }
    };

    public ECheckBoxItemControllerModel(ECheckBox checkBox) {
        super(checkBox);

        this.checkBox = checkBox;
    }

    @Override
    public void connect(ItemBoolean newItemBoolean) {
        super.connect(newItemBoolean);

        this.itemBoolean = newItemBoolean;
        itemBoolean.getValueListenable().addListener(itemValueListener);
        checkBox.addActionListener(checkBoxActionListener);
    }

    @Override
    public void disconnect() {
        super.disconnect();

        checkBox.removeActionListener(checkBoxActionListener);
        itemBoolean.getValueListenable().removeListener(itemValueListener);
    }
}
