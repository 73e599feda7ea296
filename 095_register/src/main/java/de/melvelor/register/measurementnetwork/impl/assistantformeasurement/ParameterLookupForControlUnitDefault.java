/*
 * Supplies a print unit's index and configured measuring method as control-unit parameters. Each
 * call reads straight from the wrapped unit, so later changes to the unit's settings show up in
 * later calls.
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
        // The same index orders units when a cylinder-cylinder reference is picked.
        return controlUnit.getIndex();
    }

    @Override
    public MeasuringMethod getMeasuringMethod() {
        return controlUnit.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable()
                .readAdmitNullValue();
    }
}
