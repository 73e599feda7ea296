/*
 * Keeps the unit's index and measuring method but answers getRequiredMarks with a set given at
 * construction, which the web-web-n assistant uses to substitute its fake marks.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.IRequiredMarks;

class ParameterLookupForControlUnitFixedRequiredMarks extends ParameterLookupForControlUnitDefault {

    private final IRequiredMarks requiredMarks;
    
    ParameterLookupForControlUnitFixedRequiredMarks(IPrintUnitFacade controlUnit, IRequiredMarks requiredMarks) {
        super(controlUnit);
        this.requiredMarks = requiredMarks;
    }

    @Override
    public IRequiredMarks getRequiredMarks() {
        return requiredMarks;
    }
}
