/*
 * Keeps a button's enabled state in step with whether the given print unit supports fix
 * measurement, and remembers that flag for isEnabled; setPrintUnit needs a non-null facade.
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
        this.enabled = printUnitFacade.isFixMeasurementSupported();
        this.button.setEnabled(enabled);
    }

    boolean isEnabled() {
        return enabled;
    }
}
