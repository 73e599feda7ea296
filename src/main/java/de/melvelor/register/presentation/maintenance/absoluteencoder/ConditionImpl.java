/*
 * Visibility condition for one print unit's absolute encoder menu entry. Two listeners, one per
 * direction, record the last state each received. Every update sets the condition to false only
 * when both recorded states are NOT_SUPPORTED, and to true otherwise.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class ConditionImpl extends AbstractCondition {

    private class EnabledSupportedListener implements Listenable.Listener<EnabledSupported> {
        /**
         * Null until the first change arrives.
         */
        private EnabledSupported currentState;

        @Override
        public void changed(EnabledSupported property) {
            currentState = property;
            updateEnabledSupportedState();
        }

        EnabledSupported getCurrentState() {
            return currentState;
        }
    }

    private EnabledSupportedListener enabledSupportedListenerLength = new EnabledSupportedListener();
    private EnabledSupportedListener enabledSupportedListenerSide = new EnabledSupportedListener();

    ConditionImpl(ID id) {
        super(id);
        // Starts false until a listener reports a state.
        getConditionValueChangeable().change(false);
    }

    Listenable.Listener<EnabledSupported> getEnabledSupportedListenerLength() {
        return enabledSupportedListenerLength;
    }

    Listenable.Listener<EnabledSupported> getEnabledSupportedListenerSide() {
        return enabledSupportedListenerSide;
    }

    private void updateEnabledSupportedState() {
        final EnabledSupported enabledSupportedLength = enabledSupportedListenerLength.getCurrentState();
        final EnabledSupported enabledSupportedSide = enabledSupportedListenerSide.getCurrentState();

        // A null state counts as different from NOT_SUPPORTED: if length reports NOT_SUPPORTED
        // before side reports anything, the condition becomes true, and it turns false only once
        // side also reports NOT_SUPPORTED.
        if (EnabledSupported.NOT_SUPPORTED.equals(enabledSupportedLength)
                && EnabledSupported.NOT_SUPPORTED.equals(enabledSupportedSide)) {
            // Either both MountPoints are not available or one of them is not available and the 
            // other one is not supported.
            getConditionValueChangeable().change(false);
        } else {
            getConditionValueChangeable().change(true);
        }
    }

}
