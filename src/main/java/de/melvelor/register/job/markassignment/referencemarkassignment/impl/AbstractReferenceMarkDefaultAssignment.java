/*
 * Base class that picks a default reference mark for one print unit and passes it to a
 * ReferenceMarksHandler. Four listeners, handed out by getters so other code can register them,
 * cache the current reference markfield, origin mark, force-default strategy and assignable mark
 * set. Each new assignable set is re-sorted with the subclass comparator. A default assignment
 * asks the strategy for a markfield, keeps only the assignable marks of that markfield and lets
 * the subclass choose one mark from them. The force variant first clears the assigned marks, but
 * only for markfields that support multiple marks.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.ReferenceMarksAssignStrategyBuilder;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.forcedefaultstrategy.AbstractForceDefaultStrategy;

import java.util.Comparator;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

abstract class AbstractReferenceMarkDefaultAssignment {

    private static final Logger logger = Logger.getLogger(AbstractReferenceMarkDefaultAssignment.class);
    protected final IPrintUnitFacade printUnitFacade;
    protected final ReferenceMarksHandler referenceMarkHandler;
    private final ReferenceMarksAssignStrategyBuilder referenceMarksAssignStrategyBuider;
    /**
     * Set only by the listener below. It may still be null when an assignment runs and is passed
     * to the strategy as it is.
     */
    protected IPartialMarkFieldFacade referenceMarkfield;
    protected Listenable.Listener<IPartialMarkFieldFacade> referenceMarkfieldListener = new Listenable.Listener<IPartialMarkFieldFacade>() {

        @Override
        public void changed(final IPartialMarkFieldFacade newReferenceMarkfield) {
            if (logger.isDebugEnabled()) {
                logger.debug(AbstractReferenceMarkDefaultAssignment.this + " reference markfield changed: " + newReferenceMarkfield);
            }
            referenceMarkfield = newReferenceMarkfield;
        }
    };
    private OriginMark originMark;
    private Listenable.Listener<OriginMark> originMarkListener = new Listenable.Listener<OriginMark>() {

        @Override
        public void changed(final OriginMark newOriginMark) {
            if (logger.isDebugEnabled()) {
                logger.debug(AbstractReferenceMarkDefaultAssignment.this + " originMark mark changed: " + newOriginMark);
            }
            originMark = newOriginMark;
        }
    };
    /**
     * Must have been received before a default assignment runs on a non-empty mark set, because
     * performDefaultAssignment calls it without a null check.
     */
    private AbstractForceDefaultStrategy forceDefaultStrategy;
    private Listenable.Listener<AbstractForceDefaultStrategy> forceDefaultStrategySetListener = new Listenable.Listener<AbstractForceDefaultStrategy>() {

        @Override
        public void changed(final AbstractForceDefaultStrategy newForceDefaultStrategy) {
            forceDefaultStrategy = newForceDefaultStrategy;
        }
    };
    private SortedSet<AssignableMark> assignableMarkSet;
    private Listenable.Listener<Set<AssignableMark>> assignableMarkSetListener = new Listenable.Listener<Set<AssignableMark>>() {

        @Override
        public void changed(final Set<AssignableMark> newAssignableMarkSet) {
            if (logger.isDebugEnabled()) {
                logger.debug(AbstractReferenceMarkDefaultAssignment.this + " assignableMarkSet changed: " + newAssignableMarkSet);
            }
            // The incoming set is copied into a new TreeSet ordered by the subclass comparator.
            // Marks that the comparator ranks equal collapse to one, and the caller's set is not
            // kept.
            assignableMarkSet = new TreeSet<AssignableMark>(getAssignableMarkComparator());
            assignableMarkSet.addAll(newAssignableMarkSet);
        }
    };

    protected AbstractReferenceMarkDefaultAssignment(final IPrintUnitFacade printUnitFacade, final ReferenceMarksHandler referenceMarkHandler,
            final ReferenceMarksAssignStrategyBuilder referenceMarksAssignStrategyBuider) {
        super();
        this.printUnitFacade = printUnitFacade;
        this.referenceMarkHandler = referenceMarkHandler;
        this.referenceMarksAssignStrategyBuider = referenceMarksAssignStrategyBuider;
    }

    /**
     * @return the referenceMarkfieldListener
     */
    Listenable.Listener<IPartialMarkFieldFacade> getReferenceMarkfieldListener() {
        return referenceMarkfieldListener;
    }

    /**
     * @return the forceDefaultStrategySetListener
     */
    Listenable.Listener<AbstractForceDefaultStrategy> getForceDefaultStrategyListener() {
        return forceDefaultStrategySetListener;
    }

    /**
     * @return the originMarkListener
     */
    Listenable.Listener<OriginMark> getOriginMarkListener() {
        return originMarkListener;
    }

    /**
     * @return the assignableMarkSetListener
     */
    Listenable.Listener<Set<AssignableMark>> getAssignableMarkSetListener() {
        return assignableMarkSetListener;
    }

    protected abstract Comparator<AssignableMark> getAssignableMarkComparator();

    /**
     * Called only with a non-empty set, because performDefaultAssignment returns early when the
     * filtered set is empty.
     */
    protected abstract IMark selectDefaultMark(NavigableSet<AssignableMark> assignableReferenceMarkSet, OriginMark originMark);

    private NavigableSet<AssignableMark> filteredAssignableMarkSet(final SortedSet<AssignableMark> myAssignableMarkSet, final IPartialMarkFieldFacade markfield) {
        // Takes the comparator from the assignableMarkSet field, not from the parameter. The only
        // caller passes that same field, so the filtered set keeps the subclass order.
        final NavigableSet<AssignableMark> filteredAssignableMarkSet = new TreeSet<AssignableMark>(assignableMarkSet.comparator());

        for (final AssignableMark assignableMark : myAssignableMarkSet) {
            // Marks match by markfield id, not by reference. For example, marks in markfields 2, 2
            // and 5 filtered with a markfield of id 2 leave the first two.
            if (assignableMark.getMarkfield().getId() == markfield.getId()) {
                filteredAssignableMarkSet.add(assignableMark);
            }
        }
        return filteredAssignableMarkSet;
    }

    private void performDefaultSingleAssignment(final NavigableSet<AssignableMark> filteredAssignableMarkSet) {
        // Whatever mark the subclass selects, given the cached origin mark, goes straight to the
        // handler.
        referenceMarkHandler.putReferenceMark(selectDefaultMark(filteredAssignableMarkSet, originMark));
    }

    private void performDefaultMultipleAssignment(final boolean force, final NavigableSet<AssignableMark> filteredAssignableMarkSet) {
        // Clearing first leaves the chosen default as the only assigned mark. Without force, the
        // default is added beside any marks already assigned.
        if (force) {
            // remove all assigned reference marks
            referenceMarkHandler.removeReferenceMarks();
        }
        // select default mark (single assignment)
        performDefaultSingleAssignment(filteredAssignableMarkSet);
    }

    private void performDefaultAssignment(final boolean force) {
        // Before the first set event the field is null. Neither that case nor an empty set changes
        // any assignment.
        if (assignableMarkSet == null || assignableMarkSet.isEmpty()) {
            return;
        }
        // filter markfield according to ForceDefaultStrategy
        final IPartialMarkFieldFacade filterMarkfield = forceDefaultStrategy.getReferenceMarkfield(assignableMarkSet, referenceMarkfield);
        final NavigableSet<AssignableMark> filteredAssignableMarkSet = filteredAssignableMarkSet(assignableMarkSet, filterMarkfield);

        // If no assignable mark belongs to the chosen markfield, the current assignment is left
        // unchanged.
        if (filteredAssignableMarkSet.isEmpty()) {
            return;
        }

        // The force flag only matters for markfields that support multiple marks. Single-mark
        // markfields take the same path for both entry points.
        if (!referenceMarksAssignStrategyBuider.supportsMultipleMarks(filterMarkfield)) {
            performDefaultSingleAssignment(filteredAssignableMarkSet);
        } else {
            performDefaultMultipleAssignment(force, filteredAssignableMarkSet);
        }
    }

    /**
     * Adds the default mark without clearing anything first.
     */
    void doDefaultAssignment() {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " doDefaultAssignment(): " + assignableMarkSet);
        }
        performDefaultAssignment(false);
    }

    /**
     * For multi-mark markfields, removes all assigned reference marks before putting the default.
     */
    void forceDefaultAssignment() {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " forceDefaultAssignment(): " + assignableMarkSet);
        }
        performDefaultAssignment(true);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return AbstractReferenceMarkDefaultAssignment.class.getSimpleName() + "[" + printUnitFacade + "]";
    }
}
