/*
 * Public contract for assigning fix and sequential reference marks per print unit, some calls
 * narrowed to a markfield. Callers put or remove single marks and can trigger a default
 * assignment. They observe assignable marks, assignable markfields and current assignments through
 * listenables, which hold the state between calls. supportsMultipleMarks tells whether a markfield
 * can hold more than one reference mark.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Collection;
import java.util.SortedSet;

public interface ReferenceMarkAssignment {
    void doDefaultReferenceMarkAssignment();

    void putFixReferenceMark(IPrintUnitFacade printUnit, IMark fixReferenceMark);

    /**
     * Returns a boolean where the put counterpart returns nothing, so callers can tell whether the
     * remove had an effect.
     */
    boolean removeFixReferenceMark(IPrintUnitFacade printUnit, IMark fixReferenceMark);

    void putSequentialReferenceMark(IPrintUnitFacade printUnit, IMark sequentialReferenceMark);

    boolean removeSequentialReferenceMark(IPrintUnitFacade printUnit, IMark sequentialReferenceMark);

    Listenable<Collection<IMark>> getAssignableFixReferenceMarksListenable(IPrintUnitFacade printUnit);

    Listenable<Collection<IMark>> getAssignableFixReferenceMarksListenable(IPrintUnitFacade printUnit, IPartialMarkFieldFacade markfield);

    Listenable<Collection<IMark>> getAssignableSequentialReferenceMarksListenable(IPrintUnitFacade printUnit);

    Listenable<Collection<IMark>> getAssignableSequentialReferenceMarksListenable(IPrintUnitFacade printUnit, IPartialMarkFieldFacade markfield);

    /**
     * The element type matches the id-sorted markfield sets that AssignableReferenceMarkfields
     * publishes for one print unit.
     */
    Listenable<SortedSet<IPartialMarkFieldFacade>> getAssignableReferenceMarkfieldsListenable(IPrintUnitFacade printUnit);

    Listenable<ReferenceMarks> getFixReferenceMarksListenable(IPrintUnitFacade printUnit);

    Listenable<ReferenceMarks> getFixReferenceMarksListenable(IPrintUnitFacade printUnit, IPartialMarkFieldFacade markfield);

    Listenable<ReferenceMarks> getSequentialReferenceMarksListenable(IPrintUnitFacade printUnit);

    Listenable<ReferenceMarks> getSequentialReferenceMarksListenable(IPrintUnitFacade printUnit, IPartialMarkFieldFacade markfield);

    boolean supportsMultipleMarks(IPartialMarkFieldFacade markfield);
}
