/*
 * Publishes the selected state of a toggle button as a Boolean property that others can listen to.
 * reconnect first pushes the current state and then attaches the change listener, and disconnect
 * detaches it. Calls should alternate, because Swing keeps a listener that is added twice as two
 * entries.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FilterChangeController {

    private final DefaultPropertyManager<Boolean> filteredPropertyManager;
    private final JToggleButton filterToggleButton;

    FilterChangeController(final JToggleButton component) {
        this.filterToggleButton = component;
        this.filteredPropertyManager = new DefaultPropertyManager<Boolean>(FilterChangeController.class.getSimpleName());
    }

    Listenable<Boolean> getFilteredListenable() {
        return filteredPropertyManager.getListenable();
    }

    private final ChangeListener filterChangeListener = new ChangeListener() {

        @Override
        public void stateChanged(final ChangeEvent changeEvent) {
            // Swing sends ChangeEvents for any button model change, such as rollover or pressed,
            // so change may receive the same Boolean several times in a row.
            filteredPropertyManager.getChangeable().change(filterToggleButton.isSelected());
        }
    };

    void reconnect() {
        // Pushes the state before listening, so toggles made while the controller was disconnected
        // still reach subscribers.
        filteredPropertyManager.getChangeable().change(filterToggleButton.isSelected());
        filterToggleButton.addChangeListener(filterChangeListener);
    }

    void disconnect() {
        filterToggleButton.removeChangeListener(filterChangeListener);
    }
}
