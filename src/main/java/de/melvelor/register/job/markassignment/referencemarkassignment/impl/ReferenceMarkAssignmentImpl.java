/*
 * Tracks, for each print unit, the fix and sequential reference marks of a job, together with the
 * marks and markfields that may be picked as references. init builds a set of collaborators for
 * every print unit facade it is given: a worker, one delegate and one handler per reference type,
 * the assignable marks, default assignments, validators and a PrintUnitReferences. It stores them
 * in maps keyed by that facade and initialises the assignable objects in a second pass. Markfield
 * additions and removals are passed on to every print unit. The put methods accept only marks
 * listed as assignable, and getters read the maps, so init must run before any other call; dispose
 * tears everything down and empties the maps.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MarkAssignmentUtil;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AbstractAssignableReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AbstractAssignableWorker;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableReferenceMarksFactory;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableWorkerFactory;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.ReferenceMarksAssignStrategyBuilder;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.AbstractReferenceMarksDelegate;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.ReferenceMarksDelegateFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

import org.apache.log4j.Logger;

public class ReferenceMarkAssignmentImpl implements ReferenceMarkAssignment {
    private static final Logger logger = Logger.getLogger(ReferenceMarkAssignmentImpl.class);
    private final IPrintUnitContainerFacade printUnitContainerFacade;
    /**
     * Supplies the partial markfields added to the assignable marks during init, and is handed to
     * every worker and PrintUnitReferences; it is only set in the constructor.
     */
    private IJobMarkFieldContainerFacade jobMarkenfeldContainerFacade;

    /**
     * Per print unit state that put, remove, the reference getters and the default assignment
     * read. Lookups here have no null check, so a facade that was not passed to init, or any call
     * after dispose, ends in a NullPointerException.
     */
    private final Map<IPrintUnitFacade, PrintUnitReferences> printUnitReferencesMap;

    /**
     * Set only by init; supportsMultipleMarks and every handler and default assignment built in
     * init rely on it.
     */
    private ReferenceMarksAssignStrategyBuilder referenceMarksAssignStrategyBuider;
    /**
     * The fix and sequential maps and the combined markfields map are filled together, once per
     * facade, in the init loop and emptied together in dispose.
     */
    private Map<IPrintUnitFacade, AbstractAssignableReferenceMarks> assignableFixReferenceMarksMap;
    private Map<IPrintUnitFacade, AbstractAssignableReferenceMarks> assignableSequentialReferenceMarksMap;
    private Map<IPrintUnitFacade, AssignableReferenceMarkfields> assignableReferenceMarkfieldsMap;

    /**
     * Only stores the facades and creates empty maps; no print unit is known until init runs.
     */
    public ReferenceMarkAssignmentImpl(IPrintUnitContainerFacade printUnitContainerFacade,
            IJobMarkFieldContainerFacade jobMarkenfeldContainerFacade) {
        this.printUnitContainerFacade = printUnitContainerFacade;
        this.jobMarkenfeldContainerFacade = jobMarkenfeldContainerFacade;
        printUnitReferencesMap = new HashMap<>();
        assignableFixReferenceMarksMap = new HashMap<>();
        assignableSequentialReferenceMarksMap = new HashMap<>();
        assignableReferenceMarkfieldsMap = new HashMap<>();
    }

    /**
     * Precondition: printUnits must hold an entry at printUnitFacade.getIndex() for every facade.
     * A facade that appears again replaces the map entries built for it earlier, because
     * HashMap.put keeps one value per key.
     */
    public void init(DomainJobPrintUnit[] printUnits, Collection<IPrintUnitFacade> printUnitFacades,
            PrintedMarksAssignment printedMarksAssignment, MeasuredMarksAssignment measuredMarksAssignment,
            MarkAssignmentUtil markAssignmentUtil,
            ReferenceMarksAssignStrategyBuilder newReferenceMarksAssignStrategyBuider) {
        logger.debug("init");
        this.referenceMarksAssignStrategyBuider = newReferenceMarksAssignStrategyBuider;

        for (IPrintUnitFacade printUnitFacade : printUnitFacades) {
            // One worker per print unit, shared by the fix and the sequential assignable marks of
            // that unit.
            AbstractAssignableWorker assignableWorker = AssignableWorkerFactory.createAssignableWorker(printUnitFacade,
                    jobMarkenfeldContainerFacade, markAssignmentUtil);
            // Passed to both assignable marks; PrintUnitReferences receives the same listenable,
            // fetched again from measuredMarksAssignment further down.
            Listenable<MeasuringMarks> measuredMarkListenable = measuredMarksAssignment
                    .getMeasuredMarkListenable(printUnitFacade);

            // Each reference type gets its own delegate and handler, but both handlers use the
            // same strategy builder and print unit.
            AbstractReferenceMarksDelegate sequentialReferenceMarksDelegate = ReferenceMarksDelegateFactory
                    .createReferenceMarksDelegate(ReferenceMarks.ReferenceType.SEQUENTIAL, printUnitFacade);
            ReferenceMarksHandler sequentialReferenceMarksHandler = new ReferenceMarksHandler(printUnitFacade,
                    referenceMarksAssignStrategyBuider, sequentialReferenceMarksDelegate);
            AbstractReferenceMarksDelegate fixReferenceMarksDelegate = ReferenceMarksDelegateFactory
                    .createReferenceMarksDelegate(ReferenceMarks.ReferenceType.FIX, printUnitFacade);
            ReferenceMarksHandler fixReferenceMarksHandler = new ReferenceMarksHandler(printUnitFacade,
                    referenceMarksAssignStrategyBuider, fixReferenceMarksDelegate);

            // Each validator ties together the handler, the assignable marks and the default
            // assignment of one reference type, so the fix and sequential chains stay separate.
            AbstractAssignableReferenceMarks assignableFixReferenceMarks = AssignableReferenceMarksFactory
                    .createAssignableReferenceMarksFix(assignableWorker, printUnitFacade, printedMarksAssignment,
                            measuredMarkListenable, printUnitContainerFacade);
            assignableFixReferenceMarksMap.put(printUnitFacade, assignableFixReferenceMarks);
            FixReferenceMarkDefaultAssignment fixReferenceMarkDefaultAssignment = new FixReferenceMarkDefaultAssignment(
                    printUnitFacade, fixReferenceMarksHandler, referenceMarksAssignStrategyBuider);
            InvalidReferenceMarkValidator assignableFixReferenceMarkValidator = new InvalidReferenceMarkValidator(
                    printUnitFacade, fixReferenceMarksHandler, assignableFixReferenceMarks,
                    fixReferenceMarkDefaultAssignment);

            AbstractAssignableReferenceMarks assignableSequentialReferenceMarks = AssignableReferenceMarksFactory
                    .createAssignableReferenceMarksSeq(assignableWorker, printUnitFacade, printedMarksAssignment,
                            measuredMarkListenable, printUnitContainerFacade);
            assignableSequentialReferenceMarksMap.put(printUnitFacade, assignableSequentialReferenceMarks);

            // Merges the assignable markfield listenables of the fix and sequential marks into one
            // view per print unit, which getAssignableReferenceMarkfieldsListenable returns.
            AssignableReferenceMarkfields assignableReferenceMarkfields = new AssignableReferenceMarkfields(
                    printUnitFacade, assignableFixReferenceMarks.getAssignableReferenceMarkfieldsListenable(),
                    assignableSequentialReferenceMarks.getAssignableReferenceMarkfieldsListenable());
            assignableReferenceMarkfieldsMap.put(printUnitFacade, assignableReferenceMarkfields);

            SequentialReferenceMarkDefaultAssignment sequentialReferenceMarkDefaultAssignment = new SequentialReferenceMarkDefaultAssignment(
                    printUnitFacade, sequentialReferenceMarksHandler, referenceMarksAssignStrategyBuider);
            InvalidReferenceMarkValidator assignableSequentialReferenceMarkValidator = new InvalidReferenceMarkValidator(
                    printUnitFacade, sequentialReferenceMarksHandler, assignableSequentialReferenceMarks,
                    sequentialReferenceMarkDefaultAssignment);

            PrintUnitReferenceMarkfieldManager printUnitReferenceMarkfieldManager = new PrintUnitReferenceMarkfieldManager(
                    printUnitFacade);
            PrintUnitReferences printUnitReferences = new PrintUnitReferences(printUnitFacade, printedMarksAssignment,
                    printUnitReferenceMarkfieldManager, assignableFixReferenceMarks,
                    assignableSequentialReferenceMarks, fixReferenceMarkDefaultAssignment,
                    sequentialReferenceMarkDefaultAssignment, fixReferenceMarksHandler, sequentialReferenceMarksHandler,
                    assignableFixReferenceMarkValidator, assignableSequentialReferenceMarkValidator,
                    measuredMarksAssignment.getMeasuredMarkListenable(printUnitFacade));

            // The measurement definition is picked by position: a facade whose getIndex() returns
            // 2 reads printUnits[2]. An index outside the array throws
            // ArrayIndexOutOfBoundsException before anything for this unit reaches
            // printUnitReferencesMap.
            DomainPrintUnitMeasurementDefinition measurementDefinition = printUnits[printUnitFacade.getIndex()]
                    .getMeasurement().getMeasurementDefinition();
            // Both delegates get the definition before PrintUnitReferences is initialised with it
            // and with the markfield container.
            fixReferenceMarksDelegate.init(measurementDefinition);
            sequentialReferenceMarksDelegate.init(measurementDefinition);
            printUnitReferences.init(measurementDefinition, jobMarkenfeldContainerFacade);
            printUnitReferencesMap.put(printUnitFacade, printUnitReferences);
            
            // Seeds both assignable marks with every markfield present at this point; markfields
            // that appear later arrive through markfieldAdded.
            for (IPartialMarkFieldFacade markfieldFacade : jobMarkenfeldContainerFacade.getPartialMarkFields()) {
                assignableFixReferenceMarks.addMarkfield(markfieldFacade);
                assignableSequentialReferenceMarks.addMarkfield(markfieldFacade);
            }
        }

        // The second pass runs only after every unit is built and seeded with markfields. The
        // combined markfields are initialised last, after the fix and sequential sources whose
        // listenables they were created from.
        for (AbstractAssignableReferenceMarks assignableFixReferenceMarks : assignableFixReferenceMarksMap.values()) {
            assignableFixReferenceMarks.init();
        }
        for (AbstractAssignableReferenceMarks assignableSeqReferenceMarks : assignableSequentialReferenceMarksMap
                .values()) {
            assignableSeqReferenceMarks.init();
        }
        for (AssignableReferenceMarkfields assignableReferenceMarkfields : assignableReferenceMarkfieldsMap.values()) {
            assignableReferenceMarkfields.init();
        }
    }

    /**
     * Disposes the assignable marks first, then the combined markfields, then the references, and
     * afterwards empties all four maps. From then on, getters without a null check throw, and the
     * assignable getters return a new fallback listenable.
     */
    public void dispose() {
        logger.debug("dispose");

        for (AbstractAssignableReferenceMarks assignableFixReferenceMarks : assignableFixReferenceMarksMap.values()) {
            assignableFixReferenceMarks.dispose();
        }
        for (AbstractAssignableReferenceMarks assignableSeqReferenceMarks : assignableSequentialReferenceMarksMap
                .values()) {
            assignableSeqReferenceMarks.dispose();
        }
        for (AssignableReferenceMarkfields referenceMarkfield : assignableReferenceMarkfieldsMap.values()) {
            referenceMarkfield.dispose();
        }
        for (PrintUnitReferences printUnitReferences : printUnitReferencesMap.values()) {
            printUnitReferences.dispose();
        }
        printUnitReferencesMap.clear();
        assignableFixReferenceMarksMap.clear();
        assignableSequentialReferenceMarksMap.clear();

        assignableReferenceMarkfieldsMap.clear();
    }

    /**
     * Applies the new markfield to every print unit. The references learn of it first, then the
     * fix and then the sequential assignable marks, each of which stores it and is then told a
     * markfield was added.
     */
    public void markfieldAdded(IPartialMarkFieldFacade markfieldFacade) {
        if (logger.isDebugEnabled()) {
            logger.debug("markfield added: " + markfieldFacade);
        }

        for (PrintUnitReferences printUnitReferences : printUnitReferencesMap.values()) {
            printUnitReferences.addMarkfield(markfieldFacade);
        }

        for (AbstractAssignableReferenceMarks assignableMarks : assignableFixReferenceMarksMap.values()) {
            assignableMarks.addMarkfield(markfieldFacade);
            assignableMarks.markfieldAdded();
        }

        for (AbstractAssignableReferenceMarks assignableMarks : assignableSequentialReferenceMarksMap.values()) {
            assignableMarks.addMarkfield(markfieldFacade);
            assignableMarks.markfieldAdded();
        }
    }

    /**
     * Removal runs in the reverse order from markfieldAdded: the assignable marks drop the
     * markfield and are notified before the references remove it.
     */
    public void markfieldRemoved(IPartialMarkFieldFacade markfieldFacade) {
        if (logger.isDebugEnabled()) {
            logger.debug("markfield removed: " + markfieldFacade);
        }

        for (AbstractAssignableReferenceMarks assignableMarks : assignableFixReferenceMarksMap.values()) {
            assignableMarks.removeMarkfield(markfieldFacade);
            assignableMarks.markfieldRemoved();
        }
        for (AbstractAssignableReferenceMarks assignableMarks : assignableSequentialReferenceMarksMap.values()) {
            assignableMarks.removeMarkfield(markfieldFacade);
            assignableMarks.markfieldRemoved();
        }

        for (PrintUnitReferences printUnitReferences : printUnitReferencesMap.values()) {
            printUnitReferences.removeMarkfield(markfieldFacade);
        }
    }

    /**
     * Silently ignores a mark that is not among the assignable fix marks of the unit. Only the
     * first sequential reference is checked, and markfields are compared by identity. Example: the
     * sequential reference lies in markfield A and the new fix mark in markfield B, so both lists
     * are emptied before the fix mark is stored. If both lie in A, the existing references stay.
     */
    @Override
    public void putFixReferenceMark(IPrintUnitFacade printUnitFacade, IMark mark) {
        if (assignableFixReferenceMarksMap.get(printUnitFacade).getAssignableReferenceMarksListenable()
         .readAdmitNullValue().contains(mark)) {
            PrintUnitReferences printUnitReferences = printUnitReferencesMap.get(printUnitFacade);
            ReferenceMarks referenceMarks = printUnitReferences.getSequentialReferenceMarkListenable()
                    .readAdmitNullValue();
            if (referenceMarks != null) {
                // An empty sequential list yields null here, so nothing is cleared and the fix
                // mark is simply added.
                IMark sequentialReferenceMark = referenceMarks.getReferenceMarks().isEmpty() ? null
                        : referenceMarks.getReferenceMarks().get(0);
                // a mark from another markfield clears both fix and sequential references
                if (sequentialReferenceMark != null
                 && mark.getMarkFieldFacade() != sequentialReferenceMark.getMarkFieldFacade()) {
                    printUnitReferences.removeFixReferenceMarks();
                    printUnitReferences.removeSequentialReferenceMarks();
                }
            }

            printUnitReferences.putFixReferenceMark(mark);
        }
    }

    /**
     * The result comes from PrintUnitReferences; the mark is not checked against the assignable
     * marks here.
     */
    @Override
    public boolean removeFixReferenceMark(IPrintUnitFacade printUnitFacade, IMark mark) {
        return printUnitReferencesMap.get(printUnitFacade).removeFixReferenceMark(mark);
    }

    /**
     * Mirrors putFixReferenceMark with the roles swapped: the mark must be an assignable
     * sequential mark, and it is checked against the first fix reference.
     */
    @Override
    public void putSequentialReferenceMark(IPrintUnitFacade printUnitFacade, IMark mark) {
        if (assignableSequentialReferenceMarksMap.get(printUnitFacade).getAssignableReferenceMarksListenable()
         .readAdmitNullValue().contains(mark)) {
            PrintUnitReferences printUnitReferences = printUnitReferencesMap.get(printUnitFacade);
            ReferenceMarks referenceMarks = printUnitReferences.getFixReferenceMarkListenable().readAdmitNullValue();
            if (referenceMarks != null) {
                // With no fix reference yet, nothing is cleared and the sequential mark is added
                // to whatever is already there.
                IMark fixReferenceMark = referenceMarks.getReferenceMarks().isEmpty() ? null
                        : referenceMarks.getReferenceMarks().get(0);
                // a mark from another markfield clears both fix and sequential references
                if (fixReferenceMark != null && mark.getMarkFieldFacade() != fixReferenceMark.getMarkFieldFacade()) {
                    printUnitReferences.removeFixReferenceMarks();
                    printUnitReferences.removeSequentialReferenceMarks();
                }
            }

            printUnitReferences.putSequentialReferenceMark(mark);
        }
    }

    /**
     * Returns what PrintUnitReferences reports for the removal.
     */
    @Override
    public boolean removeSequentialReferenceMark(IPrintUnitFacade printUnitFacade, IMark mark) {
        return printUnitReferencesMap.get(printUnitFacade).removeSequentialReferenceMark(mark);
    }

    /**
     * For a facade that is not in the map, for example before init or after dispose, callers get a
     * listenable from a new DefaultPropertyManager instead of null. Each such call creates a
     * separate manager, so listeners attached to it are not tied to this object's data.
     */
    @Override
    public Listenable<Collection<IMark>> getAssignableFixReferenceMarksListenable(IPrintUnitFacade printUnitFacade) {
        AbstractAssignableReferenceMarks assignableFixMarks = assignableFixReferenceMarksMap.get(printUnitFacade);
        return assignableFixMarks != null ? assignableFixMarks.getAssignableReferenceMarksListenable()
                : new DefaultPropertyManager("AvoidNPE").getListenable();
    }

    /**
     * Same fallback as the fix variant when the facade is not in the map.
     */
    @Override
    public Listenable<Collection<IMark>> getAssignableSequentialReferenceMarksListenable(
            IPrintUnitFacade printUnitFacade) {
        AbstractAssignableReferenceMarks assignableSequentialMarks = assignableSequentialReferenceMarksMap
                .get(printUnitFacade);
        return assignableSequentialMarks != null ? assignableSequentialMarks.getAssignableReferenceMarksListenable()
                : new DefaultPropertyManager("AvoidNPE").getListenable();
    }

    /**
     * Unlike the assignable mark getters, this one returns null for an unknown facade, so callers
     * must check for it.
     */
    @Override
    public Listenable<SortedSet<IPartialMarkFieldFacade>> getAssignableReferenceMarkfieldsListenable(
            IPrintUnitFacade printUnitFacade) {
        AssignableReferenceMarkfields assignableReferenceMarkfields = assignableReferenceMarkfieldsMap
                .get(printUnitFacade);
        if (assignableReferenceMarkfields != null) {
            return assignableReferenceMarkfields.getAssignableReferenceMarkfieldsListenable();
        }
        return null;
    }

    /**
     * No fallback here: an unknown facade ends in a NullPointerException.
     */
    @Override
    public Listenable<ReferenceMarks> getFixReferenceMarksListenable(IPrintUnitFacade printUnitFacade) {
        return printUnitReferencesMap.get(printUnitFacade).getFixReferenceMarkListenable();
    }

    @Override
    public Listenable<ReferenceMarks> getSequentialReferenceMarksListenable(IPrintUnitFacade printUnitFacade) {
        return printUnitReferencesMap.get(printUnitFacade).getSequentialReferenceMarkListenable();
    }

    /**
     * Runs the default assignment of every print unit held in printUnitReferencesMap, in HashMap
     * iteration order.
     */
    @Override
    public void doDefaultReferenceMarkAssignment() {
        for (PrintUnitReferences printUnitReferences : printUnitReferencesMap.values()) {
            printUnitReferences.doDefaultReferenceMarkAssignment();
        }
    }

    /**
     * Narrows the fix references to one markfield of the given print unit; the print unit lookup
     * has no null check.
     */
    @Override
    public Listenable<ReferenceMarks> getFixReferenceMarksListenable(IPrintUnitFacade printUnitFacade,
            IPartialMarkFieldFacade markfieldFacade) {
        return printUnitReferencesMap.get(printUnitFacade).getFixReferenceMarkListenable(markfieldFacade);
    }

    @Override
    public Listenable<ReferenceMarks> getSequentialReferenceMarksListenable(IPrintUnitFacade printUnitFacade,
            IPartialMarkFieldFacade markfieldFacade) {
        return printUnitReferencesMap.get(printUnitFacade).getSequentialReferenceMarkListenable(markfieldFacade);
    }

    /**
     * Same fallback as the single-argument variant, applied when the print unit is unknown; the
     * markfield itself is passed on unchecked.
     */
    @Override
    public Listenable<Collection<IMark>> getAssignableFixReferenceMarksListenable(IPrintUnitFacade printUnitFacade,
            IPartialMarkFieldFacade markfieldFacade) {
        AbstractAssignableReferenceMarks assignableFixMarks = assignableFixReferenceMarksMap.get(printUnitFacade);
        return assignableFixMarks != null ? assignableFixMarks.getAssignableReferenceMarksListenable(markfieldFacade)
                : new DefaultPropertyManager("AvoidNPE").getListenable();
    }

    @Override
    public Listenable<Collection<IMark>> getAssignableSequentialReferenceMarksListenable(
            IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markfieldFacade) {
        AbstractAssignableReferenceMarks assignableSequentialMarks = assignableSequentialReferenceMarksMap
                .get(printUnitFacade);
        return assignableSequentialMarks != null
                ? assignableSequentialMarks.getAssignableReferenceMarksListenable(markfieldFacade)
                : new DefaultPropertyManager("AvoidNPE").getListenable();
    }

    /**
     * Answered by the strategy builder stored in init, so this fails with a NullPointerException
     * before init has run.
     */
    @Override
    public boolean supportsMultipleMarks(IPartialMarkFieldFacade markfield) {
        return referenceMarksAssignStrategyBuider.supportsMultipleMarks(markfield);
    }
}
