/*
 * Keeps several reference marks per mark field and publishes them as a ReferenceMarks flagged
 * MULTIPLE_MARKS_SUPPORTED. The delegate stores the assignment as mark indexes. initialize builds
 * the mark list from those indexes, and putReferenceMark appends one mark to the list held by the
 * per-field manager. A put stops at 20 marks. Each successful change is published to both the
 * per-field and the shared property manager. Removal is handled by the base class helpers, and
 * removing all marks re-runs initialize.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.AbstractReferenceMarksDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Strategy for {@link IPartialMarkFieldFacade}s working with multiple {@link ReferenceMarks} for one {@link IPartialMarkFieldFacade}.
 * 
 */
class MultipleReferenceMarksAssignStrategy extends AbstractReferenceMarksAssignStrategy {

    private static final Logger logger = Logger.getLogger(MultipleReferenceMarksAssignStrategy.class);

    MultipleReferenceMarksAssignStrategy(final IPrintUnitFacade printUnitFacade,
                                         final DefaultPropertyManager<ReferenceMarks> referenceMarksPropertyManager,
                                         final IPartialMarkFieldFacade markfield,
                                         final AbstractReferenceMarksDelegate referenceMarksDelegate) {
        super(printUnitFacade, referenceMarksPropertyManager, markfield, referenceMarksDelegate);
    }

    @Override
    public void initialize() {
        // Starts empty, so a field the delegate doesn't refer to publishes an empty list on the
        // per-field manager instead of nothing.
        List<IMark> referenceMarksList = new ArrayList<>();
        // Only when the delegate refers to this field are its stored indexes read and the shared
        // manager changed.
        if(referenceMarksDelegate.getMarkfieldId() == markfield.getId()) {
            Iterator<Long> indexIterator = referenceMarksDelegate.getReferenceMarksIterator();
            while(indexIterator.hasNext()) {
                // Stored indexes are zero-based longs and mark ids are one-based ints; for
                // example, a stored 4 becomes mark id 5.
                int markIndex = (int) (indexIterator.next() + 1L);
                referenceMarksList.add(markfield.getMarkById(markIndex));
            }
            ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
                                                               MultipleMarks.MULTIPLE_MARKS_SUPPORTED,
                                                               referenceMarksList);
            // The shared manager is changed here only when the delegate refers to this field, so
            // another field's assignment stays untouched.
            referenceMarksPropertyManager.getChangeable().change(referenceMarks);
        }
        final ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
                                                                 MultipleMarks.MULTIPLE_MARKS_SUPPORTED,
                                                                 referenceMarksList);
        // The per-field manager always gets a value here; putReferenceMark later reads that value
        // as the current list.
        markfieldReferenceMarksPropertyManager
                .getChangeable().change(referenceMarks);
    }

    @Override
    public void putReferenceMark(final IMark mark) {
        // A copy again, because the published list must stay unchanged. The per-field manager
        // holds this field's marks from initialize on.
        @SuppressWarnings("unchecked")
        final List<IMark> oldReferenceMarks = new ArrayList<>(markfieldReferenceMarksPropertyManager.getListenable()
                                                                      .<ReferenceMarks> readAdmitNullValue()
                                                                      .getReferenceMarks());
        // A duplicate mark is only logged, so the delegate never stores the same mark twice
        // through this path.
        if(!oldReferenceMarks.contains(mark)) {
            // The cap counts the marks already published. With 19 marks a put is accepted and the
            // list grows to 20. With 20 marks the new mark is rejected and the delegate is not
            // changed.
            if(oldReferenceMarks.size() < 20) {
                // The delegate is updated before publishing, so listeners that look at the
                // delegate already see the new index.
                this.referenceMarksDelegate.addReferenceMark(mark);
                oldReferenceMarks.add(mark);
                if(logger.isDebugEnabled()) {
                    logger.debug(this + " change to " + oldReferenceMarks);
                }
                ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(),
                                                                   MultipleMarks.MULTIPLE_MARKS_SUPPORTED,
                                                                   oldReferenceMarks);
                // The per-field manager gets the new list first; the next put builds on it.
                markfieldReferenceMarksPropertyManager
                        .getChangeable().change(referenceMarks);
                referenceMarksPropertyManager
                        .getChangeable().change(referenceMarks);
            } else {
                if(logger.isInfoEnabled()) {
                    // Reaching the cap produces only an info message; the caller gets no other
                    // signal that the mark was not added.
                    logger.info(this + " The capacity of 20 marks reached.");
                }
            }

        } else {
            if(logger.isDebugEnabled()) {
                logger.debug(this + " " + mark + " was already assigned.");
            }
        }
    }

    @Override
    public boolean removeReferenceMark(final IMark mark) {
        // The base helper reads the marks from the shared manager and republishes the shortened
        // list with the MULTIPLE_MARKS_SUPPORTED flag.
        return super.removeOneReferenceMark(MultipleMarks.MULTIPLE_MARKS_SUPPORTED, mark);
    }

    @Override
    public void removeReferenceMarks() {
        // Clears the delegate and then re-runs initialize, which publishes an empty list for this
        // field.
        super.removeAllReferenceMarks();
    }
}
