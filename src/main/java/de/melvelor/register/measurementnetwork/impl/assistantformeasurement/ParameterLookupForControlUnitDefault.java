/*
 * Answers control-unit parameters by reading them from the wrapped print unit on each call, so the
 * result reflects the unit's configuration at that moment rather than a value captured at
 * construction.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;

class ParameterLookupForControlUnitDefault implements ParameterLookupForControlUnit {

    private final IPrintUnitFacade controlUnit;

    ParameterLookupForControlUnitDefault(IPrintUnitFacade controlUnit) {
        this.controlUnit = controlUnit;
    }

    @Override
    public int getControlUnitIndex() {
        return controlUnit.getIndex();
    }

    @Override
    public MeasuringMethod getMeasuringMethod() {
        // The measuring method is returned exactly as read, with no default substituted, so
        // callers must handle whatever value the listenable holds.
        return controlUnit.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue();
    }

}
