/*
 * Mirrors an item's enabled and visible listenables onto a JComponent, applying each update on the
 * Swing event thread. Subclasses add value binding and call super.connect and super.disconnect.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemCommon;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Model Controller für die Benutzung einer Java-Komponente.
 */
public class EComponentByItemControllerModel<ITEM extends ItemCommon<TYPE>, TYPE> {

    private final JComponent component;
    private ITEM itemCommon;

    private Listenable.Listener<Boolean> itemEnableListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean enable) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    component.setEnabled(enable);
                }
            });
        }
    };

    private Listenable.Listener<Boolean> itemVisibleListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean visible) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    component.setVisible(visible);
                }
            });
        }
    };

    public EComponentByItemControllerModel(JComponent component) {
        this.component = component;
    }

    /**
     * Only the last connected item is kept. Connecting another item without disconnecting first
     * leaves the earlier listeners attached to the old one.
     */
    public void connect(ITEM newItemCommon) {
        this.itemCommon = newItemCommon;

        itemCommon.getEnabledListenable().addListener(itemEnableListener);
        itemCommon.getVisibleListenable().addListener(itemVisibleListener);
    }

    /**
     * Requires a prior connect; with no item stored, itemCommon is null here.
     */
    public void disconnect() {
        itemCommon.getEnabledListenable().removeListener(itemEnableListener);
        itemCommon.getVisibleListenable().removeListener(itemVisibleListener);
    }
}
