/*
 * Enables a button only while the given print unit supports fix measurement, and keeps that state
 * for isEnabled.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.touch.EButton;

class FixMeasurementSupportedController {
    private final EButton button;
    private boolean enabled;

    FixMeasurementSupportedController(EButton button) {
        this.button = button;
    }

    void setPrintUnit(IPrintUnitFacade printUnitFacade) {
        // The flag is read once per call and is not followed afterwards; the facade must be
        // non-null.
        enabled = printUnitFacade.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().readAdmitNullValue();
        button.setEnabled(enabled);
    }
    boolean isEnabled() {
        return enabled;
    }
}
