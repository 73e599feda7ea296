/*
 * Merges the two most recent markfield sets, fix and sequential, into one new set ordered by
 * markfield id and publishes it through a property manager. A side is included only while the
 * print unit entity's matching measurement-supported item reads true and that side has delivered a
 * set. init attaches the two inner listeners and dispose detaches them. Each listener stores its
 * latest set in a field and then rebuilds the union. When neither side contributes, nothing is
 * published and subscribers keep the previous value.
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

/**
 * This class listens for changes of assignable fix and sequential reference markfields and offers as {@link Listenable}
 * a subset of both markfields which are actively {@link IPrintUnitFacade} is <em>currently</em> indeed receiving
 * reference mark fields for (fix or sequential). This is also depending on the measurement configuration for
 * {@link IPrintUnitFacade} (see {@link IPrintUnitEntity#getMeasurementEntity()} properties), which is reflected
 * implicitly in {@link IPrintUnitEntity#getFixMeasurementSupportedItem()} and
 * {@link IPrintUnitEntity#getSeqMeasurementSupportedItem()}.
 */
class AssignableReferenceMarkfields {

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(AssignableReferenceMarkfields.class);

    /**
     *  This class handles reference mark fields for this print unit.
     */
    private final IPrintUnitFacade printUnitFacade;
    
    /**
     * Source of fix markfield sets; its notifications reach this object only between init and
     * dispose.
     */
    private final Listenable<SortedSet<IPartialMarkFieldFacade>> assignableFixReferenceMarkfieldsListenable;
    
    /**
     * Source of sequential markfield sets; it is registered and unregistered together with the fix
     * source.
     */
    private final Listenable<SortedSet<IPartialMarkFieldFacade>> assignableSequentialReferenceMarkfieldsListenable;

    /**
     * Holds the merged set; getAssignableReferenceMarkfieldsListenable exposes its listenable, and
     * a new value is published through its changeable.
     */
    private final DefaultPropertyManager<SortedSet<IPartialMarkFieldFacade>> assignableReferenceMarkfieldsProperty;
    
    /**
     * Orders markfields by ascending id: ids 7 and 3 give 3 then 7. The TreeSet treats equal ids
     * as one element, so if a fix and a sequential markfield share an id, the fix one, added
     * first, stays in the set.
     */
    private final Comparator<IPartialMarkFieldFacade> markfieldComparator = new Comparator<IPartialMarkFieldFacade>() {

        @Override
        public int compare(final IPartialMarkFieldFacade one,
                final IPartialMarkFieldFacade other) {
            int result;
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
     * Latest fix set received; null until the first notification, and while null the fix side adds
     * nothing.
     */
    private SortedSet<IPartialMarkFieldFacade> fixReferenceMarkfields;

    private Listenable.Listener<SortedSet<IPartialMarkFieldFacade>> assignableFixReferenceMarkfieldsListener = new Listenable.Listener<SortedSet<IPartialMarkFieldFacade>>() {

        @Override
        public void changed(SortedSet<IPartialMarkFieldFacade> markfields) {
            if (logger.isDebugEnabled()) {
                logger.debug(AssignableReferenceMarkfields.this
                        + " assignable fix reference markfields changed"
                        + markfields);
            }
            // The field is stored before the rebuild because updateAssignableReferenceMarkfields
            // reads both stored sets.
            fixReferenceMarkfields = markfields;
            updateAssignableReferenceMarkfields();
        }
    };

    private SortedSet<IPartialMarkFieldFacade> seqReferenceMarkfields;

    private Listenable.Listener<SortedSet<IPartialMarkFieldFacade>> assignableSequentialReferenceMarkfieldsListener = new Listenable.Listener<SortedSet<IPartialMarkFieldFacade>>() {

        @Override
        public void changed(SortedSet<IPartialMarkFieldFacade> markfields) {
            if (logger.isDebugEnabled()) {
                logger.debug(AssignableReferenceMarkfields.this
                        + " assignable sequential reference markfields changed"
                        + markfields);
            }
            seqReferenceMarkfields = markfields;
            updateAssignableReferenceMarkfields();
        }
    };

    /**
     * Only stores collaborators and creates the property; no listener is attached until init is
     * called.
     */
    AssignableReferenceMarkfields(
            final IPrintUnitFacade printUnitFacade,
            final Listenable<SortedSet<IPartialMarkFieldFacade>> assignableFixReferenceMarkfieldsListenable,
            final Listenable<SortedSet<IPartialMarkFieldFacade>> assignableSequentialReferenceMarkfieldsListenable) {
        this.printUnitFacade = printUnitFacade;
        this.assignableFixReferenceMarkfieldsListenable = assignableFixReferenceMarkfieldsListenable;
        this.assignableSequentialReferenceMarkfieldsListenable = assignableSequentialReferenceMarkfieldsListenable;
        this.assignableReferenceMarkfieldsProperty = new DefaultPropertyManager<SortedSet<IPartialMarkFieldFacade>>(
                AssignableReferenceMarkfields.class.getName()
                        + "-assignableReferenceMarkfieldsProperty", true);
    }

    Listenable<SortedSet<IPartialMarkFieldFacade>> getAssignableReferenceMarkfieldsListenable() {
        return assignableReferenceMarkfieldsProperty.getListenable();        
    }
    
    void init() {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " init");
        }        
        assignableFixReferenceMarkfieldsListenable
                .addListener(assignableFixReferenceMarkfieldsListener);
        assignableSequentialReferenceMarkfieldsListenable
                .addListener(assignableSequentialReferenceMarkfieldsListener);
    }

