/*
 * Turns an integer into a boolean condition: each value the listener receives is published as true
 * when it lies from 7 to 9 and as false otherwise. The listener from getIntegerValueListener must
 * be registered with an integer source.
 */
package de.melvelor.register.cftool.datasource.settings;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

public class KeyboardLayoutSelectableCondition extends AbstractCondition {

    private static final int selectableLowerRange = 7;
    private static final int selectableUpperRange = 9;

    public KeyboardLayoutSelectableCondition(ID id) {
        super(id);
    }

    private Listenable.Listener<Integer> integerValueListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(Integer integer) {
            // A null value leaves the condition unchanged.
            if (integer == null) return;
            int installedPrintUnits = (int)integer;
            // Both bounds are inclusive, so 7 and 9 give true while 6 and 10 give false.
            boolean selectable = installedPrintUnits >= selectableLowerRange && installedPrintUnits <= selectableUpperRange;
            getConditionValueChangeable().change(selectable);
        }
    };

    public Listenable.Listener<Integer> getIntegerValueListener() {
        return integerValueListener;
    }

}
