/*
 * Mirrors an item's tristate listenable onto a Tristateable component, applying each change on the
 * Swing event thread. connect stores the item and adds the listener, and disconnect removes it
 * from that same stored item, so disconnect requires a prior connect.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.common.multiselection.api.ItemCommonTristateable;
import de.melvelor.touch.Tristateable;

import javax.swing.SwingUtilities;

/**
 * Model Controller für die Benutzung einer Java-Komponente.
 */
public class EComponentItemTristateableControllerModel<TYPE, ITEM extends ItemCommonTristateable<?, ?>> {

    private final Tristateable component;
    private ITEM itemTristateable;

    private Listenable.Listener<Boolean> itemTristateListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean tristate) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    component.setTristate(tristate);
                }
            });
        }
    };

    public EComponentItemTristateableControllerModel(Tristateable component) {
        this.component = component;
    }

    public void connect(ITEM newItemTristateable) {
        this.itemTristateable = newItemTristateable;
        itemTristateable.getTristateListenable().addListener(itemTristateListener);
    }

    public void disconnect() {
        itemTristateable.getTristateListenable().removeListener(itemTristateListener);
    }
}
