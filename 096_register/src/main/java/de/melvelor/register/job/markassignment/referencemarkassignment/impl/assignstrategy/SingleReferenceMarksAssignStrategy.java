/*
 * Keeps at most one reference mark per mark field and publishes it as a ReferenceMarks flagged
 * MULTIPLE_MARKS_UNSUPPORTED. The delegate stores the assignment as mark indexes. initialize
 * rebuilds the mark from that state, and putReferenceMark replaces it. Every change goes to the
 * per-field property manager. The shared manager also gets it, except in initialize, which touches
 * the shared one only when the delegate refers to this mark field. Removal is handled by the base
 * class helpers, which call initialize again afterwards.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.AbstractReferenceMarksDelegate;

import org.apache.log4j.Logger;

/**
 * Strategy for {@link IPartialMarkFieldFacade}s working with a single {@link ReferenceMarks} for one {@link IPartialMarkFieldFacade}.
 * 
 */
class SingleReferenceMarksAssignStrategy extends AbstractReferenceMarksAssignStrategy {

    private static final Logger logger = Logger.getLogger(SingleReferenceMarksAssignStrategy.class);

    /**
     * Built once in the constructor from the print unit index and the mark field, so toString
     * reports this subclass name rather than the base class name.
     */
    private final String stringRepresentation;

    SingleReferenceMarksAssignStrategy(final IPrintUnitFacade printUnitFacade,
                                       final DefaultPropertyManager<ReferenceMarks> referenceMarksPropertyManager,
                                       final IPartialMarkFieldFacade markfield,
                                       final AbstractReferenceMarksDelegate referenceMarksDelegate) {
        super(printUnitFacade, referenceMarksPropertyManager, markfield, referenceMarksDelegate);
        this.stringRepresentation = SingleReferenceMarksAssignStrategy.class.getSimpleName() +
                                    "[" + printUnitFacade.getIndex() + ", " + markfield +
                                    "]";
    }

    @Override
    public void initialize() {
        // Stays null when the delegate belongs to another mark field or holds no index, and the
        // per-field value then carries a null mark.
        IMark referenceMark = null;
        if(referenceMarksDelegate.getMarkfieldId() == markfield.getId()
           && referenceMarksDelegate.getReferenceMarksIndexCount() > 0) {
            // The delegate's first stored index is turned into a mark id by adding one; for
            // example, stored index 0 looks up the mark with id 1.
            referenceMark = markfield.getMarkById(referenceMarksDelegate.getReferenceMarksIndex(0) + 1);
            ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
                                                               MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED,
                                                               referenceMark);
            // The shared manager is only changed when the delegate's state actually refers to this
            // mark field, so another field's assignment is not overwritten.
            referenceMarksPropertyManager.getChangeable().change(referenceMarks);
        }
        // The per-field manager is always set, which gives it a value before putReferenceMark or
        // the removal helpers read or replace it.
        final ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
                                                                 MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED,
                                                                 referenceMark);
        markfieldReferenceMarksPropertyManager
                .getChangeable().change(referenceMarks);
    }

    @Override
    public void putReferenceMark(final IMark mark) {
        if(logger.isDebugEnabled()) {
            logger.debug(this + " referenceMark " + mark + " assigned");
        }
        // Existing indexes are cleared first, so a put replaces the assignment instead of adding a
        // second mark to the delegate.
        if(this.referenceMarksDelegate.getReferenceMarksIndexCount() > 0) {
            this.referenceMarksDelegate.removeReferenceMarks();
        }
        this.referenceMarksDelegate.addReferenceMark(mark);
        final ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
                                                                 MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED,
                                                                 mark);
        // The same ReferenceMarks object goes to both managers, so listeners of the field and of
        // the shared property see identical content.
        markfieldReferenceMarksPropertyManager
                .getChangeable().change(referenceMarks);
        referenceMarksPropertyManager
                .getChangeable().change(referenceMarks);
    }

    @Override
    public boolean removeReferenceMark(final IMark mark) {
        // The base helper reads the current marks from the shared manager, so a mark not published
        // there is logged as not assigned and false is returned.
        return super.removeOneReferenceMark(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED, mark);
    }

    @Override
    public void removeReferenceMarks() {
        // The base helper clears the delegate and then calls initialize, which republishes an
        // empty single-mark state with a null mark.
        super.removeAllReferenceMarks();
    }

    @Override
    public String toString() {
        return stringRepresentation;
    }

}
