package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * Implementation of #{@link ParameterLookupForControlUnit} with fixed
 * required amount of measuring marks.
 *
 */
class ParameterLookupForControlUnitFixedRequiredMarks extends ParameterLookupForControlUnitDefault {

    /**
     * Every lookup is inherited unchanged from the default, so behaviour is identical.
     */
    ParameterLookupForControlUnitFixedRequiredMarks(IPrintUnitFacade controlUnit) {
        super(controlUnit);
    }

}
