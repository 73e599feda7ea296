/*
 * Collects the mark changes of one assignment operation and publishes them to listeners as a
 * single event. A caller creates a transaction, passes it to code that calls add for each changed
 * mark type, and then calls invokeListeners once. After that, both add and invokeListeners throw
 * IllegalStateException. Each transaction gets an id from a shared counter, used only in log
 * messages.
 */
package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentChanged.MeasuredMarkEntry;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

class InvokeTransaction {

    private static final Logger logger = Logger.getLogger(InvokeTransaction.class);
    /**
     * Static and atomic, so ids increase across all instances and threads; the first transaction
     * gets id 1.
     */
    private static AtomicLong counter = new AtomicLong(0);
    private final long transaction;
    private boolean invoked;
    private final DefaultPropertyManager<IMeasuredMarksAssignmentChanged> measuredMarksAssignmentChangedManager;
    private final MeasuredMarksAssignmentChanged measuredMarksAssignmentChanged;

    InvokeTransaction(IPrintUnitFacade printUnit, IPrintUnitFacade oldAssignedPrintUnit,
            DefaultPropertyManager<IMeasuredMarksAssignmentChanged> measuredMarksAssignmentChangedManager) {

        this.measuredMarksAssignmentChangedManager = measuredMarksAssignmentChangedManager;
        measuredMarksAssignmentChanged = new MeasuredMarksAssignmentChanged(printUnit, oldAssignedPrintUnit);
        transaction = counter.addAndGet(1L);
        invoked = false;
        logger.debug("new transaction " + transaction + " created for print unit index " + printUnit);
    }

    private void checkInvoked() throws IllegalStateException {

        // Guards both add and invokeListeners, so a transaction publishes at most once and cannot
        // gain entries after publishing.
        if(invoked) {
            throw new IllegalStateException("InvokeTransaction " + transaction + ": invokeListeners() was called before.");
        }
    }

    void add(MeasuredMarkType measuredMarkType, IMark mark) {

        checkInvoked();
        logger.debug("adding type " + measuredMarkType + " and mark " + mark + " for transaction " + transaction);
        measuredMarksAssignmentChanged.addMeasuredMarkAndType(measuredMarkType, mark);
    }

    void invokeListeners() {

        checkInvoked();
        logger.debug("invoke listeners for transaction " + transaction);
        // A transaction with no added entries publishes nothing, so listeners never receive an
        // empty event; it is still marked as invoked.
        if(!measuredMarksAssignmentChanged.getMeasuredEntries().isEmpty()) {
            // The event handed over returns its internal entry list from getMeasuredEntries, not a
            // copy.
            measuredMarksAssignmentChangedManager.getChangeable().change(measuredMarksAssignmentChanged);
        }
        // Set only after the call returns, so if a listener throws, the transaction stays
        // uninvoked.
        invoked = true;
    }

    /**
     * Event built up by this transaction. Entries keep insertion order, and adding the same type
     * twice yields two entries.
     */
    class MeasuredMarksAssignmentChanged implements IMeasuredMarksAssignmentChanged {

        private final IPrintUnitFacade printUnitChanged;
        private final IPrintUnitFacade oldPrintUnitAssignment;
        private final Collection<MeasuredMarkEntry> measuredMarkEntries;

        MeasuredMarksAssignmentChanged(IPrintUnitFacade printUnit, IPrintUnitFacade oldPrintUnitAssignment) {

            this.printUnitChanged = printUnit;
            this.oldPrintUnitAssignment = oldPrintUnitAssignment;
            this.measuredMarkEntries = new ArrayList<MeasuredMarkEntry>();
        }

        void addMeasuredMarkAndType(MeasuredMarkType measuredMarkType, IMark mark) {

            final MeasuredMarkEntry measuredMarksEntry = new MeasuredMarksEntryImpl(measuredMarkType, mark);
            this.measuredMarkEntries.add(measuredMarksEntry);
        }

        @Override
        public Collection<MeasuredMarkEntry> getMeasuredEntries() {

            return measuredMarkEntries;
        }

        @Override
        public IPrintUnitFacade getPrintUnit() {

            return printUnitChanged;
        }

        @Override
        public IPrintUnitFacade getOldPrintUnitAssignment() {

            return oldPrintUnitAssignment;
        }
    }

    class MeasuredMarksEntryImpl implements MeasuredMarkEntry {

        private final MeasuredMarkType measuredMarkType;
        private final IMark mark;

        private MeasuredMarksEntryImpl(MeasuredMarkType measuredMarkType, IMark mark) {

            this.measuredMarkType = measuredMarkType;
            this.mark = mark;
        }

        @Override
        public IMark getMark() {

            return mark;
        }

        @Override
        public MeasuredMarkType getMeasuredMarkType() {

            return measuredMarkType;
        }
    }
}
