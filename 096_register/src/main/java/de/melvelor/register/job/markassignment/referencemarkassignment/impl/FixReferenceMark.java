/*
 * Stores a print unit's reference mark in the domain measurement definition as a zero-based fix
 * index and converts it to and from the one-based mark id. The base class calls these hooks from
 * init and setReferenceMark and keeps the listenable properties in step.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * The <b>Fix Reference Mark</b> of a print unit. The mark is stored in the
 * domain as fix index (mark id - 1).
 */
class FixReferenceMark extends AbstractReferenceMark implements ReferenceMark {

    private final String representation;

    FixReferenceMark(IPrintUnitFacade printUnitFacade) {
        super(printUnitFacade);
        // Built once here, so the print unit index shown by toString is the one at construction.
        representation = FixReferenceMark.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
    }

    @Override
    protected int getReferenceMarkId(DomainPrintUnitMeasurementDefinition domainMeasurementDefinition) {
        // Example: a stored fix index of 0 yields mark id 1, which init looks up on the measured
        // mark field.
        return domainMeasurementDefinition.getReferenceMarkFixIndex() + 1;
    }

    @Override
    protected void setDomainReferenceMark(DomainPrintUnitMeasurementDefinition domainMeasurement, IMark iMark) {
        // Inverse of the read: mark id 3 is stored as fix index 2.
        domainMeasurement.setReferenceMarkFixIndex(iMark.getMarkId() - 1);
    }

    @Override
    protected void deleteDomainReferenceMark(DomainPrintUnitMeasurementDefinition domainMeasurement) {
        // The base class calls this only when a null mark replaces a mark that was set.
        domainMeasurement.deleteReferenceMarkFixIndex();
    }

    @Override
    public void setReferenceMark(IMark iMark) {
        // Public override that passes the call unchanged to the protected base method.
        super.setReferenceMark(iMark);
    }

    @Override
    public Listenable<IMark> getReferenceMarkListenable() {
        return super.getReferenceMarkListenable();
    }

    @Override
    public Listenable<IMark> getReferenceMarkListenable(IPartialMarkFieldFacade markfieldFacade) {
        // Null when the mark field was never added or has been removed.
        return super.getReferenceMarkListenable(markfieldFacade);
    }

    @Override
    public String toString() {
        return representation;
    }
}
