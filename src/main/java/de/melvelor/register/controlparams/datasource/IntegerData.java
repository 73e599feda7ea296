/*
 * Binds one UI integer value to whichever persisted parameter the current material and event
 * selection picks. Selector changes reload the value into the model. User edits of the model are
 * written to the selected parameter and reported through the change action. The isUpdateing flag
 * separates these two directions, so a reload is not reported as an edit.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.controlparams.database.Parameter;

class IntegerData {

    private final ParameterPerMaterialAndEvent parameterPerMaterialAndEvent;
    private int selectedMaterial;
    private boolean isEvent;
    private boolean isUpdateing;
    private final Changeable<Integer> valueChangeable;
    private final ChangedAction changedAction;

    IntegerData(ParameterPerMaterialAndEvent parameterPerMaterialContainer,
                IntegerData.ChangedAction changedAction,
                Listenable<Integer> valueListenable,
                Changeable<Integer> valueChangeable) {
        this.parameterPerMaterialAndEvent = parameterPerMaterialContainer;
        // Registering in the constructor works because field initializers, including
        // valueListener, run before the constructor body.
        valueListenable.addListener(valueListener);
        this.changedAction = changedAction;
        this.valueChangeable = valueChangeable;
    }

    /**
     * Stores the new material and reloads, reusing the event choice kept from earlier.
     */
    private final Listenable.Listener<Integer> selectedMaterialListener = new Listenable.Listener<Integer>() {
        @Override public void changed(Integer aSelectedMaterial) {
            selectedMaterial = aSelectedMaterial;
            updateValue();
        }
    };

    private final Listenable.Listener<Boolean> selectedEventListener = new Listenable.Listener<Boolean>() {
        @Override public void changed(Boolean property) {
            isEvent = property;
            updateValue();
        }
    };

    /**
     * Writes every model value to the selected parameter, including the value that updateValue has
     * just read from it.
     */
    private final Listenable.Listener<Integer> valueListener = new Listenable.Listener<Integer>() {
        @Override public void changed(Integer property) {
            // write modification to persistence model
            getSelectedParameter().setValue(property);

            // inform model about external change of value
            if (!isUpdateing) {
                changedAction.changed();
            }
        }
    };


    Listenable.Listener<Integer> getSelectedMaterialListener() {
        return selectedMaterialListener;
    }

    Listenable.Listener<Boolean> getSelectedEventListener() {
        return selectedEventListener;
    }

    /**
     * The flag is raised around the change so that valueListener, if notified synchronously, skips
     * the dirty report. A missing parameter leaves the model value as it was.
     */
    private void updateValue() {
        isUpdateing = true;

        Parameter parameter = getSelectedParameter();
        if (parameter != null) {
            valueChangeable.change(parameter.getValue());
        }

        isUpdateing = false;
    }

    private Parameter getSelectedParameter() {
        return parameterPerMaterialAndEvent.get(selectedMaterial, isEvent);
    }


    /**
     * Callback for value edits made outside updateValue.
     */
    interface ChangedAction {
        void changed();
    }
}
