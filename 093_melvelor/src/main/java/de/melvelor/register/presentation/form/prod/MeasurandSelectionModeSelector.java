/*
 * Keeps one button's selected state in step with the machine. The button is selected only while
 * the latest measurand's selection mode equals this selector's mode and the latest
 * EnabledSupported reports enabled. The two listeners are handed out through getters, so the
 * caller must register them on the matching listenables for any update to happen. Each listener
 * stores its value and then recomputes the selection from both stored values.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;
import de.melvelor.touch.EButton;

class MeasurandSelectionModeSelector {
    private final EButton component;
    private final MeasurandSelectionMode mode;
    private Measurand measurand;
    private final Listenable.Listener<Measurand> measurandListener = new Listenable.Listener<Measurand>() {
        @Override
        public void changed(Measurand measurand) {
            MeasurandSelectionModeSelector.this.measurand = measurand;
            actualize();
        }
    };
    /**
     * Written by the listener and read in actualize; volatile makes the latest value visible when
     * the two listeners run on different threads.
     */
    private volatile EnabledSupported currentEnabledSupported;
    private final Listenable.Listener<EnabledSupported> machineStateEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported enabledSupported) {
            MeasurandSelectionModeSelector.this.currentEnabledSupported = enabledSupported;
            actualize();
        }
    };

    public MeasurandSelectionModeSelector(EButton component, MeasurandSelectionMode mode) {
        this.component = component;
        this.mode = mode;
    }

    private void actualize() {
        boolean select = false;

        // Until both values have arrived, the button stays deselected. Example: with mode A, a
        // measurand whose mode is A, and enabled false, select is false; once enabled becomes
        // true, the button becomes selected.
        if (null != measurand && null != currentEnabledSupported) {
            select = measurand.getMeasurandSelectionMode().equals(mode) && currentEnabledSupported.isEnabled();
        }

        component.setSelected(select);
    }

    Listenable.Listener<Measurand> getMeasurandListener() {
        return measurandListener;
    }

    Listenable.Listener<EnabledSupported> getMeasurandSelectionEnabledSupportedListener() {
        return machineStateEnabledSupportedListener;
    }

}
