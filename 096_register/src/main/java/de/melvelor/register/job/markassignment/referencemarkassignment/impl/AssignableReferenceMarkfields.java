/*
 * Merges two listenable sets of markfields, fix and sequential, into one id-sorted set and
 * publishes it through a property that outside code can listen to. Each source is included only if
 * the print unit supports that kind of measurement and a set has already arrived from it. Two
 * listeners store the latest set from their source and then recompute the merged set from both
 * stored values. init registers these listeners and dispose removes them, so nothing is published
 * before init or after dispose.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

class AssignableReferenceMarkfields {

    private static final Logger logger = Logger.getLogger(AssignableReferenceMarkfields.class);
    private final IPrintUnitFacade printUnitFacade;
    private final Listenable<SortedSet<IPartialMarkFieldFacade>> assignableFixReferenceMarkfieldsListenable;
    private final Listenable<SortedSet<IPartialMarkFieldFacade>> assignableSequentialReferenceMarkfieldsListenable;
    private final DefaultPropertyManager<SortedSet<IPartialMarkFieldFacade>> assignableReferenceMarkfieldsProperty;
    /**
     * Orders markfields by ascending getId() using plain comparisons. For example, ids 7 and 3
     * give 1, so id 3 sorts first. Two facades that both have id 5 give 0, so a TreeSet built with
     * this comparator keeps only the one added first.
     */
    private final Comparator<IPartialMarkFieldFacade> markfieldComparator = new Comparator<IPartialMarkFieldFacade>() {

        @Override
        public int compare(final IPartialMarkFieldFacade one, final IPartialMarkFieldFacade other) {
            final int result;
            if (one.getId() < other.getId()) {
                result = -1;
            } else if (one.getId() > other.getId()) {
                result = 1;
            } else {
                result = 0;
            }
            return result;
        }

    };
    /**
     * Latest set from the fix source. It stays null until the first change event, and until then
     * the fix side is left out of the merged set.
     */
    private SortedSet<IPartialMarkFieldFacade> fixReferenceMarkfields;
    private Listenable.Listener<SortedSet<IPartialMarkFieldFacade>> assignableFixReferenceMarkfieldsListener = new Listenable.Listener<SortedSet<IPartialMarkFieldFacade>>() {

        @Override
        public void changed(final SortedSet<IPartialMarkFieldFacade> markfields) {
            if (logger.isDebugEnabled()) {
                logger.debug(AssignableReferenceMarkfields.this + " assignable fix reference markfields changed" + markfields);
            }
            // The set is stored before the recompute so that the update reads the newest fix set
            // together with whatever sequential set was last received.
            fixReferenceMarkfields = markfields;
            updateAssignableReferenceMarkfields();
        }
    };
    /**
     * Latest set from the sequential source, null until its first change event; it is handled the
     * same way as the fix set.
     */
    private SortedSet<IPartialMarkFieldFacade> seqReferenceMarkfields;
    private Listenable.Listener<SortedSet<IPartialMarkFieldFacade>> assignableSequentialReferenceMarkfieldsListener = new Listenable.Listener<SortedSet<IPartialMarkFieldFacade>>() {

        @Override
        public void changed(final SortedSet<IPartialMarkFieldFacade> markfields) {
            if (logger.isDebugEnabled()) {
                logger.debug(AssignableReferenceMarkfields.this + " assignable sequential reference markfields changed" + markfields);
            }
            seqReferenceMarkfields = markfields;
            updateAssignableReferenceMarkfields();
        }
    };

    AssignableReferenceMarkfields(final IPrintUnitFacade printUnitFacade, final Listenable<SortedSet<IPartialMarkFieldFacade>> assignableFixReferenceMarkfieldsListenable,
            final Listenable<SortedSet<IPartialMarkFieldFacade>> assignableSequentialReferenceMarkfieldsListenable) {
        super();
        this.printUnitFacade = printUnitFacade;
        this.assignableFixReferenceMarkfieldsListenable = assignableFixReferenceMarkfieldsListenable;
        this.assignableSequentialReferenceMarkfieldsListenable = assignableSequentialReferenceMarkfieldsListenable;
        assignableReferenceMarkfieldsProperty = new DefaultPropertyManager<SortedSet<IPartialMarkFieldFacade>>(AssignableReferenceMarkfields.class.getName() + "-assignableReferenceMarkfieldsProperty",
                true);
    }

    /**
     * @return the assignableReferenceMarkfields
     */
    Listenable<SortedSet<IPartialMarkFieldFacade>> getAssignableReferenceMarkfieldsListenable() {
        // Listeners registered here receive each merged set that
        // updateAssignableReferenceMarkfields publishes.
        return assignableReferenceMarkfieldsProperty.getListenable();
    }

    void init() {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " init");
        }
        // The listener instances held in the fields are the ones registered, so dispose can remove
        // exactly these objects.
        assignableFixReferenceMarkfieldsListenable.addListener(assignableFixReferenceMarkfieldsListener);
        assignableSequentialReferenceMarkfieldsListenable.addListener(assignableSequentialReferenceMarkfieldsListener);
    }

    void dispose() {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " dispose");
        }
        // After removal, source changes no longer trigger recomputes, and the last published
        // merged set stays in the property.
        assignableFixReferenceMarkfieldsListenable.removeListener(assignableFixReferenceMarkfieldsListener);
        assignableSequentialReferenceMarkfieldsListenable.removeListener(assignableSequentialReferenceMarkfieldsListener);
    }

    private void updateAssignableReferenceMarkfields() {
        // A new set is built on every update, so a set already published is never changed
        // afterwards.
        final SortedSet<IPartialMarkFieldFacade> assignableReferenceMarkfieldsList = new TreeSet<IPartialMarkFieldFacade>(markfieldComparator);

        boolean fixAdded = false;
        if (printUnitFacade.isFixMeasurementSupported() && fixReferenceMarkfields != null) {
            // Fix markfields are added first. If a sequential markfield has the same id,
            // TreeSet.add does not replace the existing element, so the fix instance is kept.
            assignableReferenceMarkfieldsList.addAll(fixReferenceMarkfields);
            fixAdded = true;
        }
        boolean seqAdded = false;
        if (printUnitFacade.isSeqMeasurementSupported() && seqReferenceMarkfields != null) {
            assignableReferenceMarkfieldsList.addAll(seqReferenceMarkfields);
            seqAdded = true;
        }

        // The merged set is published only if at least one source contributed. A received empty
        // set still counts as added. For example, fix supported with an empty set and sequential
        // unsupported publishes an empty set. If neither side is supported or received, the
        // previous value is left as it is.
        if (!fixAdded && !seqAdded) {
            if (logger.isDebugEnabled()) {
                logger.debug(this + " currently no update supported");
            }
            return;
        }
        if (logger.isDebugEnabled()) {
            logger.debug(this + " assignable reference markfields changed" + assignableReferenceMarkfieldsList);
        }
        assignableReferenceMarkfieldsProperty.getChangeable().change(assignableReferenceMarkfieldsList);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The print unit index tells instances apart in the debug log lines above.
        return AssignableReferenceMarkfields.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
    }
}
