/*
 * Binds an EComboBox to an ItemOptions in both directions. On connect it fills the box from the
 * option list, mirrors item value changes into the selection on the Swing event thread, and writes
 * user selections back to the item. If the item rejects a value, an error dialog is shown. Enabled
 * and visible state come from the base class. disconnect assumes a prior connect, since it
 * dereferences the stored item.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.touch.EComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

/**
 * Model Controller für die Benutzung einer Java-Komponente.
 */
public class EComboBoxItemControllerModel<T> extends EComponentByItemControllerModel<ItemOptions<T>, T> {

    private final EComboBox comboBox;

    private ItemOptions<T> itemOptions;

    /**
     * Item changes may arrive on any thread, so the selection is updated later on the event
     * thread.
     */
    private Listenable.Listener<T> itemValueListener = new Listenable.Listener<T>() {
        @Override
        public void changed(final T value) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    comboBox.setSelectedItem(value);
                }
            });
        }
    };

    private ItemListener comboBoxActionListener = new ItemListener() {

        @Override
        public void itemStateChanged(ItemEvent itemEvent) {
            try {
                // A selection change also fires DESELECTED for the old item; only SELECTED is
                // handled, so each change writes the value once.
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    // The cast is unchecked; items come from the item's own option list, so they
                    // are expected to be of type T.
                    itemOptions.setValue((T) itemEvent.getItem());
                }
            }
            catch (BusinessException exception) {
                DialogFactory.showMessageDialog("Error", exception.getMessage());
            }
        }
    };

    public EComboBoxItemControllerModel(EComboBox comboBox) {
        super(comboBox);

        this.comboBox = comboBox;
    }

    @Override
    public void connect(ItemOptions<T> newItemOptions) {
        super.connect(newItemOptions);

        this.itemOptions = newItemOptions;

        // The option list is read once here and nothing in this class reloads it. A non-empty
        // DefaultComboBoxModel starts with its first element selected until the item's value
        // listener sets the selection.
        this.comboBox.setModel(new DefaultComboBoxModel<>(itemOptions.getOptionsListenable().readAdmitNullValue().toArray()));

        this.itemOptions.getValueListenable().addListener(itemValueListener);
        this.comboBox.addItemListener(comboBoxActionListener);
    }

    @Override
    public void disconnect() {
        super.disconnect();

        // Listeners are removed in the reverse order of connect, after the base class has detached
        // enabled and visible.
        comboBox.removeItemListener(comboBoxActionListener);
        itemOptions.getValueListenable().removeListener(itemValueListener);
    }
}
