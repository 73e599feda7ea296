/*
 * Keeps one button's selected state in step with two listened values: the current measurand and
 * whether measurand selection is enabled. Each listener stores its value and then recomputes the
 * selection, so the button reflects whichever notification came last. The listeners are handed out
 * through getters so they can be registered elsewhere.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;
import de.melvelor.touch.EButton;

class MeasurandSelectionModeSelector {
    private final EButton component;
    private final MeasurandSelectionMode mode;
    private Measurand measurand;
    private final Listener<Measurand> measurandListener = new Listener<Measurand>() {
        @Override
        public void changed(Measurand newMeasurand) {
            measurand = newMeasurand;
            actualize();
        }
    };

    /**
     * Null until the first notification arrives; while it is null the button stays deselected.
     */
    private volatile Boolean currentEnabled;
    private final Listener<java.lang.Boolean> measurandSelectionEnabledListener = new Listener<Boolean>() {

        @Override
        public void changed(Boolean enabled) {
            currentEnabled = enabled;
            actualize();
        }
    };

    public MeasurandSelectionModeSelector(EButton component, MeasurandSelectionMode mode) {
        this.component = component;
        this.mode = mode;

    }

    private void actualize() {
        boolean select = false;
        // Both values must have arrived before anything is selected. For example, a measurand with
        // the matching mode but selection disabled (FALSE) still yields false.
        if (measurand != null && currentEnabled != null) {
            select =
                    measurand.getMeasurandSelectionMode().equals(mode) && currentEnabled.equals(Boolean.TRUE);
        }
        component.setSelected(select);
    }

    Listener<Measurand> getMeasurandListener() {
        return measurandListener;
    }

    Listener<Boolean> getMeasurandSelectionEnabledListener() {
        return measurandSelectionEnabledListener;
    }
}
