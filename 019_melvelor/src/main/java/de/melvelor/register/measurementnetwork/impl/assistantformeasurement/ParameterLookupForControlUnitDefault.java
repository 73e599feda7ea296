/*
 * Reads control-unit parameters from the wrapped unit on every call, so the results reflect later
 * changes to the unit rather than a snapshot taken at construction.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.IRequiredMarks;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;

class ParameterLookupForControlUnitDefault implements ParameterLookupForControlUnit {

    /**
     * Set once; if it is null, every getter throws NullPointerException.
     */
    private final IPrintUnitFacade controlUnit;
    
    ParameterLookupForControlUnitDefault(IPrintUnitFacade controlUnit) { 
        this.controlUnit = controlUnit;
    }
    
    public int getControlUnitIndex() {
        return controlUnit.getIndex();
    }
    
    public MeasuringMethod getMeasuringMethod() {
        return controlUnit.getMeasuringMethodProperty().getMeasuringMethod();
    }

    public IRequiredMarks getRequiredMarks() {
        return controlUnit.getRequiredMarks();
    }
}
