/*
 * Keeps a save button's enabled state equal to a Boolean data-changed value through one listener
 * built with the controller; callers obtain that listener via getDataChangedListener and register
 * it themselves.
 */
package de.melvelor.register.presentation.form.service.backsideprintunit;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EButton;

/**
 * Enables the save button of the form while it holds unsaved changes and disables it otherwise.
 * The form adds getDataChangedListener() to its data-changed property on reconnect.
 */
class SaveEnablingController {

    private final EButton saveButton;

    private final Listenable.Listener<Boolean> dataChangedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean dataChanged) {
            // Boolean.TRUE.equals makes a null value disable the button instead of failing on
            // unboxing.
            SaveEnablingController.this.saveButton.setEnabled(Boolean.TRUE.equals(dataChanged));
        }
    };

    SaveEnablingController(final EButton saveButton) {
        this.saveButton = saveButton;
    }

    Listenable.Listener<Boolean> getDataChangedListener() {
        return this.dataChangedListener;
    }
}