    /**
     * Removes the same listener instances added in init; the stored sets are kept.
     */
    void dispose() {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " dispose");
        }        
        assignableFixReferenceMarkfieldsListenable
                .removeListener(assignableFixReferenceMarkfieldsListener);
        assignableSequentialReferenceMarkfieldsListenable
                .removeListener(assignableSequentialReferenceMarkfieldsListener);
    }
    
    /**
     * Rebuilds the union from scratch on every notification. Example: fix supported with set {1,
     * 4} and sequential unsupported with set {2} publishes {1, 4}. If sequential then becomes
     * supported, a later notification from either side publishes {1, 2, 4}.
     */
    private void updateAssignableReferenceMarkfields() {
        SortedSet<IPartialMarkFieldFacade> assignableReferenceMarkfieldsList = new TreeSet<IPartialMarkFieldFacade>(
                this.markfieldComparator);

        // Becomes true even for an empty but non-null set, so an empty result is still published
        // in that case.
        boolean fixAdded = false;
        if (printUnitFacade.getPrintUnitEntity()
                .getFixMeasurementSupportedItem().getValueListenable()
                .readAdmitNullValue()) {
            if (fixReferenceMarkfields != null) {
                assignableReferenceMarkfieldsList.addAll(fixReferenceMarkfields);
                fixAdded = true;
            }
        }

        boolean seqAdded = false;
        if (printUnitFacade.getPrintUnitEntity()
                .getSeqMeasurementSupportedItem().getValueListenable()
                .readAdmitNullValue()) {
            if (seqReferenceMarkfields != null) {
                assignableReferenceMarkfieldsList.addAll(seqReferenceMarkfields);
                seqAdded = true;
            }
        }

        // Publishes only if at least one side contributed; otherwise the previously published set
        // stays current.
        if (fixAdded || seqAdded) {
            if (logger.isDebugEnabled()) {
                logger.debug(this + " assignable reference markfields changed"
                        + assignableReferenceMarkfieldsList);
            }
            assignableReferenceMarkfieldsProperty.getChangeable().change(
                    assignableReferenceMarkfieldsList);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug(this
                        + " currently no update supported");
            }
        }
    }
    
    /**
     * Identifies the instance by print unit index; every debug message above starts with this
     * text.
     */
    @Override
    public String toString() {
        return AssignableReferenceMarkfields.class.getSimpleName() + "["
                + printUnitFacade.getIndex() + "]";    
    }
}
